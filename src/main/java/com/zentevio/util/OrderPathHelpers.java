/*
 * Builds web order path URLs and opens them, either in the app's web view activity or in a
 * browser. buildOrderPath adds experiment, source, cpath, prefix and affiliate parameters, taken
 * from tracking state, app config and resources, then passes the map to
 * HttpConnectionManager.buildUrl. startOrderPath starts from the current server environment's base
 * URL. startUpgradeAccountInternal first asks the order path service for a URL, then, in its
 * callback, adds language, version and account parameters before building and opening it. Both
 * flows attach default headers that carry the auth token and the device id when those are present.
 */
package com.zentevio.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.zentevio.OrderPathWebView;
import com.zentevio.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.net.NetworkCallback;
import com.zentevio.net.ServerEnvironment;
import com.zentevio.reporting.amplitude.AmplitudeHelper;
import com.zentevio.tracking.TrackingParamsManager;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.HashMap;
import java.util.Map;

import com.zentevio.util.Logger;

/**
 * Helper functions that provide pieces useful for dealing with opening
 * web order path pages from within the app.
 */
public abstract class OrderPathHelpers {
    private static final String TAG = Logger.createTag();

    /**
     * Each constant holds the query parameter name written into the URL; for example, GUID writes
     * "g".
     */
    public enum HttpParam {
        AFFILIATE("affiliate"),
        PREFIX("prefix"),
        MDN("m"),
        VERSION("version"),
        PARTNER("partner"),
        NEW("new"),
        GUID("g"),
        LANGUAGE("l");

        public final String key;

        HttpParam(String key) {
            this.key = key;
        }
    }

    public static String buildOrderPath(Context ctx, String url, Map queryParams, String source) {
        // The experiment value comes from a string resource and is always sent as "exp", replacing
        // any entry the caller put in the map.
        String exp = ctx.getString(R.string.forterExp);
        return buildOrderPathUrl(ctx, url, queryParams, source, exp);
    }

    /**
     * Changes queryParams in place, so the caller's map holds every added parameter afterwards.
     */
    private static String buildOrderPathUrl(Context ctx, String url, Map queryParams, String source, String experiment) {
        String referrer = null;
        TrackingParamsManager.TrackingParams trackingParams = TrackingParamsManager.getTrackingParams();
        if (trackingParams != null) {
            referrer = trackingParams.getReferrer();
        }
        queryParams.put("exp", experiment);
        // Any rsrc the caller placed in the map is dropped. It comes back only when source is
        // non-null, as the configured client rsrc joined to source with "_"; for example, config
        // "abc" and source "menu" give "abc_menu".
        queryParams.remove("rsrc");
        // Add source to path
        if (source != null) {
            if (url.contains("rsrc")) {
                // Removes every rsrc or rsrc=value match from the url text, so the map's value is
                // the one sent.
                url = url.replaceAll("rsrc(=[^&]*)?|^rsrc(=[^&]*)?&?", ""); // remove existing rsrc in url
            }
            source = DependenciesManager.get().getAppConfigProvider().getConfig().getClientInfo().getRsrc() + "_" + source;
            queryParams.put("rsrc", source);
        }
        // Add cpath to path, only if it doesn't already exist
        if (!url.contains("cpath") && trackingParams != null) {
            queryParams.put("cpath", trackingParams.buildTag(ctx));
        }
        // Add prefix to path, only if it doesn't already exist in url as parameter
        if (!url.contains(HttpParam.PREFIX.key)) {
            queryParams.put(HttpParam.PREFIX.key, ctx.getString(R.string.order_path_prefix));
        }
        // The referrer is the install or launch affiliate chosen by TrackingParamsManager; the two
        // branches build the URL the same way and differ only in adding it and in the log line.
        if (referrer != null) {
            queryParams.put(HttpParam.AFFILIATE.key, referrer);
            url = HttpConnectionManager.buildUrl(url, queryParams);
            Logger.info(TAG, "Built order path URL *with* affiliate tracking :: " + url);
        } else {
            url = HttpConnectionManager.buildUrl(url, queryParams);
            Logger.info(TAG, "Built order path URL **without** affiliate tracking :: " + url);
        }
        return url;
    }

    /**
     * Get default headers used for opening ORDER PATH url.
     */
    public static Map getDefaultHeaders() {
        // Starts from the provider's header map and adds to it, so the token and device-id entries
        // go into whatever map the provider returns.
        Map headers = DependenciesManager.get().getRequestHeadersProvider().getHeaders();
        String token = AppSettings.getAuthToken();
        // TextUtils.isEmpty is true for both null and "", so neither adds a token header.
        if (!TextUtils.isEmpty(token)) {
            if (Logger.infoEnabled) {
                Logger.info(TAG, "token was not empty, adding to headers");
            }
            headers.put("token", token);
        }
        String deviceId = AmplitudeHelper.getDeviceId();
        if (deviceId != null) {
            headers.put("device-id", deviceId);
        }
        return headers;
    }

