/*
 * Hosts the OrderPath web flow in a WebView whose JavaScript bridge reports the outcome back
 * through the close callbacks. onCreate clears a page-loaded flag and configures the views;
 * onResume then calls loadFromIntent, which takes the URL and headers from the launching Intent's
 * extras, optionally merges tracking query parameters, loads the page and sets the flag so later
 * resumes do not reload. A progress bar is shown on each page start and faded out on page finish,
 * load error, any key event, or when a ten-second background timer fires. Pages that open new
 * windows get a popup WebView added to a ViewSwitcher, which the back button unwinds before the
 * main page.
 */
package com.zentevio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import com.zentevio.activity.BaseActivity;
import com.zentevio.jsinterface.OrderPathInterface;
import com.zentevio.login.LoginManager;
import com.zentevio.net.eremedy.ERemedy;
import com.zentevio.onboarding.activity.WelcomeActivity;
import com.zentevio.tracking.ClientInfo;
import com.zentevio.util.AppSettings;
import com.zentevio.util.UiUtils;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import orderpath.CloseCallback;
import com.zentevio.util.Logger;
import onboarding.OnboardingReset;
import o.QueryParams;

/**
 * Provides a generic web browser used for processes in OrderPath.
 *
 * @see ERemedy
 */
public class OrderPathWebViewActivity extends BaseActivity implements CloseCallback {

    /**
     * close(int, String) takes the success path only for this value, and isSuccessResult compares
     * the RESULT extra against it.
     */
    public static final int RESULT_SUCCESS = 200;
    /**
     * Extra key for a boolean that buildResultIntent sets to false.
     */
    public static final String SHOULD_FINISH = "SHOULD_FINISH";

    private static final String TAG = "OrderPathWebView";
    private static final String PARAM_URL = "URL";
    private static final String PARAM_HEADERS = "HEADERS";
    private static final String PARAM_DONT_UPDATE_URL_PARAMS = "DONT_UPDATE_URL_PARAMS";
    private static final String RESULT = "RESULT";
    private static final String MESSAGE = "MESSAGE";
    /**
     * Milliseconds LoadTimerTask sleeps before forcing the progress fade: 10 * 1000 = 10000 ms.
     */
    private static final int LOAD_TIMEOUT = 10 * 1000;

    /**
     * Key in this activity's private preferences recording that loadFromIntent has issued a load;
     * onCreate resets it to false.
     */
    private static final String PREF_PAGE_LOADED = "OrderPathWebView/PageLoaded";

    // used to determine when and if the OrderPath page has finished loading
    private Thread loaderThread = new Thread(new LoadTimerTask());

    /**
     * Holds the main WebView as child 0 and, while one is open, the popup WebView after it.
     */
    private ViewSwitcher switcher;
    private WebView webView;
    private WebView popupWebView;

