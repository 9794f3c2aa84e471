/*
 * Stand-in for the push SDK's message web view (the SDK isn't served): shows an inbox message's
 * body as its page.
 */
package com.urbanairship.widget;

import android.content.Context;
import android.webkit.WebView;

import o.InboxRecord;

public class RichPushMessageWebView extends WebView {

    public RichPushMessageWebView(Context context) {
        super(context);
    }

    /** Loads the message's body. */
    public void ˊ(InboxRecord message) {
        loadDataWithBaseURL(null, message.getBody(), "text/html", "utf-8", null);
    }
}