    /**
     * This will open the url with the given headers
     */
    public static void openOrderPath(final Context ctx, String url, final Map headers) {
        // Starts the web view activity for the url and headers; the context must be able to start
        // activities.
        ctx.startActivity(OrderPathWebView.newIntent(ctx, url, headers));
    }

    /**
     * This kicks off a url request with default values
     */
    public static void startOrderPath(final Context context) {
        // Language and version are the only parameters added before buildOrderPath adds its own.
        String url = RhapsodyApplication.getEnvironment().resolveBaseUrl(ServerEnvironment.getCurrentServerEnvironment());
        Map queryParams = new HashMap();
        queryParams.put(HttpParam.LANGUAGE.key, DependenciesManager.get().getAccountInfoManager().getAccountInfo().getLanguageCode());
        String version = RhapsodyApplication.getAppUtils().getVersionName();
        queryParams.put(HttpParam.VERSION.key, version);

        // A null source means buildOrderPath adds no rsrc parameter.
        String rsrc = null;
        url = buildOrderPath(context, url, queryParams, rsrc);

        // Opens in a browser, unlike the upgrade flow, which opens the in-app web view.
        BrowserUtils.openBrowser(context, url, getDefaultHeaders());
    }

    public static void startUpgradeAccount(Context ctx, ArrayMap swagUrlParams) {
        // No email and no source; swagUrlParams may be null, in which case a new map is made.
        startUpgradeAccountInternal(ctx, false, swagUrlParams, null);
    }

    private static void startUpgradeAccountInternal(final Context context, final boolean withEmail,
                                                    ArrayMap extraParams, final String rsrc) {
        Logger.info(TAG, "startUpgradeAccount!");

        // The caller's map is used directly, so billingPartner is added to it when set.
        ArrayMap additionalParams = extraParams;
        String partnerCode = AppSettings.getUpgradeSource();

        String billingPartner = AppSettings.getBillingPartner();

        if (additionalParams == null) {
            additionalParams = new ArrayMap();
        }
        if (!TextUtils.isEmpty(billingPartner)) {
            additionalParams.put("billingPartner", billingPartner);
        }
        // Asynchronous: the page opens later from onSuccess, and failures arrive in onError. An
        // empty upgrade source falls back to the default order path source.
        DependenciesManager.get().getOrderPathService().getUpgradeRPOrderPathUrl(
            AppSettings.getUpgradeProductId(),
            AppSettings.getUpgradeLocale(),
            TextUtils.isEmpty(partnerCode) ? AppSettings.getDefaultOrderPathSource() : partnerCode,
            additionalParams,
            new NetworkCallback() {

                public void handleOrderPath(String webAddress) {
                    Logger.info(TAG, "startUpgradeAccount got an orderpath, it was: " + webAddress);
                    // A null address is reported to the session store along with the offline
                    // state, then shown through the same toast as a network failure.
                    if (webAddress == null) {
                        boolean isOffline = DependenciesManager.get().getConnectivityMonitor().isOffline();
                        Exception e = new Exception("Server returned null web address. Is offline: " + isOffline);
                        RhapsodyApplication.getSessionStore().reportException(e);
                        onError(e);
                    } else {
                        // Query parameters start from the header provider's map, so every default
                        // header is also sent as a query parameter.
                        Map defaultQueryParams = DependenciesManager.get().getRequestHeadersProvider().getHeaders();
                        defaultQueryParams.put(HttpParam.LANGUAGE.key, DependenciesManager.get().getAccountInfoManager().getAccountInfo().getLanguageCode());
                        String version = RhapsodyApplication.getAppUtils().getVersionName();
                        defaultQueryParams.put(HttpParam.VERSION.key, version);
                        defaultQueryParams.put(HttpParam.NEW.key, "false");
                        if (withEmail) {
                            defaultQueryParams.put("email", AppSettings.getUserEmail());
                        }
                        // The guid is added only for a logged-in user who has a stored guid.
                        if (DependenciesManager.get().getLoginManager().isLoggedIn() && AppSettings.getGuid() != null) {
                            defaultQueryParams.put(HttpParam.GUID.key, AppSettings.getGuid());
                        }

                        // rsrc is the source passed to startUpgradeAccountInternal;
                        // startUpgradeAccount passes null, so no rsrc parameter is added then.
                        webAddress = buildOrderPath(context, webAddress, defaultQueryParams, rsrc);

                        Map defaultHeaders = getDefaultHeaders();
                        openOrderPath(context, webAddress, defaultHeaders);
                    }
                }

                @Override
                public void onError(Exception anError) {
                    Logger.error(TAG, "ERROR: " + anError);
                    // Duration 0 equals Toast.LENGTH_SHORT.
                    Toast.makeText(context, R.string.openOrderPathErrorToast, 0).show();
                }

                @Override
                public void onSuccess(Object response) {
                    // The response is cast to String; a null response reaches handleOrderPath and
                    // takes the error path.
                    String result = (String) response;
                    handleOrderPath(result);
                }
            }
        );
    }
}
