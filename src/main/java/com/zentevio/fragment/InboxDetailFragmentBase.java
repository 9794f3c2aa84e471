/*
 * Common state for the inbox detail screens: the message id to show, the root view the subclass
 * inflates, and a callback set from outside. Subclasses read messageId when they bind.
 */
package com.zentevio.fragment;

import android.app.Fragment;
import android.view.View;

import common.InboxDetailCallback;

public class InboxDetailFragmentBase extends Fragment {

    protected InboxDetailCallback callback;
    public String messageId;
    public View rootView;

    public void setCallback(InboxDetailCallback callback) {
        this.callback = callback;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
