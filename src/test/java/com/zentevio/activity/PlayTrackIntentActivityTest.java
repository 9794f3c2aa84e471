/*
 * forwarded() starts the activity with an optional trackid extra and returns the intent it started
 * next. A given id leads to the album screen with a play flag, and a missing id leads to the
 * search.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Another app's "play track": the track's album opens playing it; without a track id, the track search opens. */
@RunWith(RobolectricTestRunner.class)
public class PlayTrackIntentActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private Intent forwarded(String trackId) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PlayTrackIntentActivity.class)
                .putExtra("trackid", trackId);
        return shadowOf(Robolectric.buildActivity(PlayTrackIntentActivity.class, intent).setup().get()).getNextStartedActivity();
    }

    @Test
    public void aTrackIdOpensItsAlbumPlayingIt() {
        // The id is passed with mixed case, Tra.301. The extra is lower-cased before comparison,
        // so the check holds whatever case is forwarded.
        Intent next = forwarded("Tra.301");
        assertEquals("rhapsody.activity.AlbumActivity", next.getStringExtra("rhapLauncher"));
        assertEquals("tra.301", next.getStringExtra("com.prirara.activity.AlbumActivity.TRACK_ID").toLowerCase());
        // The default is false, so true proves that the play flag was set.
        assertTrue(next.getBooleanExtra("com.prirara.activity.AlbumActivity.PLAY_TRACK_FROM_INTENT", false));
    }

    @Test
    public void noTrackIdOpensTheTrackSearch() {
        // A null trackid leads to the search with area 2, whereas the station intent uses 3.
        Intent next = forwarded(null);
        assertEquals("SearchActivity", next.getStringExtra("rhapLauncher"));
        assertEquals(2, next.getIntExtra("search_area", 0));
    }
}
