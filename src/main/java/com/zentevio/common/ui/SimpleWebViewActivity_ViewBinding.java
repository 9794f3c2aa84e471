/*
 * Binds the web view and loading indicator of SimpleWebViewActivity from the given root view and
 * releases both on unbind, where a second unbind throws IllegalStateException.
 */
package com.zentevio.common.ui;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class SimpleWebViewActivity_ViewBinding implements Unbinder {
    private SimpleWebViewActivity target;

    public SimpleWebViewActivity_ViewBinding(SimpleWebViewActivity target, View source) {
        this.target = target;
        target.webView = Utils.findRequiredViewAsType(source, R.id.simpleWebView, "field 'webView'", WebView.class);
        // The loading view is taken as a plain View with no cast, so any widget type may sit under
        // this id.
        target.loadingView = Utils.findRequiredView(source, R.id.loading, "field 'loadingView'");
    }

    public void unbind() {
        SimpleWebViewActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.webView = null;
        target.loadingView = null;
    }
}
