/*
 * Shows a list of matched listener profiles. onCreate sets the layout, binds the three views, sets
 * up the recycler and asks the taste service for matched users, handing this activity to the
 * callback. showProfiles and showError each hide the progress bar and reveal either the filled
 * list or the error text. The nested enum gives each listed source its own tracking event on this
 * screen.
 */
package com.zentevio.profile.listenernetwork;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zentevio.activity.BaseActivity;
import com.zentevio.profile.Profile;
import com.zentevio.profile.listenernetwork.recycler.ListenerNetworkRecyclerView;

import java.util.List;

import common.Analytics;
import common.DataManager;
import common.ListenerNetworkCallback;
import com.zentevio.reporting.event.screen.Screen;
import common.TrackingEvent;

public class ListenerNetworkActivity extends BaseActivity {

    @Bind(2131689674) ListenerNetworkRecyclerView recyclerView;
    @Bind(2131689672) ProgressBar progressBar;
    @Bind(2131689673) TextView errorMessage;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the three @Bind views
        // inside it; recyclerView.setup then relies on that field being non-null.
        getContentContainer().setContentLayout(2130903076);
        ButterKnife.bind(this);
        recyclerView.setup();
        loadProfiles();
    }

    private void loadProfiles() {
        DataManager.getTasteService().getMatchedUsers(15, 5,
                new ListenerNetworkCallback(this));
    }

    public void showProfiles(List<Profile> profiles) {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setProfiles(profiles);
    }

    public void showError() {
        progressBar.setVisibility(View.GONE);
        errorMessage.setVisibility(View.VISIBLE);
    }

    @Override protected void onResume() {
        super.onResume();
        Analytics.trackScreen(Screen.LISTENER_NETWORK);
        // Runs after onCreate and on every return to the screen, so the adapter is refreshed even
        // before loadProfiles has returned anything.
        recyclerView.getProfileAdapter().refresh();
    }

    public enum ListenerNetworkSource {
        TOP_LISTENERS("LLM_topListeners"),
        FRIENDS("LLM_friends"),
        SINGLE_USER_PLAYLIST("LLM_suggestedListenerPlaylist"),
        USER_AVATAR("LLM_suggestedListenerProfile"),
        USER_FOLLOW("LLM_suggestedListenerFollow");

        public final TrackingEvent trackingEvent;

        /**
         * Every constant's event uses the LISTENER_NETWORK screen and differs only by its label
         * string.
         */
        ListenerNetworkSource(final String name) {
            this.trackingEvent = new TrackingEvent(Screen.LISTENER_NETWORK, name);
        }
    }
}
