/*
 * Hosts a web checkout page in a ViewSwitcher whose first child is the primary WebView. It loads a
 * URL and header map carried in the launch intent, appending extra query parameters and merging in
 * default request headers. A page-loaded flag in activity preferences decides, on each resume,
 * whether to load the intent URL or to hand card-scan results to a JavaScript callback named by
 * the page. The page reaches the activity through a JavaScript interface registered as
 * "AndroidClient". Popup windows open in a second WebView child, and each page start restarts a
 * ten-second timer that posts a ReloadRunnable to the content view.
 */
package com.zentevio;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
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

import io.card.payment.CardIOActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import appcontext.ContextHolder;
import o.AuthToken;
import o.AuthTokenStore;
import common.Analytics;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import o.CancelEvent;
import com.zentevio.util.Logger;
import com.zentevio.util.AppSettings;
import o.FadeOutListener;
import com.zentevio.net.RequestHeadersProvider;
import o.NetworkState;
import o.PageLoadRunnable;
import o.QueryParams;
import o.ReloadRunnable;
import orderpath.CloseCallback;
import o.TokenUpdateCallback;
import com.zentevio.util.UiUtils;

/**
 * Implements CloseCallback so the JavaScript interface can end the activity either with a status
 * and message or without a result.
 */
public class OrderPathWebView extends BaseActivity implements CloseCallback {
    private static final String LOG_TAG = "OrderPathWebView";
    private static final String EXTRA_URL = "URL";
    /**
     * The key holds the nested bundle of request headers written by newIntent and read back by
     * loadUrlFromIntent.
     */
    private static final String EXTRA_USERID = "HEADERS";
    private static final String CANCELED_MESSAGE = "";
    private static final String RESULT_EXTRA = "RESULT";
    private static final String MESSAGE_EXTRA = "MESSAGE";
    private static final String SHOULD_FINISH_EXTRA = "SHOULD_FINISH";
    /**
     * Joined to LOG_TAG to form the single preference key shared by setPageLoaded and
     * isPageLoaded.
     */
    private static final String PAGE_LOADED_PREF = "/PageLoaded";

    /**
     * Sent by close(int, String) only when the status is 200; every other status sends the action
     * below.
     */
    private static final String ACTION_TASK_DONE = "com.prirara.OrderPathWebView.TaskCompletedSuccessfully";
    private static final String ACTION_TASK_FAIL_OR_CANCEL = "com.prirara.OrderPathWebView.TaskFailOrCancelled";

    /**
     * Set by startCardScan and cleared on the next resume, which is the only time the scan results
     * are read.
     */
    private boolean mScanning = false;
    /**
     * Name of the page's JavaScript function that receives the scan result object.
     */
    private String mCallbackName = "";
    /**
     * Gives restartReloadTimer a thread to interrupt on its first call; interrupting a thread that
     * was never started has no effect.
     */
    private Thread mTimeoutThread = new Thread(new TimeoutRunnable());

