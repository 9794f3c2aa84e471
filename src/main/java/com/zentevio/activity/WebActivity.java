/*
 * Shows a web page in a WebView, described by a WebRequest that launch passes as a serializable
 * intent extra. onCreate picks the layout and web view id from the request type, enables
 * JavaScript, loads the URL and sets the title. onDestroy detaches the client, and the back key
 * walks web history before leaving the screen.
 */
package com.zentevio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.zentevio.R;

import java.io.Serializable;

import common.ActivityWebViewClient;
import com.zentevio.util.Logger;

public class WebActivity extends BaseActivity {
    private static final String logTag = Logger.createTag();
    private WebView webView = null;

    /**
     * Serializable so the whole request travels as a single intent extra and is read back with
     * getSerializableExtra.
     */
    public static class WebRequest implements Serializable {
        private String title;
        private String type;
        private String url;

        public WebRequest(String url, String title, String type) {
            this.url = url;
            this.title = title;
            this.type = type;
        }

        public String getUrl() {
            return this.url;
        }

        public String getTitle() {
            return this.title;
        }

        public String getType() {
            return this.type;
        }
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    public static void launch(Context context, WebRequest request) {
        // Bad arguments are logged and no activity is started.
        if (context == null || request == null) {
            Logger.error(logTag, "bad args to startWebActivity");
            return;
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("INTENT_REQUEST_DATA", request);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebRequest req = (WebRequest) getIntent().getSerializableExtra("INTENT_REQUEST_DATA");
        if (req == null) {
            Logger.error(logTag, "no request data specified");
            finish();
            return;
        }
        int webViewId = R.id.web_view;
        int layoutId = R.layout.layout_web;
        // The type is compared null-safely and ignoring case; a null or any other type keeps the
        // default layout and web view id.
        if (null != req.getType() && req.getType().equalsIgnoreCase("VCAST")) {
            layoutId = R.layout.layout_vcast_web;
            webViewId = R.id.vcast_web_view;
        }
        setContentView(layoutId);
        this.webView = (WebView) findViewById(webViewId);
        this.webView.setWebViewClient(new ActivityWebViewClient(this));
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.loadUrl(req.getUrl());
        // A null title leaves the activity's default title in place.
        if (req.getTitle() != null) {
            setTitle(req.getTitle());
        }
    }

    @Override
    public void onDestroy() {
        // The web view is never created when the activity finishes early for missing request data
        if (this.webView != null) {
            // Clears the client that was created with this activity before the reference to the
            // web view is dropped.
            this.webView.setWebViewClient(null);
            this.webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back through web history first and falls to the default only when no
        // earlier page exists.
        if (keyCode != KeyEvent.KEYCODE_BACK || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }

    @Override
    public boolean isDrawerEnabled() {
        return false;
    }
}
