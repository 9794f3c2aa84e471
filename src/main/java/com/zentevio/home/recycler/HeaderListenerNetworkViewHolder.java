/*
 * Home header row holding a listener network view. The constructor tags that view with the HOME
 * reporting screen, and bind ignores the Tag it receives.
 */
package com.zentevio.home.recycler;

import android.view.View;

import butterknife.Bind;

import com.zentevio.profile.listenernetwork.view.ListenerNetworkView;

import common.HomeViewHolder;
import com.zentevio.R;
import com.zentevio.content.Tag;
import com.zentevio.reporting.event.screen.Screen;

public class HeaderListenerNetworkViewHolder extends HomeViewHolder {

    @Bind(R.id.layout_recommended)
    ListenerNetworkView listenerNetworkView;

    public HeaderListenerNetworkViewHolder(View view) {
        super(view);
        listenerNetworkView.setReportingScreen(Screen.HOME);
    }

    @Override
    public void bind(Tag item) {

    }
}