    protected boolean isFullscreen() {
        return false;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added when the context is not an Activity, because Android refuses
     * to start an activity from such a context without it.
     */
    public static Intent newIntent(final Context context, final String url, final Map<String, String> headers) {
        final Intent intent = new Intent(context, OrderPathWebView.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_URL, url);
        bundle.putBundle(EXTRA_USERID, toBundle(headers));
        intent.putExtras(bundle);
        return intent;
    }


    /**
     * A null or empty map yields an empty bundle, so the header extra is always present once
     * newIntent has run.
     */
    private static Bundle toBundle(final Map<String, String> map) {
        final Bundle bundle = new Bundle();
        if (map == null || map.size() == 0) {
            return bundle;
        }
        for (final String key : map.keySet()) {
            bundle.putString(key, map.get(key));
        }
        return bundle;
    }

    /**
     * Reverses toBundle; a null or empty bundle gives an empty map, so callers can call putAll
     * without a check.
     */
    private static Map<String, String> toMap(final Bundle bundle) {
        final Map<String, String> map = new HashMap<>();

        if (bundle == null || bundle.size() == 0) {
            return map;
        }
        for (final String key : bundle.keySet()) {
            map.put(key, bundle.getString(key));
        }
        return map;
    }

    /**
     * The separator depends on whether the URL already has a query: "/pay" with pairs a=1 and b=2
     * becomes "/pay?a=1&b=2&" and then "/pay?a=1&b=2", while "/pay?x=0" becomes
     * "/pay?x=0&a=1&b=2". With no pairs the URL is returned unchanged.
     */
    protected static String appendQueryParams(String url) {
        List<Pair<String, String>> queryParams = QueryParams.getAll();
        if (queryParams.isEmpty()) {
            return url;
        }

        StringBuilder sb = new StringBuilder(url);
        if (!url.contains("?")) {
            sb.append("?");
        } else {
            sb.append("&");
        }

        for (Pair<String, String> pair : queryParams) {
            sb.append(pair.first).append("=").append(pair.second).append("&");
        }

        // drop the trailing '&'
        return sb.substring(0, sb.length() - 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be applied before setupJavascriptInterface and setupProgressBar, since
        // both look up their views by id.
        getLayoutHelper().setLayout(R.layout.core_orderpath_webview);
        getLayoutHelper().apply();
        // Clearing the flag makes the onResume that follows onCreate load the intent URL, even if
        // a previous instance left the stored flag true.
        setPageLoaded(false);
        setupJavascriptInterface();
        setupProgressBar();
        // Slide animations are used when the switcher moves between the primary view and a popup.
        this.getViewSwitcher().setInAnimation(AnimationUtils.makeInAnimation(this, true));
        this.getViewSwitcher().setOutAnimation(AnimationUtils.makeOutAnimation(this, true));

    }

    /**
     * The bar starts hidden and indeterminate, and showProgress makes it visible when a page
     * starts.
     */
    private void setupProgressBar() {
        ProgressBar progressBar = getProgressBar();
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Because loadUrlFromIntent sets the flag after loading, returning from the card scanner
        // reaches the scan branch instead of reloading the page.
        if(!isPageLoaded()) {
            loadUrlFromIntent();
        } else if(mScanning) {
            mScanning = false;

            // The scan results come from static CardIO accessors rather than an activity result,
            // because startCardScan uses startActivity.
            String cardNumber = io.card.payment.CardIOEncryptedCommunication.getCardNumberAndDecryptAndWipeMemory(this);
            int expMonth = io.card.payment.CardIOEncryptedCommunication.getExpMonthAndDecrypt();
            int expYear = io.card.payment.CardIOEncryptedCommunication.getExpYearAndDecrypt();
            String Code = io.card.payment.CardIOEncryptedCommunication.getCVV();
            String postalCode = io.card.payment.CardIOEncryptedCommunication.getPostalCode();

            WebView baseContentView = getPrimaryWebView();

            // An empty card number means no card was read, and a cancel is logged only when the
            // scanner reports its cancelled state.
            if(TextUtils.isEmpty(cardNumber) == false) {
                // Below KitKat the page's callback is never invoked, so a scan there produces no
                // result for the page.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // With callback "onScan", the script becomes "javascript:onScan({ success:
                    // true, cardNumber: '…', expMonth: 4, … });", and the numbers go in without
                    // quotes.
                    String json = "{ success: true, cardNumber: '" + cardNumber + "', " +
                            "expMonth: " + expMonth + ", expYear: " + expYear + ", " +
                            "cvv: '" + Code + "', postalCode: '" + postalCode + "'}";
                    String callback = mCallbackName + "(" + json + ");";
                    baseContentView.loadUrl("javascript:" + callback);
                }
            } else {
                if(io.card.payment.CardIOEncryptedCommunication.getCancelledState())
                    Analytics.logEvent(new CancelEvent());
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Returns without loading, and without setting the flag, when there are no extras or the URL
     * is empty.
     */
    private void loadUrlFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            final String url = bundle.getString(EXTRA_URL);
            if (TextUtils.isEmpty(url)) {
                return;
            }

            final String appendUrl = appendQueryParams(url);
            Map<String, String> headers = new HashMap<>();
            // Default headers come first, so a header of the same name in the intent wins over
            // them.
            final Map<String, String> logHeaders = buildHeaders(ContextHolder.get());
            if (logHeaders.size() > 0) {
                headers.putAll(logHeaders);
            }


            // headers passed in the intent are added to the default ones, replacing those of the same name
            if (bundle.containsKey(EXTRA_USERID)) {
                headers.putAll(toMap(bundle.getBundle(EXTRA_USERID)));
            }


            logHeaders(headers);

            // The header overload of loadUrl is used only when at least one header exists.
            if (headers.size() > 0) {
                getPrimaryWebView().loadUrl(appendUrl, headers);
            } else {
                getPrimaryWebView().loadUrl(appendUrl);
            }
            // Set only after a successful loadUrl call, so later resumes skip reloading.
            setPageLoaded(true);
        }
    }

    /**
     * The callback name and the scanning flag are stored before the scanner starts, so that
     * onResume can deliver the result when this activity comes back to the front.
     */
    public void startCardScan(String callback, boolean requireExpiry, boolean requireCvv, boolean requirePostalCode, boolean suppressConfirmation, boolean suppressManualEntry, boolean restrictPostalCodeToNumericOnly) {
        mScanning = true;
        mCallbackName = callback;

        Intent scanIntent = new Intent(this, CardIOActivity.class);

        scanIntent.putExtra("io.card.payment.requireExpiry", requireExpiry);
        scanIntent.putExtra("io.card.payment.requireCVV", requireCvv);
        scanIntent.putExtra("io.card.payment.requirePostalCode", requirePostalCode);
        // The logo is always hidden and expiry scanning is always on, whatever the page asks for.
        scanIntent.putExtra("io.card.payment.hideLogo", true);
        scanIntent.putExtra("io.card.payment.intentSenderIsPayPal", false);
        scanIntent.putExtra("io.card.payment.scanExpiry", true);
        scanIntent.putExtra("io.card.payment.suppressConfirmation", suppressConfirmation);
        scanIntent.putExtra("io.card.payment.suppressManual", suppressManualEntry);
        scanIntent.putExtra("io.card.payment.restrictPostalCodeToNumericOnly", restrictPostalCodeToNumericOnly);

        startActivity(scanIntent);
    }

    /**
     * Called from onPageStarted on every page start. Interrupting the previous thread makes its
     * sleep throw, so it returns without posting and only the newest timer can fire.
     */
    private void restartReloadTimer() {
        if (mTimeoutThread != null) {
            mTimeoutThread.interrupt();
        }
        mTimeoutThread = new Thread(new TimeoutRunnable());
        mTimeoutThread.start();
    }

    // Waits 10 seconds, then posts to the content view unless interrupted by a newer page start.
    public class TimeoutRunnable implements Runnable {

        @Override
        public void run() {
            try {
                // 10000 ms, that is, ten seconds after the page start that launched this thread.
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                return;
            }
            // post runs the ReloadRunnable on the UI thread, because this code runs on the timer's
            // background thread.
            getContentView().post(new ReloadRunnable(OrderPathWebView.this));
        }
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Item id 1 finishes the activity and id 0 reloads the intent URL directly, without
        // checking the page-loaded flag.
        if (item.getItemId() == 1) {
            finish();
            return false;
        } else if (item.getItemId() == 0) {
            loadUrlFromIntent();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    public ViewSwitcher getViewSwitcher() {
        return (ViewSwitcher) findViewById(R.id.viewswitcher);
    }

    public WebView getPrimaryWebView() {
        // Child 0 comes from the layout, and child 1 exists only while a popup added by
        // onCreateWindow is open.
        return (WebView) getViewSwitcher().getChildAt(0);
    }

    public WebView getSecondaryWebView() {
        // getChildAt returns null when no popup is present, which onCreateWindow relies on.
        return (WebView) getViewSwitcher().getChildAt(1);
    }

    public ProgressBar getProgressBar() {
        return (ProgressBar) findViewById(R.id.orderpath_progress);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupJavascriptInterface() {
        WebView primary = getPrimaryWebView();
        configureWebView(primary);

        final OrderPathInterface orderPathInterface = new OrderPathInterface(this);
        // Only the primary view gets the interface and the CancelKeyListener; popups get a
        // BackKeyListener instead.
        primary.addJavascriptInterface(orderPathInterface, "AndroidClient");
        orderPathInterface.setCloseCallback(this);

        primary.setOnKeyListener(new CancelKeyListener());
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void configureWebView(WebView primary) {
        primary.getSettings().setJavaScriptEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // setWebContentsDebuggingEnabled is static, so in debuggable builds it enables
            // debugging for every WebView in the process.
            if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        // The app name is appended straight to the default user agent, with no separator.
        String userAgent = primary.getSettings().getUserAgentString() + getString(R.string.app_name);
        primary.getSettings().setUserAgentString(userAgent);
        primary.getSettings().setSupportZoom(true);
        primary.getSettings().setBuiltInZoomControls(true);
        primary.getSettings().setUseWideViewPort(true);
        primary.getSettings().setLoadWithOverviewMode(true);
        primary.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Together with multiple-window support, this routes window.open calls to
        // OrderPathChromeClient.onCreateWindow.
        primary.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        primary.getSettings().setSupportMultipleWindows(true);
        primary.getSettings().setBuiltInZoomControls(true);
        primary.getSettings().setDisplayZoomControls(false);

        primary.setWebChromeClient(new OrderPathChromeClient(this));
        primary.setWebViewClient(new OrderPathWebViewClient(this));
    }

    @Override
    public void close(int status, String message) {
        // The activity result is always RESULT_OK; the page's status travels in the RESULT extra,
        // which isSuccessResult checks against 200.
        setResult(Activity.RESULT_OK, createResultIntent(status, message));

        if (status == 200) {
            sendLocalBroadcast(ACTION_TASK_DONE);
            UiUtils.showToast(ContextHolder.get(), message);
        } else {
            sendLocalBroadcast(ACTION_TASK_FAIL_OR_CANCEL);
        }

        finish();
    }

    private void sendLocalBroadcast(String action) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
    }

    /** Closes the page without a result. */
    @Override
    public void close() {
        finish();
    }

    /**
     * True only when the RESULT extra equals 200. A null intent, a missing extra, or the back-key
     * cancel result, which stores RESULT_CANCELED, all give false.
     */
    public static boolean isSuccessResult(final Intent intent) {
        if (intent == null) {
            return false;
        }

        if (intent.hasExtra(RESULT_EXTRA)) {
            return intent.getIntExtra(RESULT_EXTRA, 0) == 200;
        }

        return false;
    }

    private static Intent createResultIntent(final int status, final String message) {
        final Intent intent = new Intent();
        intent.putExtra(RESULT_EXTRA, status);
        intent.putExtra(MESSAGE_EXTRA, message);
        // Always false for both close and cancel results.
        intent.putExtra(SHOULD_FINISH_EXTRA, false);
        return intent;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return true;
    }

    private void setPageLoaded(boolean loaded) {
        // getPreferences is private to this activity class, so the flag outlives the instance
        // until onCreate clears it.
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(LOG_TAG + PAGE_LOADED_PREF, loaded);
        // commit writes synchronously, so an isPageLoaded call right after sees the new value.
        editor.commit();
    }

    private boolean isPageLoaded() {
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        return preferences.getBoolean(LOG_TAG + PAGE_LOADED_PREF, false);
    }

    public void hideProgress() {
        fadeOutProgress();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void fadeOutProgress() {
        // Fades from the bar's current alpha to 0 over 1000 ms, and FadeOutListener receives the
        // activity when the animation ends.
        Animation animation = new AlphaAnimation(getProgressBar().getAlpha(), 0.0f);
        animation.setDuration(1000);
        animation.setAnimationListener(new FadeOutListener(this));
        getProgressBar().startAnimation(animation);
    }

    private void postHideProgress() {
        getProgressBar().post(new PageLoadRunnable(this));
    }

    public void showProgress() {
        getProgressBar().setVisibility(View.VISIBLE);
        // bringToFront keeps the bar drawn above the web views in the shared layout.
        getProgressBar().bringToFront();
    }

    public void setProgress2(int newProgress) {
        // While the bar is indeterminate, as setupProgressBar leaves it, this value does not
        // change what is drawn.
        getProgressBar().setProgress(newProgress);
    }

    public View getContentView() {
        return findViewById(R.id.orderpath_activity);
    }

    // Back key on a popup window returns to the primary web view and drops the popup.
    class BackKeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

            // Both the down and up back events are consumed, but only the up event acts, so one
            // press switches exactly once. showPrevious runs before the popup at index 1 is
            // removed.
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    getViewSwitcher().showPrevious();
                    getViewSwitcher().removeViewAt(1);
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Installed on the primary view and on every popup by configureWebView.
     */
    public class OrderPathWebViewClient extends WebViewClient {

        private OrderPathWebView activity;

        public OrderPathWebViewClient(final OrderPathWebView activity) {
            this.activity = activity;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            activity.hideProgress();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.log(LOG_TAG, "URL to load: " + url);
            super.onPageStarted(view, url, favicon);
            activity.showProgress();
            // Restarting here, rather than in onPageFinished, means a page that keeps starting new
            // loads keeps pushing the reload back.
            restartReloadTimer();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            activity.hideProgress();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is reloaded in the same view with fresh query parameters and
            // default headers; headers passed in the intent are not reapplied here.
            final Map<String, String> logHeaders = buildHeaders(ContextHolder.get());
            if (logHeaders.size() > 0) {
                view.loadUrl(appendQueryParams(url), logHeaders);
            } else {
                view.loadUrl(appendQueryParams(url));
            }
            // Returning true cancels the WebView's own load, so only the loadUrl above takes
            // effect.
            return true;
        }
    }

    /**
     * The two IP override headers are added after the provider's headers, so when the override is
     * enabled they replace any provider values of the same name.
     */
    Map<String, String> buildHeaders(final Context context) {
        final Map<String, String> headers = new HashMap<>();
        final Map<String, String> logHeaders = new RequestHeadersProvider().getHeaders();
        if (logHeaders.size() > 0) {
            headers.putAll(logHeaders);
        }

        if(AppSettings.isClientIpOverrideEnabled()) {
            headers.put("True-Client-Ip", AppSettings.getClientIpOverride());
            headers.put("X-Forwarded-For", AppSettings.getClientIpOverride());
        }

        return headers;
    }

    protected static void logHeaders(Map<String, String> headers) {
        // header values may carry credentials, so only the names are logged
        for (String key : headers.keySet()) {
            Logger.log(LOG_TAG, key + "=<hidden>");
        }
    }

    /**
     * Installed on every web view; any view's progress updates the single shared bar.
     */
    class OrderPathChromeClient extends WebChromeClient {

        OrderPathWebView activity;

        public OrderPathChromeClient(final OrderPathWebView activity) {
            this.activity = activity;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
            WebView newWebView = createWebView();

            // An existing popup is removed first, so the switcher never holds more than two
            // children.
            if (getSecondaryWebView() != null) {
                getViewSwitcher().removeViewAt(1);
            }

            // The new view must be set on the transport before sendToTarget, so that WebView loads
            // the popup content into it.
            final WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();

            // Added at index 1, and showNext then displays it with the slide animation.
            getViewSwitcher().addView(newWebView);
            activity.getViewSwitcher().showNext();

            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            activity.setProgress2(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Overrides the setting that configureWebView applied, so script in a popup cannot open
     * windows without a user gesture.
     */
    public WebView createWebView() {
        WebView childWebView = new WebView(this);

        configureWebView(childWebView);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        childWebView.setLayoutParams(lp);
        childWebView.setOnKeyListener(new BackKeyListener());

        childWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        return childWebView;
    }

    public class CancelKeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

            // Runs on every key event reaching the primary view, whether or not it is the back
            // key.
            hideProgress();
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                // The down event is consumed with no action, so the cancel logic runs once, on
                // release.
                if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
                    return true;
                }

                // The status extra also holds RESULT_CANCELED, so isSuccessResult reports false
                // for this result.
                setResult(Activity.RESULT_CANCELED, createResultIntent(Activity.RESULT_CANCELED, CANCELED_MESSAGE));

                // When the token-updated setting is true, it is cleared and a token update is
                // started with a TokenUpdateCallback; this branch does not finish the activity
                // itself.
                if (AppSettings.getBoolean("/Settings/OrderPathTokenUpdated")) {
                    AppSettings.putBoolean("/Settings/OrderPathTokenUpdated", false);
                    AuthToken currentToken = AuthTokenStore.getToken(OrderPathWebView.this);
                    NetworkState.updateToken(OrderPathWebView.this, AppSettings.getUserId(), new TokenUpdateCallback(OrderPathWebView.this, currentToken));
                } else {
                    finish();
                }
                return true;
            }
            // Other keys are not consumed, so the WebView handles them normally.
            return false;
        }
    }
}
