package com.zentevio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.zentevio.R;

import java.io.Serializable;
import java.util.Stack;
import java.util.regex.Pattern;

import o.ActionClickListener;
import com.zentevio.util.dependencies.DependenciesManager;
import appcontext.ContextHolder;
import common.BroadcastSender;
import common.CloseClickListener;
import o.DelayedTaskRunnable;
import com.zentevio.util.DeviceUtils;
import o.DialogOkListener;
import common.OfflineStatusReceiver;
import o.OfflineWarningDialog;
import o.SecondaryClickListener;
import common.Toaster;

/**
 * Displays HTML pages in a WebView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewCustom extends Activity {

    private WebView webView;
    /**
     * Set from the "exitOnBack" extra; when true, the back key finishes the activity at once.
     */
    private boolean exitOnBack = false;
    private Toast toast;
    private Handler handler = new Handler();
    /**
     * URLs left behind, pushed just before currentUrl is replaced in onPageFinished or
     * shouldOverrideUrlLoading.
     */
    private Stack<String> history = new Stack<String>();
    private String currentUrl;
    /**
     * Keeps repeated onResume calls from registering the receiver twice, and keeps onPause from
     * unregistering a receiver that was never registered.
     */
    private boolean receiverRegistered = false;
    private BroadcastSender offlineManager;
    private BroadcastReceiver statusReceiver = new OfflineStatusReceiver(this);
    /**
     * Regular expressions from the "POPUP_PAGES" extra; null when the extra is absent, and then no
     * URL counts as a popup.
     */
    private String[] popupPages;
    /**
     * Posted one second after each recorded navigation and removed in onPause, so it does not run
     * while the activity is paused.
     */
    private Runnable delayedTask = new DelayedTaskRunnable(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DeviceUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        Intent intent = getIntent();
        RequestData requestData = (RequestData) intent.getSerializableExtra(
                "INTENT_REQUEST_DATA");
        // Without request data there is nothing to show, so the activity finishes before it
        // inflates any layout.
        if (requestData == null) {
            finish();
            return;
        }
        // Defaults used when the type is null or matches neither branch below.
        int layoutToLoad = R.layout.webviewed;
        boolean showCloseButton = true;
        int webViewId = R.id.tc_webview;
        // "VCAST" is compared ignoring case, so "vcast" also picks the custom layout; the partner
        // check is reached only for a non-null type other than VCAST.
        if (null != requestData.getType()) {
            if (requestData.getType().equalsIgnoreCase("VCAST")) {
                layoutToLoad = R.layout.webviewed_custom;
                showCloseButton = false;
                webViewId = R.id.thingsEditorView;
            } else if (DependenciesManager.get().getPartnerId() == 50102) {
                layoutToLoad = R.layout.webviewedvodafone;
                showCloseButton = false;
                webViewId = 2131689795;
            }
        }
        // This extra can only hide the close button; it cannot show one that the type branch
        // already hid.
        if (intent.getBooleanExtra("hideButton", false)) {
            showCloseButton = false;
        }
        exitOnBack = intent.getBooleanExtra("exitOnBack", false);

        setContentView(layoutToLoad);

        // Each button lookup is null-checked because not every layout defines every button.
        final View closeButton = findViewById(R.id.closeButton);
        if (closeButton != null) {
            closeButton.setVisibility(showCloseButton ? View.VISIBLE : View.GONE);
            if (showCloseButton) {
                ((Button) closeButton).setOnClickListener(new CloseClickListener(this));
            }
        }

        Button actionButton = (Button) findViewById(R.id.action_general_small);
        if (actionButton != null) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setOnClickListener(new ActionClickListener(this));
        }

        Button secondary = (Button) findViewById(R.id.secondary_details_button);
        if (secondary != null) {
            secondary.setOnClickListener(new SecondaryClickListener(this));
        }

        // A URL saved by onSaveInstanceState wins over the request URL, so recreation reopens the
        // page the user had reached rather than the start page.
        if (savedInstanceState != null && savedInstanceState.containsKey("CURRENT_URL_KEY")) {
            currentUrl = savedInstanceState.getString("CURRENT_URL_KEY");
        } else {
            currentUrl = requestData.getUrl();
        }

        // setupWebView must follow setContentView because it finds the WebView by id in the
        // inflated layout.
        initState();
        setupWebView(webViewId);

        webView.clearCache(true);
        webView.loadUrl(currentUrl);

        // Assigned here, before onResume runs registerOfflineReceiver, which uses it.
        offlineManager = BroadcastSender.getInstance(this);
        popupPages = intent.getStringArrayExtra("POPUP_PAGES");
    }

    @Override
    protected void onResume() {
        registerOfflineReceiver();
        super.onResume();
    }

    private void registerOfflineReceiver() {
        if (!receiverRegistered) {
            IntentFilter offlineStatusFilter = new IntentFilter("com.prirara.offline.offlinestatuschanged");
            offlineManager.registerReceiver(statusReceiver, offlineStatusFilter);
            receiverRegistered = true;
        }
    }

    private void unregisterOfflineReceiver() {
        if (receiverRegistered && statusReceiver != null) {
            offlineManager.unregisterReceiver(statusReceiver);
            receiverRegistered = false;
        }
    }

    private void initState() {

    }

    protected void setupWebView(int webViewId) {
        webView = (WebView) findViewById(webViewId);
        webView.setWebViewClient(new PageWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // Appends the app-version string resource to the default user agent, so the server sees it
        // on every request from this WebView.
        String userAgentString = webView.getSettings().getUserAgentString();
        userAgentString += getString(R.string.mx_app_version_header);
        webView.getSettings().setUserAgentString(userAgentString);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Without exitOnBack, back falls through to the platform's default handling; the
            // WebView's own page history is not walked back.
            if (exitOnBack) {
                finish();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showOfflineWarning() {
        new OfflineWarningDialog(this).show(
                getFragmentManager(),
                "offlineWarningDialogFragment");
    }

    public class PageWebViewClient extends WebViewClient {

        private PageWebViewClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A URL or original URL that contains "null?" is treated as invalid. It goes to
            // onReceivedError, which hides the WebView and shows the error dialog, and it is not
            // recorded in history.
            if (url == null || url.contains("null?")
                    || (view.getOriginalUrl() != null && view.getOriginalUrl().contains("null?"))) {
                // url is invalid: show the error dialog
                onReceivedError(view, -12, "Bad url", url);
                return;
            }

            // A finished URL that differs from currentUrl means a redirect or in-page move: the
            // old URL is pushed and the new one becomes current. The first finish always pushes;
            // loading A and finishing A pushes A and keeps A current.
            if (!currentUrl.equals(url) || history.size() == 0) {
                history.push(currentUrl);
                currentUrl = url;

                handler.postDelayed(delayedTask, 1000L);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Handle custom requests
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url.startsWith("rhap:///")) {
                if (url.contains("action" + "=")) {
                    String action = extractAction(url);
                    extractMessage(url);
                    if (action.equals("error") || action.equals("exit")) {
                        Toaster.closePage(ContextHolder.get());
                    } else {
                        Toaster.showPage(ContextHolder.get(), getIntent(), action);
                        WebViewCustom.this.finish();
                    }

                    return true;
                }
                if (url.contains("username=")) {
                    Toaster.showPage(ContextHolder.get(), getIntent(), "signin");
                    WebViewCustom.this.finish();
                    return true;

                }
            }

            // artist link case
            if (url.startsWith("rhap://")) {// handle navigation
                String key = "artist/";
                String artistId = null;
                int artistIndex = url.indexOf("rhap://" + key);
                String artistURL = artistIndex >= 0 ? url.substring(artistIndex) : "";
                // split out query string
                String firstToken = artistURL.split("&")[0];
                // split out query value
                if (firstToken != null) {
                    String[] firstParamParts = firstToken.split("=");
                    String idFromFirstParam = firstParamParts.length > 1 ? firstParamParts[1] : null;
                    if (idFromFirstParam != null) {
                        artistId = idFromFirstParam;
                    }
                }

                if (artistId != null) {// valid id
                    Intent intent = new Intent(WebViewCustom.this,
                            ArtistActivity.class);
                    ArtistActivity.putArtistExtras(intent, artistId,
                            "", false, false, null);
                    startActivity(intent);
                }
            } else if (matchesPopupPage(url)) {
                String msg = "";
                Toaster.showPopup(
                        getApplicationContext(),
                        url,
                        msg,
                        true,
                        new String[0]
                );
            } else {
                // Plain links load inside this WebView after the old URL is pushed; returning true
                // below keeps the WebView from loading them a second time.
                history.push(currentUrl);
                currentUrl = url;
                webView.loadUrl(currentUrl);
                //start delayed task
                handler.postDelayed(delayedTask, 1000L);
            }
            return true;

        }

        private boolean matchesPopupPage(String url) {
            if (popupPages == null) {
                return false;
            }
            for (String page : popupPages) {
                if (Pattern.matches(page, url)) {
                    return true;
                }
            }
            return false;
        }

        private String extractAction(String url) {
            String toReturn = "";
            // Takes the text from the first "action=" to the next "&" and drops the label.
            // "…?action=signin&message=hi" gives "signin"; a trailing "action=" gives an empty
            // string.
            String actionQuery = url.substring(url.indexOf("action" + "=")).split("&")[0];
             toReturn = actionQuery.substring(actionQuery.indexOf("action"
                            + "=")
                            + ("action" + "=").length());
            return toReturn;
        }

        private String extractMessage(String url) {
            // Only the second "&"-separated part is examined. "message=" is preferred and "error="
            // is the fallback, and null is returned when there is no "&" or neither label is
            // present. "a?action=error&error=timeout" gives "timeout".
            String[] urlSplits = url.split("&");
             if (urlSplits.length < 2) {
                 return null;
             }
             String messageLabel = "message" + "=";

             String messageQuery = urlSplits[1];
             if (!messageQuery.contains("message=")) {
                 messageLabel = "error=";
             }

            if (!messageQuery.contains(messageLabel)) {
                return null;
            }
            return messageQuery.substring(messageQuery.indexOf(messageLabel)
                        + messageLabel.length());
        }

        /**
         * Show error dialog
         */
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {

            // Hidden first, so the failed page stays hidden whether the dialog is shown or a rhap
            // link takes over.
            webView.setVisibility(View.INVISIBLE);

            if (failingUrl != null && failingUrl.startsWith("rhap://")
                    && shouldOverrideUrlLoading(view, failingUrl)) {
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(
                    WebViewCustom.this);

            builder.setTitle(R.string.warning_dialog_header);
            builder.setMessage(R.string.genericFrontendErrorMessage);
            // Not cancelable, so the dialog can be closed only through its OK button.
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.dialogOkText, new DialogOkListener(this));
            builder.create().show();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outBundle) {
        // Read back in onCreate under the same key to restore the last page.
        outBundle.putString("CURRENT_URL_KEY", currentUrl);
        super.onSaveInstanceState(outBundle);
    }

    @Override
    protected void onPause() {
        // cancel toast if it exists onPause
        if (toast != null) {
            toast.cancel();
        }
        // kill any planned runnable tasks
        if (handler != null) {
            // Cancels a delayed task posted by a recent navigation so it cannot run after the
            // pause.
            handler.removeCallbacks(delayedTask);
        }
        unregisterOfflineReceiver();
        super.onPause();
    }

    /**
     * Serializable so it can travel as the "INTENT_REQUEST_DATA" intent extra; title is stored but
     * has no getter here.
     */
    public static class RequestData implements Serializable {

        private String url;
        private String title;
        private String type;

        public RequestData(String url, String title, String type) {
            this.url = url;
            this.title = title;
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public String getType() {
            return type;
        }
    }
}
