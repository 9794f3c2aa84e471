/*
 * forwarded() starts the activity with the PLAY_STATION action and a station id extra, and returns
 * the next intent the activity started. Each test checks the launcher extra and the extra that the
 * kind of id produces.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Another app's "play station" intent goes on to the start screen with the launcher that the station id calls for. */
@RunWith(RobolectricTestRunner.class)
public class PlayStationIntentActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private Intent forwarded(String stationId) {
        Intent intent = new Intent("com.prirara.intents.PLAY_STATION")
                .setClass(ApplicationProvider.getApplicationContext(), PlayStationIntentActivity.class)
                .putExtra("stationid", stationId);
        PlayStationIntentActivity activity = Robolectric.buildActivity(PlayStationIntentActivity.class, intent).setup().get();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void anArtistStationOpensTheArtistPlayingItsRadio() {
        // A "SAS." id keeps its number and becomes an artist id with the "Art." prefix: SAS.601
        // gives Art.601.
        Intent next = forwarded("SAS.601");
        assertEquals("rhapsody.activity.ArtistActivity", next.getStringExtra("rhapLauncher"));
        assertEquals("Art.601", next.getStringExtra("com.prirara.activity.ArtistActivity.ARTIST_ID"));
    }

    @Test
    public void anotherStationIsPlayedUnderItsLowerCaseId() {
        // Other ids are passed on lower-cased: PS.12 gives ps.12.
        Intent next = forwarded("PS.12");
        assertEquals("playStation", next.getStringExtra("rhapLauncher"));
        assertEquals("ps.12", next.getStringExtra("stationid"));
    }

    @Test
    public void noStationIdOpensTheStationSearch() {
        // An empty id leads to the search. getIntExtra defaults to 0 here, so 3 shows that the
        // area extra was actually set.
        Intent next = forwarded("");
        assertEquals("SearchActivity", next.getStringExtra("rhapLauncher"));
        assertEquals(3, next.getIntExtra("search_area", 0));
    }
}
