/*
 * Shows the top tracks of one genre, chosen on the search screen, in a fragment placed in the
 * activity's frame. createIntent packs the genre's id and name, the source screen and the calling
 * activity's playlist builder extras. onCreate reads the id and name back and closes at once when
 * no id is present. Save logs an analytics event and finishes with result 777 and this screen as
 * the source, which the search activity treats as a save and forwards.
 */
package com.zentevio.playlist.builder.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.prirara.torraria.R;
import com.zentevio.content.ContentGenre;
import com.zentevio.playlist.builder.PlaylistBuilderBaseActivity;
import com.zentevio.playlist.builder.PlaylistBuilderExtras;
import com.zentevio.reporting.amplitude.AmplitudeTracker;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;
import com.zentevio.reporting.amplitude.event.playlistbuilder.PlaylistBuilderAnalyticsEvent;
import com.zentevio.reporting.amplitude.event.playlistbuilder.TopTracksByGenreEvent;
import com.zentevio.util.UiUtils;

public class TopTracksByGenreActivity extends PlaylistBuilderBaseActivity {

    /**
     * Set only by readExtras; it stays null when the intent has no extras or no GENRE_ID, which
     * makes onCreate finish.
     */
    private String genreId;
    private String genreName;

    public static Intent createIntent(final Activity activity, final ContentGenre genre, final String source) {
        final Intent intent = new Intent(activity, TopTracksByGenreActivity.class);
        intent.putExtra("GENRE_NAME", genre.getName());
        intent.putExtra("GENRE_ID", genre.getId());
        UiUtils.putSourceScreen(intent, source);
        // Copies the playlist builder extras of the calling activity into the new intent.
        PlaylistBuilderExtras.put(intent, PlaylistBuilderExtras.get(activity));
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_track_by_genre);
        readExtras();

        // The return stops here, so no title or fragment is set up on a screen that is already
        // finishing.
        if (this.genreId == null) {
            this.finish();
            return;
        }

        setTitle(getString(R.string.genre_title, this.genreName));

        final TopTracksByGenreFragment fragment = TopTracksByGenreFragment.newInstance(this.genreId, this.genreName);
        // replace puts the fragment in the frame in place of whatever it held.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_frame, fragment).commit();
    }

    @Override
    public EventName getScreen() {
        return EventName.PLAYLIST_SEARCH_GENRE_TOP_TRACKS_SCREEN;
    }

    @Override
    protected ScreenViewEvent createScreenEvent(final String genreName) {
        // Uses its argument, not the genreName field read from the extras.
        return new TopTracksByGenreEvent(genreName, getReportingData());
    }

    @Override
    protected boolean isSaveEnabled() {
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Prepare runs before each display, so the save item is inflated only once.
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

            final Intent data = new Intent();
            UiUtils.putSourceScreen(data, getScreen().eventName);

            // 777 is the code PlaylistBuilderSearchActivity.onActivityResult checks, so that
            // screen also closes and passes this data, with this screen as the source, onward.
            setResult(777, data);
            finish();
            return true;

        }
        // Any other item, including home, is left to the base class.
        return super.onOptionsItemSelected(item);

    }

    private void readExtras() {
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.genreId = extras.getString("GENRE_ID");
            this.genreName = extras.getString("GENRE_NAME");
        }
    }
}
