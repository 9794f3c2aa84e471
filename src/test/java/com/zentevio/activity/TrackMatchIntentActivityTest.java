/*
 * Tests the partner MATCH request path. matchRequest has a plain activity call
 * startFromQueryString, takes the intent that call started and builds the match screen from it.
 * One test signs a member in and marks the subscription payable, then waits for the album to open
 * through the splash screen. Another leaves the setting unset and expects a toast and no started
 * screen. A third checks only how the query string becomes extras.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zentevio.R;
import com.zentevio.SplashScreen;
import com.zentevio.util.AppSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A recognition partner's MATCH request (the intent startFromQueryString sends): a paying member's track is searched
 * in the catalog and its album opens through the splash; a free member is turned away.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackMatchIntentActivityTest {

    /**
     * A fresh stub server for each test.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    private TrackMatchIntentActivity matchRequest() {
        // The partner's screen that sends the request.
        android.app.Activity partner = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        TrackMatchIntentActivity.startFromQueryString(partner,
                "action=com.prirara.intents.MATCH&rhapTrackName=Quiet+Hour&rhapArtistName=Mara+Velde+Trio");
        // getNextStartedActivity removes the intent from the shadow's queue, and the match screen
        // is built from that same intent.
        Intent match = shadowOf(partner).getNextStartedActivity();
        assertEquals("com.prirara.intents.MATCH", match.getAction());
        return Robolectric.buildActivity(TrackMatchIntentActivity.class, match).setup().get();
    }

    @Test
    public void matchedTrackOpensItsAlbum() throws Exception {
        server.signInAsAda();
        // The plan is set paid by the test alone (the server's accounts are unpaid).
        AppSettings.putBoolean("/Settings/CurrentSubscriptionPayable", true);
        // The member is signed in and the plan marked payable before the match screen is set up.
        TrackMatchIntentActivity screen = matchRequest();

        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // that follows still returns it.
        ScreenText.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), opened.getComponent().getClassName());
        // The splash screen learns which screen to open from the rhapLauncher extra, and learns
        // the album from the extra checked next.
        assertEquals("rhapsody.activity.AlbumActivity", opened.getStringExtra("rhapLauncher"));
        assertEquals("alb.202", opened.getStringExtra("com.prirara.activity.AlbumActivity.TRACK_ID"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void freeMemberIsTurnedAway() throws Exception {
        server.signInAsAda();
        // With no payable setting, the refusal is expected straight after setup, so the test does
        // not wait here.
        TrackMatchIntentActivity screen = matchRequest();

        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.track_match_unavailable_free), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anAmpersandInTheTrackNameStaysInTheRequest() {
        android.app.Activity partner = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Literal ampersands split the fields, and %26 is decoded inside a value: Salt+%26+Iron
        // becomes "Salt & Iron", with each plus sign turned into a space.
        TrackMatchIntentActivity.startFromQueryString(partner,
                "action=com.prirara.intents.MATCH&rhapTrackName=Salt+%26+Iron&rhapArtistName=Mara+Velde+Trio");
        Intent match = shadowOf(partner).getNextStartedActivity();
        assertEquals("Salt & Iron", match.getStringExtra("com.prirara.intents.extras.TRACK_NAME"));
        assertEquals("Mara Velde Trio", match.getStringExtra("com.prirara.intents.extras.ARTIST_NAME"));
    }
}
