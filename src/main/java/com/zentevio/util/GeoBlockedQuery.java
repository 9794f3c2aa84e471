/*
 * Asks a server, once per instance and on a background thread, whether the device is blocked, and
 * reports the answer to a Listener2 on the main thread. execute records the mode and starts an
 * AccountDetectionTask. The task POSTs to the location URL or to the account-detect URL through
 * fetchDocument and openPostConnection, then parses the XML reply and reads "blocked". A full
 * detection also writes cobrand, sign-in, country and eligibility values into AppSettings through
 * applyCobrandSettings. The listener is called from a finally block, so a failed fetch or parse
 * reports false.
 */
package com.zentevio.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.prirara.torraria.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.frictionlesstrial.FrictionlessEligibility;
import com.zentevio.login.LoginHelper;
import com.zentevio.net.ServerEnvironment;
import com.zentevio.net.eremedy.ERemedy;
import com.zentevio.net.eremedy.EremedyUrls;
import com.zentevio.util.dependencies.DependenciesManager;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class GeoBlockedQuery {

    // -- Static Members ----------------------------------------------------------------------------
    private static final String LOG_TAG = Logger.getTag();
    // This is the URL that is accessed to get the device location
    private static final String locationUrl = ServerEnvironment.getEremedyBaseUrl(RhapsodyApplication.getInstance(), false, false) + "/location.xml";

    static String getLocationUrl() {
        return locationUrl;
    }

    /**
     * Defaults to true. execute overwrites it before the task is built, and the task snapshots it
     * at construction.
     */
    private boolean checkLocationOnly = true;

    public boolean getCheckLocationOnly() {
        return checkLocationOnly;
    }

    private void setCheckLocationOnly(boolean checkLocationOnly) {
        this.checkLocationOnly = checkLocationOnly;
    }

    private Listener2 listener;

    /**
     * <p>The listener interface for receiving the query result.
     * It is registered with {@link #setListener(Listener2)}.</p>
     */
    public interface Listener2 {

        /**
         * Called when listener is notified. true if country is blocked
         *
         * @param blocked the blocked
         */
        public void onResult(boolean blocked);
    }

    /**
     * Sets the listener.
     *
     * @param listener the new listener
     */
    public void setListener(Listener2 listener) {
        // A listener set after the result has been posted is not called for that result.
        this.listener = listener;
    }

    /**
     * Reasons an account detection can fail.
     */
    private enum ErrorCode {
        Unknown,
        NoConnectivity,
        CantContactProxy,
        BadProxyResponse,
        UnsupportedClient,
        BadCredentials,
        CannotRegisterDevice_NoEmptySlots,
        CannotUpgradeTo10DollarSubscription,
    }

    /**
     * Set on the caller's thread before the worker starts, so a second execute on the same
     * instance throws IllegalStateException.
     */
    boolean queryRun = false;

    /**
     * Executes the query on a new thread. Once the query finishes, the listener is notified.
     * A query can only be run once.
     *
     * @param checkLocationOnly determines if this is a full account detection or just a location check
     */
    public void execute(boolean checkLocationOnly) {
        setCheckLocationOnly(checkLocationOnly);
        if (queryRun) {
            throw new IllegalStateException("Query already run " + this);
        }
        queryRun = true;

        // The task's field initializers read getCheckLocationOnly here, so this must follow
        // setCheckLocationOnly.
        final AccountDetectionTask accountDetectionTask = new AccountDetectionTask();

        new Thread(accountDetectionTask).start();
    }

    /**
     * Notify listener.
     *
     * @param blocked the blocked
     */
    private void notifyListener(boolean blocked) {
        // Posts through the main-thread runner, so onResult runs on the UI thread even though the
        // query ran on a worker thread.
        DependenciesManager.get().getMainThreadRunner().runOnMainThread(new ResultNotifier(blocked));
    }

    /**
     * Holds the blocked value given by notifyListener and hands it to onResult. If no listener is
     * set at run time, the result is dropped.
     */
    private class ResultNotifier implements Runnable {
        private boolean checkLocationOnly;

        public ResultNotifier(boolean checkLocationOnly) {
            this.checkLocationOnly = checkLocationOnly;
        }

        @Override
        public void run() {
            if (listener != null) {
                listener.onResult(checkLocationOnly);
            }
        }
    }

    private static class AccountDetectionException
            extends Exception {

        public AccountDetectionException(ErrorCode e) {
        }
    }

    /**
     * Apply settings associated with this user's cobrand.
     *
     * @param context            The android application context
     * @param cobrand            The cobrand string
     * @param cobrandId          The cobrandId for accessing the server
     * @param hashedMdn          The hashedMdn associated with the cobrand
     * @param cobrandSigninAction The action required for authenticating the cobrand
     * @param freeTrialDays      the number of free trial days to apply
     * @param subscriptionTier   the subscriptionTier associated with the cobrand
     */
    private void applyCobrandSettings(
            final Context context,
            String cobrand,
            int cobrandId,
            String hashedMdn,
            String cobrandSigninAction,
            final Integer freeTrialDays,
            String subscriptionTier,
            String action,
            String logonIndex,
            String subscriptionInformation,
            String countryCode,
            boolean isEligibleForCarrierBilling) {
        if (Logger.INFO_ENABLED) {
            Logger.logInfo(" cobrand " + cobrand + ", "
                    + " cobrandId " + cobrandId + ", "
                    + " hashedMdn " + hashedMdn + ", "
                    + " cobrandSigninAction " + cobrandSigninAction
                    + ", country " + countryCode);
        }

        // set the settings based on cobrand sign in / out or in general
        RhapsodyApplication.getInstance();

        // cobrandId is stored as both the local cobrand id and the server cobrand id.
        AppSettings.setCobrand(cobrand);
        AppSettings.setCobrandId(cobrandId);
        AppSettings.setServerCobrandId(cobrandId);
        AppSettings.setHashedMdn(hashedMdn);

        AppSettings.setCobrandSigninAction(cobrandSigninAction);

        // The same action string is saved as both the cobrand sign-in action and the general
        // sign-in action. The action argument, which defaults to "DEFAULT", is saved separately.
        AppSettings.setSigninAction(cobrandSigninAction);
        AppSettings.setAccountDetectionAction(action);
        AppSettings.setLogonIndex(logonIndex);
        AppSettings.setCountryCode(countryCode);
        AppSettings.setEligibleForCarrierBilling(isEligibleForCarrierBilling);
        // The raw isEligibleForFrictionless text is converted by
        // FrictionlessEligibility.fromString before being stored.
        LoginHelper.setFrictionlessEligibility(context, FrictionlessEligibility.fromString(subscriptionInformation));


        // The OTA login flag is only ever set to true here, and only when the feature is enabled
        // and the action equals OTA_LOGIN ignoring case.
        if (DependenciesManager.get().getCockroachCookieCutter().isEnabled()) {
            if ("OTA_LOGIN".equalsIgnoreCase(cobrandSigninAction)) {
                AppSettings.setOtaLoginRequired(true);
            }
        }

        // Null or zero leaves the stored trial days untouched. For example, 7 stores 7, while 0
        // keeps whatever value was saved before.
        if (freeTrialDays != null && freeTrialDays != 0) {
            AppSettings.setFreeTrialDays(freeTrialDays);
        }
    }

    /**
     * Returns the parsed reply, or null for a malformed URL, a connection failure, a non-200
     * status, or an I/O or parse error. It is synchronized on the class, so fetches from different
     * instances run one at a time.
     */
    private static synchronized Document fetchDocument(Context context, final String baseAccessPoint, RequestParameters params)
            throws HttpConnectionManager.HttpNoConnectivityException {
        URL url;

        try {
            url = new URL(baseAccessPoint);
        } catch (MalformedURLException e) {
            if (Logger.ERROR_ENABLED) {
                Logger.error(LOG_TAG, "Malformed document URL: " + baseAccessPoint);
            }
            return null;
        }

        // Headers start from ERemedy's map and are extended below. The merged map is then applied
        // by openPostConnection.
        Map<String, String> mapHTTPHeaders = ERemedy.getHTTPHeaders(context);

        // The debug enrichment header is added only when its debug setting is non-empty.
        if (!TextUtils.isEmpty(AppSettings.getValue("/Settings/Debug/EnrichmentHeaderString"))) {
            mapHTTPHeaders.put("TMOBILE-MSISDN", AppSettings.getValue("/Settings/Debug/EnrichmentHeaderString"));
        }

        if (Logger.INFO_ENABLED) {
            Logger.info("accountDetection", baseAccessPoint);
            Logger.info("accountDetection", params.toString());
            Logger.info("accountDetection", mapHTTPHeaders.toString());
        }
        // Emulation headers are merged last, so putAll replaces any same-named keys added earlier.
        Map<String, String> emulationHeaders = ERemedy.getDebugAkamaiCountryCodeHeadersIfEnabled(context.getApplicationContext());
        if (emulationHeaders.size() > 0) {
            mapHTTPHeaders.putAll(emulationHeaders);
        }

        HttpURLConnection urlConnection = null;
        try {
            // A LookupFailedException (bad status or I/O) and any other exception both end up as a
            // null connection and a null result.
            urlConnection = openPostConnection(url, params, mapHTTPHeaders);
        } catch (Exception e) {
            if (Logger.ERROR_ENABLED) {
                Logger.error(LOG_TAG, "httpURLConnection failure." + e);
            }
            urlConnection = null;
        }

        if (urlConnection == null) {
            if (Logger.ERROR_ENABLED) {
                Logger.error(LOG_TAG, "Document request failure, connection null.");
            }
            return null;
        }

        try {
            InputStream stream = urlConnection.getInputStream();
            BufferedInputStream bufferedStream;

            // The reply is decompressed only when Content-Encoding is gzip, in any case. Either
            // way the stream is buffered in 8192-byte blocks.
            if ("gzip".equalsIgnoreCase(urlConnection.getContentEncoding())) {
                if (Logger.DEBUG_ENABLED) {
                    Logger.debug(LOG_TAG, "Buffering gzipped stream");
                }
                bufferedStream = new BufferedInputStream(new GZIPInputStream(stream), 8192);
            } else {
                bufferedStream = new BufferedInputStream(stream, 8192);
            }

            DocumentBuilder db = DocumentBuilderFactory.
                    newInstance().
                    newDocumentBuilder();

            // parse consumes the whole stream before the finally block closes the connection.
            return db.parse(bufferedStream);
        } catch (IOException e) {
            if (Logger.ERROR_ENABLED) {
                Logger.error(LOG_TAG, "IOException " + e);
            }
        } catch (ParserConfigurationException e) {
            if (Logger.ERROR_ENABLED) {
                Logger.error(LOG_TAG, "ParserConfigurationException " + e);
            }
        } catch (FactoryConfigurationError e) {
            if (Logger.ERROR_ENABLED) {
                Logger.error(LOG_TAG, "FactoryConfigurationError " + e);
            }
        } catch (SAXException e) {
            if (Logger.ERROR_ENABLED) {
                Logger.error(LOG_TAG, "SAXException " + e);
            }
        } catch (Exception e) {
            if (Logger.ERROR_ENABLED) {
                Logger.error(LOG_TAG, "Exception " + e);
            }
        } finally {
            // Runs on every outcome once a connection exists, including after a successful parse
            // has produced the return value.
            closeConnection(urlConnection);
        }
        return null;
    }


    /**
     * Close connection.
     *
     * @param urlConnection the url connection
     */
    private static void closeConnection(HttpURLConnection urlConnection) {
        // A null connection is ignored. If getInputStream throws IOException, it is only logged,
        // and disconnect still runs.
        if (urlConnection == null) {
            return;
        }
        try {
            InputStream stream = urlConnection.getInputStream();
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            if (Logger.ERROR_ENABLED) {
                Logger.error(LOG_TAG, "IOException " + e);
            }
        }
        urlConnection.disconnect();
    }

    /**
     * Open post connection.
     *
     * @param url        the url
     * @param params     the params
     * @param headersMap the headers map
     * @return  the HttpURLConnection
     * @throws LookupFailedException the lookup failed exception
     */
    private static HttpURLConnection openPostConnection(URL url, RequestParameters params, Map<String, String> headersMap) throws LookupFailedException {
        HttpURLConnection urlConnection = null;
        try {
            // The body is built before the connection opens, so a failure here leaves nothing to
            // close.
            String postBody = params.toPostBody();
            ERemedy.Version version = RhapsodyApplication.getAppConfig().getEremedyVersion();

            // Firebase Performance wraps the connection so the request is recorded in its network
            // metrics.
            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            // The connect and read waits are each limited to 30 seconds on the worker thread.
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(30000);

            urlConnection.setRequestProperty("androidVersion", version.toString());
            urlConnection.setRequestProperty("User-Agent", com.zentevio.UserAgent.VALUE);

            // Setup enrichment headers
            if (headersMap != null) {
                // These headers are set after androidVersion and User-Agent, so a map entry with
                // either name overwrites that value.
                for (final String key : headersMap.keySet()) {
                    urlConnection.setRequestProperty(key, headersMap.get(key));
                }
            }


            // Method and output mode must be set before connect. Enabling output is what allows a
            // request body to be written.
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);

            urlConnection.connect();
            final DataOutputStream printout = new DataOutputStream(urlConnection.getOutputStream());
            // writeBytes sends only the low eight bits of each char, so the body arrives unchanged
            // only if it is single-byte text.
            printout.writeBytes(postBody);
            printout.flush();
            printout.close();

            // getResponseCode completes the exchange. Any status other than 200, including other
            // 2xx codes, is treated as a failure.
            int responseCode = urlConnection.getResponseCode();

            if (responseCode != HttpURLConnection.HTTP_OK) {
                if (Logger.ERROR_ENABLED) {
                    Logger.error(LOG_TAG, "Bad response code:  " + responseCode);
                }
                // The connection is closed before throwing, so the caller never receives a
                // connection it must clean up.
                closeConnection(urlConnection);
                throw new LookupFailedException("Bad response code: " + responseCode);
            }
            return urlConnection;
        } catch (IOException e) {
            if (Logger.ERROR_ENABLED) {
                Logger.error(LOG_TAG, "IOException " + e);
            }
            closeConnection(urlConnection);
            // The IOException is kept as the cause, after the connection has been closed.
            throw new LookupFailedException(e);
        }
    }

    /**
     * The Class AccountDetectionTask.
     */
    private class AccountDetectionTask
            implements Runnable {

        /**
         * Both fields are initialized when the task is constructed in execute, on the calling
         * thread rather than the worker.
         */
        Context context = RhapsodyApplication.getInstance();
        boolean checkOnly = getCheckLocationOnly();

        /**
         * Builds the request parameters.
         *
         * @return  the request parameters
         */
        private RequestParameters buildRequestParams() {
            RequestParameters myRequestParameters = new RequestParameters();
            final RhapsodyApplication application = RhapsodyApplication.getInstance();
            // The device id is passed through IdEncoder before being added as "deviceid".
            myRequestParameters.addParameter("deviceid", com.zentevio.security.encoding.IdEncoder.encode(application.getDeviceInfo().getDeviceId()));

            // debugClientIp is sent only in debug mode and only when a value is set.
            if (AppSettings.isDebugMode() && AppSettings.getDebugClientIp() != null) {
                myRequestParameters.addParameter("debugClientIp", AppSettings.getDebugClientIp());
            }

            if (AppSettings.getProvisionedMccMnc() != null) {
                myRequestParameters.addParameter("provisionedMCCMNC", AppSettings.getProvisionedMccMnc());
            }

            String mdn = AppSettings.getMdn();
            // mdn is omitted when null or empty. Otherwise it is encoded like the device id.
            if (!TextUtils.isEmpty(mdn)) {
                myRequestParameters.addParameter("mdn", com.zentevio.security.encoding.IdEncoder.encode(mdn));
            }

            // Include the partner build name, if any.
            if (!TextUtils.isEmpty(application.getString(R.string.partner_build_name))) {
                myRequestParameters.addParameter("partnerBuildName", application.getString(R.string.partner_build_name));
            }

            return myRequestParameters;
        }


        @Override
        public void run() {
            try {
                // An AccountDetectionException is only logged here. The listener has already been
                // notified by detectAccount's finally block.
                detectAccount(RhapsodyApplication.getInstance());
            } catch (AccountDetectionException e) {
                if (Logger.ERROR_ENABLED) {
                    Logger.logError("exception when processing account detection: " + e);
                }
            }
        }

        /**
         * Account detection algorithm.
         *
         * @param context the context
         * @throws AccountDetectionException the account detection exception
         */
        private void detectAccount(Context context)
                throws AccountDetectionException {
            String url;
            // The snapshotted mode chooses the endpoint: the location URL for a check only, the
            // account-detect URL otherwise.
            if (checkOnly) {
                url = getLocationUrl();
            } else {
                url = new EremedyUrls().getAccountDetectUrl();
            }

            boolean blocked = false;

            try {

                // A location-only check posts an empty parameter set. A full detection replaces it
                // with the device fields.
                RequestParameters params = new RequestParameters();

                if (!checkLocationOnly) {
                    params = buildRequestParams();
                }
                if (params == null) {
                    return;
                }


                final Document response;
                try {
                    response = fetchDocument(context, url, params);
                } catch (HttpConnectionManager.HttpNoConnectivityException e) {

                    if (Logger.DEBUG_ENABLED) {
                        Logger.logDebug("HttpNoConnectivityException, cause?" + e.getMessage());
                    }
                    throw new AccountDetectionException(ErrorCode.NoConnectivity);
                }

                // Every failure inside fetchDocument arrives here as null. The exception leaves
                // blocked false, which is what finally reports.
                if (response == null) {
                    throw new AccountDetectionException(ErrorCode.CantContactProxy);
                }
                Logger.logResponse(context, response);
                // A missing "blocked" element counts as not blocked. Otherwise XmlUtils.getBoolean
                // decides.
                if (XmlUtils.getString(response, "blocked") == null) {
                    blocked = false;
                } else {
                    blocked = XmlUtils.getBoolean(response, "blocked");
                }

                if (Logger.INFO_ENABLED) {
                    Logger.logInfo("mCheckLocationOnly: " + checkOnly);
                }

                // Only a full detection changes settings. The CockroachCookieCutter is reset
                // before applyCobrandSettings checks its isEnabled.
                if (!checkOnly) {

                    DependenciesManager.get().getCockroachCookieCutter().reset();
                    XmlUtils.getString(response, "country");
                    String cobrand = XmlUtils.getString(response, "cobrand");
                    int cobrandId = XmlUtils.getInt(response, "cobrandId");
                    String hashBrowns = XmlUtils.getString(response, "hashBrowns");
                    String cobrandSigninAction = XmlUtils.getString(response, "action");
                    int freeTrialDays = XmlUtils.getInt(response, "freeTrialDays");
                    String subscriptionTier = XmlUtils.getString(response, "subscriptionTier");
                    // "action" is read a second time. This copy falls back to "DEFAULT" when
                    // missing or empty, while cobrandSigninAction keeps the raw value.
                    String actionFromAccountDetection = XmlUtils.getString(response, "action");
                    if (TextUtils.isEmpty(actionFromAccountDetection)) {
                        actionFromAccountDetection = "DEFAULT";
                    }
                    String logonIndex = XmlUtils.getString(response, "logon");
                    String subscriptionInformation = XmlUtils.getString(response, "isEligibleForFrictionless");
                    String countryCode = XmlUtils.getString(response, "country");
                    // Only the exact lowercase string "true" counts. "TRUE" or a missing element
                    // gives false.
                    boolean isEligibleForCarrierBilling = "true".equals(XmlUtils.getString(response, "isEligibleForCarrierBilling"));
                    applyCobrandSettings(context, cobrand, cobrandId, hashBrowns, cobrandSigninAction, freeTrialDays, subscriptionTier, actionFromAccountDetection, logonIndex, subscriptionInformation, countryCode, isEligibleForCarrierBilling);
                }

            } finally {
                // Runs on every exit from the try, including the early return and a thrown
                // AccountDetectionException. blocked is true only if parsing set it.
                notifyListener(blocked);
            }
        }
    }

    /**
     * The Class LookupFailedException. Thrown when the lookup request fails
     * or returns a bad response code.
     */
    public static class LookupFailedException
            extends Exception {

        private static final long serialVersionUID = 1945747640110964462L;

        /**
         * Instantiates a new lookup failed exception.
         *
         * @param cause the cause
         */
        public LookupFailedException(Throwable cause) {
            // Wraps the IOException raised while opening or writing the POST connection.
            super(cause);
        }

        /**
         * Instantiates a new lookup failed exception.
         *
         * @param msg the msg
         */
        public LookupFailedException(String msg) {
            // Used for non-200 replies, with a message that includes the status code.
            super(msg);
        }
    }
}
