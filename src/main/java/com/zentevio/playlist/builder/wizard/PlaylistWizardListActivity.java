/*
 * Hosts the playlist wizard's list mode: onCreate checks the session's playlist, applies the
 * session background and puts a WizardListFragment into the fragment frame. The toolbar menu
 * reloads suggestions, switches to swipe mode or finishes the wizard. Switching to swipe mode
 * copies the fragment's tracks into the session as pending tracks, which the swipe screen reads on
 * start. The session, `fromAddResults` and `EXTRA_FROM_ADD_RESULTS` come from BaseWizardActivity.
 */
package com.zentevio.playlist.builder.wizard;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.prirara.torraria.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.playlist.builder.PlaylistBuilderExtras;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.events.ScreenEvent.ReportingEvent;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.util.UiUtils;
import com.zentevio.util.AppSettings;

public class PlaylistWizardListActivity extends BaseWizardActivity {


    /**
     * Builds the launch intent: it carries the add-results flag, the caller's screen name and the
     * caller's playlist builder extras, so both wizard modes receive the same builder context.
     */
    public static Intent createIntent(BaseActivity activity, boolean fromAddResults) {
        Intent i = new Intent(activity, PlaylistWizardListActivity.class);
        i.putExtra(EXTRA_FROM_ADD_RESULTS, fromAddResults);
        UiUtils.putScreenName(i, activity.getScreenName().eventName);
        PlaylistBuilderExtras.put(i, PlaylistBuilderExtras.get(activity));
        return i;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_wizard_list_mode);
        // A session playlist with no id leaves nothing to build into, so the activity closes
        // before it inflates any fragment or background.
        String playlistId = session.getPlaylist().getId();
        if (playlistId == null) {
            finish();
            return;
        }
        // Reuses the background that swipe mode stored in the session, so switching modes keeps
        // the same colours.
        setWindowBackground(session.getBackground());
        // replace rather than add, so a recreated activity holds one list fragment in the frame,
        // not two.
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.fragment_frame, WizardListFragment.newInstance())
            .commit();
    }

    @Override
    public EventName getAnalyticsScreen() {
        return EventName.PLAYLIST_WIZARD_LIST_SCREEN;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppSettings.setLastVisitedScreen(Screen.PLAYLIST_BUILDER_WIZARD_LIST_VIEW.screenName);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_playlist_builder_wizard_list_mode, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_item_playlist_builder_wizard_reload_tracks) {
            reloadTracks();
            return true;
        }

        if (id == R.id.menu_item_playlist_builder_wizard_swipe_mode) {
            openSwipeMode();
            return true;
        }

        if (id == R.id.menu_item_playlist_builder_wizard_done) {
            finishWizard();
            return true;
        }

        // Any other menu item is reported as unhandled.
        return false;
    }

    private void reloadTracks() {
        eventLogger.log(ListEvent.LOAD_MORE_SUGGESTIONS.analyticsEvent);
        getWizardFragment().loadMoreSuggestions(this);
    }

    private void openSwipeMode() {
        WizardListFragment fragment = getWizardFragment();

        // The list's current tracks are handed over through the session;
        // PlaylistWizardSwipeActivity.onCreate consumes and clears them instead of loading new
        // suggestions.
        session.setPendingTracks(fragment.getTracks());

        Intent intent = PlaylistWizardSwipeActivity.createIntent(this, fromAddResults);
        startActivity(intent);
        // A zero transition, plus finish(), makes the mode switch look like an in-place swap and
        // keeps only one wizard mode on the back stack.
        overridePendingTransition(0, 0);
        finish();
    }

    private WizardListFragment getWizardFragment() {
        // Finds the fragment that onCreate placed in the fragment frame.
        return (WizardListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
    }

    /**
     * Each constant builds its reporting event once, when the enum loads, tied to the list view
     * screen.
     */
    public enum ListEvent {
        LOAD_MORE_SUGGESTIONS("loadMoreSuggestions");

        public ReportingEvent analyticsEvent;

        ListEvent(String label) {
            analyticsEvent = new ReportingEvent(Screen.PLAYLIST_BUILDER_WIZARD_LIST_VIEW, label);
        }
    }

}
