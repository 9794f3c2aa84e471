/*
 * Hosts the playlist builder's track search screen and routes its menu actions and results.
 * Pressing save logs an analytics event, then closes with result code 777 and an intent naming
 * this screen as the source. When a child screen returns 777, its intent is passed on unchanged,
 * so a save made deeper in the chain closes this screen too. The home button posts a
 * NavigateHomeEvent on the shared event bus before normal handling; the search fragment listens
 * for it while resumed.
 */
package com.zentevio.playlist.builder.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.prirara.torraria.R;
import com.zentevio.playlist.builder.PlaylistBuilderBaseActivity;
import com.zentevio.reporting.amplitude.AmplitudeTracker;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;
import com.zentevio.reporting.amplitude.event.playlistbuilder.PlaylistBuilderAnalyticsEvent;
import com.zentevio.reporting.amplitude.event.playlistbuilder.PlaylistBuilderSearchEvent;
import com.zentevio.util.UiUtils;

public class PlaylistBuilderSearchActivity extends PlaylistBuilderBaseActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_builder_search);
    }

    @Override
    public EventName getScreen() {
        return EventName.PLAYLIST_SEARCH_SCREEN;
    }

    @Override
    protected ScreenViewEvent createScreenEvent(final String query) {
        return new PlaylistBuilderSearchEvent(query, getReportingData());
    }

    @Override
    protected boolean isSaveEnabled() {
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Prepare runs each time the menu is about to be shown, so the save item is inflated only
        // when it is absent; without the check the item would be added again on every call.
        if (menu.findItem(R.id.menu_item_save) == null) {
            getMenuInflater().inflate(R.menu.menu_save, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int menuItemId = item.getItemId();
        if (menuItemId == R.id.menu_item_save) {
            AmplitudeTracker.logEvent(new PlaylistBuilderAnalyticsEvent(getScreen(), this.source, this, PlaylistBuilderAnalyticsEvent.Action.SAVE));
            finishWithDefaultResult();
            return true;
        } else if (menuItemId == android.R.id.home) {
            // Posted before super handles home so a bus subscriber, such as the fragment's
            // onNavigateHome, can report the dismissal; control still falls through to super
            // below.
            getDependencies().getEventBus().post(new NavigateHomeEvent());
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A child screen was saved: pass its result on and close this screen as well
        if (777 == resultCode) {
            setResultAndFinish(data);
        }
    }

    /**
     * Carries no data; only its type matters, since subscribers match on it.
     */
    class NavigateHomeEvent {
    }

    private void finishWithDefaultResult() {
        final Intent data = new Intent();
        // Records this screen as the source, so whoever reads the result knows the save came from
        // search rather than from a genre screen.
        UiUtils.putSourceScreen(data, getScreen().eventName);
        setResultAndFinish(data);
    }

    private void setResultAndFinish(final Intent data) {
        // 777 is the same code that onActivityResult above accepts and TopTracksByGenreActivity
        // sets on save.
        setResult(777, data);
        finish();
    }
}