    @Override
    public boolean shouldShowBottomNav() {
        return false;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    @Override
    protected boolean isAvailableWhileSignedOut() {
        return true;
    }

    @Override
    protected boolean shouldNotShowMiniPlayer() {
        return true;
    }

    /**
     * Registered with the OrderPathInterface bridge as its close callback. The result intent is
     * set before branching, so the caller receives RESULT and MESSAGE on both paths;
     * RESULT_SUCCESS broadcasts success and navigates onward, any other value broadcasts the
     * failure-or-cancel action.
     */
    @Override
    public void close(int result, String message) {
        setResult(Activity.RESULT_OK, buildResultIntent(result, message));
        if (result == RESULT_SUCCESS) {
            onTaskSucceeded();
        } else {
            broadcastAction("com.prirara.OrderPathWebView.TaskFailOrCancelled");
        }
        finish();
    }

    /**
     * Closes this web browser without setting a result.
     */
    @Override
    public void close() {
        finish();
    }

    /**
     * Defers hideProgress to the UI thread's queue through the progress bar instead of running it
     * inside the animation callback.
     */
    private void postHideProgress() {
        getProgressBar().post(() -> hideProgress());
    }

    /**
     * Animates the bar from its current alpha to 0 over one second and, when the animation ends,
     * hides it and cancels the load timer through hideProgressAfterFade.
     */
    private void fadeOutProgress() {
        Animation fader = new AlphaAnimation(getProgressBar().getAlpha(), 0);
        fader.setDuration(1000);
        fader.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                hideProgressAfterFade(OrderPathWebViewActivity.this);
            }
        });

        getProgressBar().startAnimation(fader);
    }

    /**
     * The 0 to 100 range matches the progress values WebChromeClient reports; the bar starts
     * hidden.
     */
    private void setupProgressBar() {
        ProgressBar bar = getProgressBar();
        bar.setMax(100);
        bar.setProgress(0);
        bar.setIndeterminate(true);
        bar.setVisibility(View.GONE);
    }

    /**
     * Reads the flag written by setPageLoaded, defaulting to false when nothing is stored.
     */
    private boolean isPageLoaded() {
        SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
        return prefs.getBoolean(PREF_PAGE_LOADED, false);
    }

    /**
     * Linear, case-sensitive scan that stops at the first pair with the given name; an empty list
     * yields false.
     */
    private static boolean containsParam(String name, List<NameValuePair> params) {
        boolean contains = false;
        for (NameValuePair pair : params) {
            contains = pair.getName().equals(name);
            if (contains) {
                break;
            }
        }
        return contains;
    }

    /**
     * Substring match on the carrier signup path; a null URL counts as no match.
     */
    private static boolean isSprintSignupUrl(String url) {
        return (url != null) && url.contains("music-service.example/carrier/signup");
    }

    /**
     * Broadcasts the success action, then starts WelcomeActivity from this activity when
     * onboarding must be shown, otherwise goes home through the application context.
     */
    private void onTaskSucceeded() {
        broadcastAction("com.prirara.OrderPathWebView.TaskCompletedSuccessfully");
        final Context context = RhapsodyApplication.getAppContext();
        if (OnboardingReset.shouldShowOnboarding()) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            startActivity(intent);
        } else {
            UiUtils.goToHome(context);
        }
        finish();
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered inside this process get it.
     */
    private void broadcastAction(String action) {
        Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void setPageLoaded(boolean value) {
        SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PREF_PAGE_LOADED, value);
        editor.apply();
    }

    /**
     * Gets whether the completion of the OrderPath process was successful based
     * on the result obtained from the calling activity.
     *
     * @param data the result obtained from the calling activity.
     * @return if the process was successful.
     */
    public static boolean isSuccessResult(Intent data) {
        // Null data or a missing RESULT extra counts as failure; otherwise only the exact value
        // 200 counts as success.
        if (data == null) {
            return false;
        } else if (data.hasExtra(RESULT)) {
            return data.getIntExtra(RESULT, 0) == RESULT_SUCCESS;
        }
        return false;
    }

    /**
     * The JavaScript bridge is attached under the name AndroidClient to the main WebView only;
     * popups created later go through configureWebView alone and get no bridge.
     */
    private void setupWebView() {
        WebView webView = this.webView;
        configureWebView(webView);
        OrderPathInterface opif = new OrderPathInterface(this);
        webView.addJavascriptInterface(opif, "AndroidClient");
        opif.setCloseCallback(this);
        webView.setOnKeyListener(new KeyListener());

    }

    /**
     * Shared by the main and popup WebViews so both get the same settings and the same kind of
     * clients.
     */
    private void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        // enable debugging capability from console commands if these are
        // executed from a development environment
        int flags = getApplicationInfo().flags;
        // Remote inspection of web content is turned on only when the app is built debuggable.
        if ((flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // The default user agent is kept and the resource suffix appended to it.
        settings.setUserAgentString(settings.getUserAgentString() + getString(R.string.jukebox_user_agent_suffix));
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Caching is disabled, so every load goes to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // With multiple-window support enabled below, page scripts can request new windows, which
        // ChromeClient.onCreateWindow turns into a popup WebView.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        webView.setWebChromeClient(new ChromeClient());
        // PageClient drives the progress bar and load timer, while ChromeClient handles new
        // windows and progress updates.
        webView.setWebViewClient(new PageClient(this));
    }

    /**
     * Interrupting the old thread makes its sleep throw, so it returns without posting a timeout;
     * a new thread then starts a fresh ten-second countdown, so each page start resets the
     * deadline.
     */
    private void restartTimer() {
        if (loaderThread != null) {
            loaderThread.interrupt();
        }
        loaderThread = new Thread(new LoadTimerTask());
        loaderThread.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout's ViewSwitcher is expected to hold the main WebView as its first child.
        setContentView(R.layout.core_orderpath_webview);
        switcher = (ViewSwitcher)findViewById(R.id.viewswitcher);
        webView = (WebView)switcher.getChildAt(0);
        // Cleared here so the onResume that follows loads the URL; a recreated activity therefore
        // loads the page again.
        setPageLoaded(false);
        setupWebView();
        setupProgressBar();
        switcher.setInAnimation(AnimationUtils.makeInAnimation(this, true));
        switcher.setOutAnimation(AnimationUtils.makeOutAnimation(this, true));
    }

    /**
     * Sleeps LOAD_TIMEOUT, then posts onLoadTimeout to the UI thread through the container view;
     * an interrupt during the sleep ends it without posting anything.
     */
    private class LoadTimerTask implements Runnable {
        @Override
        public void run() {
            try {
                Thread.sleep(LOAD_TIMEOUT);
            } catch (InterruptedException e) {
                return;
            }
            getContainerView().post(OrderPathWebViewActivity.this::onLoadTimeout);
        }
    }

    /**
     * Also called on page finish, load error and any key event on the main WebView; it starts the
     * fade instead of hiding the bar at once.
     */
    public void onLoadTimeout() {
        fadeOutProgress();
    }
    /**
     * bringToFront lifts the bar above the ViewSwitcher in their shared parent; hideProgress
     * brings the switcher back to the front.
     */
    public void showProgress() {
        getProgressBar().setVisibility(View.VISIBLE);
        getProgressBar().bringToFront();
    }

    public void updateProgress(int progress) {
        getProgressBar().setProgress(progress);
    }

    /**
     * Also cancels and drops the load timer, so restartTimer creates a new thread next time; both
     * methods tolerate a null loaderThread.
     */
    private void hideProgress() {
        getProgressBar().setVisibility(View.INVISIBLE);
        getProgressBar().setProgress(0);
        switcher.bringToFront();
        if (loaderThread != null) {
            loaderThread.interrupt();
        }
        loaderThread = null;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Item id 1 finishes the activity and id 0 reloads from the intent; other ids go to the
     * superclass. Because onCreateOptionsMenu returns false, no options menu is shown.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            finish();
            return false;
        }

        if (item.getItemId() == 0) {
            loadFromIntent();
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    public class PageClient extends WebViewClient {

        private OrderPathWebViewActivity activity;

        PageClient(OrderPathWebViewActivity activity) {
            this.activity = activity;
        }

        /**
         * We're hiding the progress bar, after the page has been
         * loaded.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Starts the fade of the progress bar; hiding it and cancelling the timer follow when
            // the fade ends.
            activity.onLoadTimeout();
        }

        /**
         * We're using the start of the page load to restart our timer and show
         * the progress bar.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.info(TAG, "URL to load: " + url);
            super.onPageStarted(view, url, favicon);

            // Each page start shows the bar and restarts the ten-second timer.
            activity.showProgress();
            restartLoadTimer(OrderPathWebViewActivity.this);

        }

        /**
         * Hides the progress bar. In the case of a failed SSL handshake
         * reports and logs the error.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            
            // Any error ends the progress display the same way a finished page does; only SSL
            // handshake failures are also reported to the session store and logged with the
            // failing URL.
            activity.onLoadTimeout();
            
            if (errorCode == ERROR_FAILED_SSL_HANDSHAKE) {
                String errorMsg = description + " For URL: " + failingUrl;
                RhapsodyApplication.getSessionStore().reportError(new Throwable(errorMsg));
                Logger.error(TAG, errorMsg);
            }
        }
    }

    private class ChromeClient extends WebChromeClient {

        /**
         * Only one popup exists at a time: any previous one is destroyed, and the new WebView is
         * handed to the requesting page through the WebViewTransport in resultMsg. It is then
         * added to the switcher and shown with the slide animations set in onCreate.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
            closePopupWebView(OrderPathWebViewActivity.this);
            setPopupWebView(OrderPathWebViewActivity.this, createPopupWebView());
            WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
            transport.setWebView(getPopupWebView(OrderPathWebViewActivity.this));
            resultMsg.sendToTarget();
            getSwitcher(OrderPathWebViewActivity.this).addView(getPopupWebView(OrderPathWebViewActivity.this));
            getSwitcher(OrderPathWebViewActivity.this).showNext();
            // Returning true tells the WebView that a new window was supplied.
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Values run from 0 to 100, matching the bar's max; while the bar is indeterminate the
            // value is stored but not drawn.
            updateProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Uses the shared configuration, then stops scripts from opening further windows
     * automatically, and fills the switcher with full-size layout params.
     */
    public WebView createPopupWebView() {
        WebView popup = new WebView(this);;
        configureWebView(popup);
        popup.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        popup.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);

        return popup;
    }

    /**
     * These static accessors let the inner client classes reach private state through an explicit
     * activity reference.
     */
    static WebView getPopupWebView(OrderPathWebViewActivity orderPathWebViewActivity) {
        return orderPathWebViewActivity.popupWebView;
    }

    static ViewSwitcher getSwitcher(OrderPathWebViewActivity orderPathWebViewActivity) {
        return orderPathWebViewActivity.switcher;
    }

    static void setPopupWebView(OrderPathWebViewActivity orderPathWebViewActivity, WebView popup) {
        orderPathWebViewActivity.popupWebView = popup;
    }

    static void hideProgressAfterFade(OrderPathWebViewActivity orderPathWebViewActivity) {
        orderPathWebViewActivity.postHideProgress();
    }

    static void restartLoadTimer(OrderPathWebViewActivity orderPathWebViewActivity) {
        orderPathWebViewActivity.restartTimer();
    }

    /**
     * Removes the popup from the switcher before destroying it; with no popup this does nothing.
     */
    private void destroyPopupWebView() {
        if (popupWebView != null) {
            switcher.removeView(popupWebView);
            popupWebView.destroy();
            popupWebView = null;
        }
    }

    /**
     * Back first steps through the visible popup's history, then closes the popup and slides back
     * to the main page, then steps through the main page's history, and only then falls back to
     * the default handling.
     */
    @Override
    public void onBackPressed() {

        if (popupWebView != null && switcher.getCurrentView().equals(popupWebView)) {
            if (popupWebView.canGoBack()) {
                popupWebView.goBack();
            } else {
                switcher.showPrevious();
                destroyPopupWebView();
            }
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }

    }

    static void closePopupWebView(OrderPathWebViewActivity orderPathWebViewActivity) {
        orderPathWebViewActivity.destroyPopupWebView();
    }

    /**
     * Load the OrderPath process.
     */
    private void loadFromIntent() {
        // Does nothing when there are no extras or the URL is empty, leaving the page-loaded flag
        // false so the next onResume tries again.
        Bundle intentExtras = getIntent().getExtras();

        if (intentExtras != null) {
            String cacheBustedUrl = intentExtras.getString(PARAM_URL);

            if (!TextUtils.isEmpty(cacheBustedUrl)) {

                boolean dontUpdateUrlParams = intentExtras.getBoolean(PARAM_DONT_UPDATE_URL_PARAMS);
                if (!dontUpdateUrlParams) {
                    // Unless the caller opted out, tracking parameters are merged into the URL's
                    // query.
                    cacheBustedUrl = appendTrackingParams(cacheBustedUrl);
                }

                if (Logger.debugEnabled) {
                    Logger.debug(TAG, "loadFromIntent() ...URL= " + cacheBustedUrl);
                }

                //setup headers
                Map<String, String> headers = new HashMap<>();
                // Headers from buildHeaders go in first, so headers passed in the intent replace
                // any with the same name.
                Map builtHeaders = buildHeaders();
                if (builtHeaders.size() > 0){
                    headers.putAll(builtHeaders);
                }
                if (intentExtras.containsKey(PARAM_HEADERS)) {
                    headers.putAll(toMap(intentExtras.getBundle(PARAM_HEADERS)));
                }
                logHeaders(headers);

                //load headers
                if (headers.size() > 0) {
                    webView.loadUrl(cacheBustedUrl, headers);
                } else {
                    webView.loadUrl(cacheBustedUrl);
                }
                // Set only after a load has been issued, so later resumes skip loadFromIntent.
                setPageLoaded(true);

            }
        }
    }

    /**
     * Starts from the debug country-code headers when enabled; with the client IP override on, the
     * override value is sent as both True-Client-Ip and X-Forwarded-For. Otherwise the map is
     * empty.
     */
    Map buildHeaders(){
        Map<String, String> headers = new HashMap<>();

        Map<String, String> countryCodeHeaders = ERemedy.getDebugAkamaiCountryCodeHeadersIfEnabled();
        if (countryCodeHeaders.size() > 0){
            headers.putAll(countryCodeHeaders);
        }

        if (AppSettings.isClientIpOverrideEnabled()) {
            headers.put("True-Client-Ip", AppSettings.getClientIpOverride());
            headers.put("X-Forwarded-For", AppSettings.getClientIpOverride());
        }

        return headers;
    }

    /**
     * Logs each header as key=value at info level.
     */
    protected static void logHeaders(Map<String, String> headers) {
        for (String key : headers.keySet()){
            Logger.info(TAG, key + "=" + headers.get(key));
        }
    }

    /**
     * Append tracking params to the given URL.
     *
     * @param url URL to append to
     * @return the modified URL with query params appended
     */
    protected static String appendTrackingParams(String url) {
        // pcode and rsrc come from the client info unless the URL is a carrier signup URL;
        // QueryParams entries are always added after them. With no parameters at all, the URL is
        // returned unchanged.
        final List<NameValuePair> trackingParams = new ArrayList<>();

        final ClientInfo clientInfo = DependenciesManager.get().getAppConfigProvider().getConfig().getClientInfo();

        // Carrier signup URLs do not get the default URL parameters.
        if (!isSprintSignupUrl(url)) {
            trackingParams.add(new BasicNameValuePair("pcode", clientInfo.getPcode()));
            trackingParams.add(new BasicNameValuePair("rsrc", clientInfo.getRsrc()));
        }
        for (Pair<String, String> param : QueryParams.getAll()) {
            trackingParams.add(new BasicNameValuePair(param.first, param.second));
        }

        if (trackingParams.isEmpty()) {
            return url;
        }
        return mergeQueryParams(url, trackingParams);
    }

    /**
     * Add the given parameters to the URL, and override any duplicated params.
     *
     * @param url URL to append to
     * @param newParams parameters to add (specifying any from the URL will override)
     * @return the modified URL with query params appended
     */
    private static String mergeQueryParams(String url, List<NameValuePair> newParams) {

        // Get the old parameter names
        Uri uri = Uri.parse(url);
        // Example: for a?x=1&pcode=old with new params pcode=P and rsrc=R, the result is
        // a?x=1&pcode=P&rsrc=R, because new values replace old ones. Each kept old name is
        // inserted at index 0, so several old names end up in reverse iteration order, and
        // getQueryParameter keeps only the first value of a repeated old name.
        Set<String> oldParamNames = uri.getQueryParameterNames();

        // Create a list that contains our final set of query parameters.
        // First put the tracking params since they will take priority
        List<NameValuePair> commonParams = new ArrayList<>(newParams);

        for (String oldName : oldParamNames) {

            // If the new parameters don't contain the old parameter,
            // add it to the beginning of the final list
            if (!containsParam(oldName, newParams)) {
                String oldValue = uri.getQueryParameter(oldName);
                commonParams.add(0, new BasicNameValuePair(oldName, oldValue));
            }
        }

        // Make a new URL
        Uri.Builder builder = uri.buildUpon();
        // The query is cleared and rebuilt from commonParams, and appendQueryParameter encodes
        // each name and value.
        builder.clearQuery();

        // Add our common parameters
        for (NameValuePair pair : commonParams) {
            builder.appendQueryParameter(pair.getName(), pair.getValue());
        }

        // Build it
        return builder.build().toString();
    }

    /**
     * Package-visible wrapper around buildResultIntent.
     */
    static Intent createResultIntent(int result, String message) {
        return buildResultIntent(result, message);
    }

    /**
     * isSuccessResult reads the RESULT extra set here back on the caller's side.
     */
    private static Intent buildResultIntent(int result, String message) {
        Intent intent = new Intent();
        intent.putExtra(RESULT, result);
        intent.putExtra(MESSAGE, message);
        intent.putExtra(SHOULD_FINISH, false);
        return intent;
    }


    /**
     * Installed as the key listener of the main WebView only.
     */
    private class KeyListener implements View.OnKeyListener {
        /**
         * Handles the back key: sets a cancelled result and, if the token was
         * updated, logs in again before finishing.
         */
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Every key event, of any key, first starts the progress fade.
            onLoadTimeout();

            // We want to ignore all key presses except the back button
            if (KeyEvent.KEYCODE_BACK != keyCode) {
                return false;
            }

            // Down and repeat events of the back key are consumed, so only the release acts, and
            // only once.
            if (event.getAction() != KeyEvent.ACTION_UP) {
                return true;
            }

            // A cancelled result with an empty message is set before finishing, so the caller sees
            // a non-success result.
            setResult(Activity.RESULT_CANCELED, createResultIntent(Activity.RESULT_CANCELED, ""));


            // When the token-updated flag is set, it is cleared and a silent login with the stored
            // token runs; the activity then finishes only from the login callback, whatever the
            // sign-in result.
            if (AppSettings.getBoolean("/Settings/OrderPathTokenUpdated")) {
                AppSettings.setBoolean("/Settings/OrderPathTokenUpdated", false);
                getDependencies().getLoginManager().loginWithoutDialogs(OrderPathWebViewActivity.this, AppSettings.getLoginToken(),
                        (result, message) -> finishAfterLogin(result, message)
                );
            } else {
                finish();
            }

            return true;
        }


        private void finishAfterLogin(LoginManager.SigninCallback.SigninResult result, String message) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True only when loadFromIntent has not issued a load since onCreate, such as the first
        // resume or after a launch that had no URL.
        if (!isPageLoaded()) {
            loadFromIntent();
        }
    }

    /**
     * Copies map entries into String extras, casting each value to String; a null or empty map
     * gives an empty Bundle.
     */
    @SuppressWarnings("unchecked")
    private static Bundle toBundle(Map map) {
        Bundle bundle = new Bundle();
        if (map == null || map.size() == 0) {
            return bundle;
        }

        Iterator<String> ii = map.keySet().iterator();
        while (ii.hasNext()) {
            String key = ii.next();
            String value = (String) map.get(key);
            bundle.putString(key, value);
        }
        return bundle;
    }

    /**
     * Reverse of toBundle, reading each key with getString; a null or empty bundle gives an empty
     * map.
     */
    private static Map toMap(Bundle bundle) {
        Map<String, String> map = new HashMap<>();
        if (bundle == null || bundle.size() == 0) {
            return map;
        }

        Iterator<String> ii = bundle.keySet().iterator();
        while (ii.hasNext()) {
            String key = ii.next();
            String value = (String) bundle.getString(key);
            map.put(key, value);
        }
        return map;
    }

    /**
     * Builds the launch intent that loadFromIntent reads back, with the headers carried as a
     * nested Bundle.
     */
    public static Intent createIntent(
            Context context,
            String url,
            Map headers,
            boolean dontUpdateUrlParams) {

        Intent intent = new Intent(context, OrderPathWebViewActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_URL, url);
        bundle.putBundle(PARAM_HEADERS, toBundle(headers));
        bundle.putBoolean(PARAM_DONT_UPDATE_URL_PARAMS, dontUpdateUrlParams);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * LoadTimerTask posts onto the UI thread through this view.
     */
    public View getContainerView() {
        return findViewById(R.id.orderpath_activity);
    }

    /**
     * Looked up by id on each call instead of being cached.
     */
    public ProgressBar getProgressBar() {
        return (ProgressBar)findViewById(R.id.orderpath_progress);
    }

}
