/*
 * Shows an inbox message without the enriched layout by placing a RichPushMessageWebView, created
 * in code, inside the layout's backup root frame. On each resume, the record for messageId is
 * fetched from PushInboxManager's inbox and handed to the web view.
 */
package com.zentevio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.android.R;
import com.urbanairship.widget.RichPushMessageWebView;

import common.PushInboxManager;
import o.InboxRecord;

public class InboxDetailNotEnrichedFragment extends InboxDetailFragmentBase {

    RichPushMessageWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.inbox_detail_not_enriched, null);
        FrameLayout backupRoot = (FrameLayout) rootView.findViewById(R.id.inbox_detail_backup_root_view);
        webView = new RichPushMessageWebView(getActivity());
        // MATCH_PARENT on both axes makes the web view fill the frame.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        backupRoot.addView(webView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        InboxRecord message = PushInboxManager.getInstance().getInbox().getMessage(messageId);
        webView.ˊ(message);
    }

}
