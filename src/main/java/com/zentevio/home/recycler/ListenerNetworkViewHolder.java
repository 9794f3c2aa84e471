/*
 * Home row holder that wraps a ListenerNetworkView and tags it with the home screen for reporting.
 */
package com.zentevio.home.recycler;

import android.view.View;

import butterknife.Bind;

import com.zentevio.R;
import com.zentevio.profile.listenernetwork.view.ListenerNetworkView;

import common.HomeViewHolder;
import com.zentevio.reporting.event.screen.Screen;

class ListenerNetworkViewHolder extends HomeViewHolder {
    @Bind({R.id.listenerNetworkView})
    ListenerNetworkView listenerNetworkView;

    public ListenerNetworkViewHolder(View view) {
        super(view);
        // listenerNetworkView must already be bound when super(view) returns, or this throws
        // NullPointerException.
        this.listenerNetworkView.setReportingScreen(Screen.HOME);
    }
}
