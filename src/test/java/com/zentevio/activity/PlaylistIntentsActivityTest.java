/*
 * Before each test, setUp gives ContextHolder the application context. handOn builds the activity
 * with a given action and playlist id pp.501, asserts that it finishes straight away, and returns
 * the intent it started. The PLAY_PLAYLIST action routes through the splash screen with the
 * playlist launcher extra and a play-on-load flag; ACTION_VIEW carries the same id without that
 * flag.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.SplashScreen;
import com.zentevio.playlist.details.PlaylistActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appcontext.ContextHolder;

/**
 * The playlist intent: PLAY_PLAYLIST starts the app at the playlist, which plays on load; any other
 * action opens it without playing.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistIntentsActivityTest {

    @Before
    public void setUp() {
        ContextHolder.init(ApplicationProvider.getApplicationContext());
    }

    private Intent handOn(String action) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PlaylistIntentsActivity.class)
                .setAction(action).putExtra("playlistid", "pp.501");
        PlaylistIntentsActivity activity = Robolectric.buildActivity(PlaylistIntentsActivity.class, intent).setup().get();
        // The activity only hands the intent on, so it must already be finishing once setup
        // returns.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void playPlaylistStartsTheAppAtThePlaylistPlayingIt() {
        Intent started = handOn("com.prirara.intents.PLAY_PLAYLIST");

        // The start goes through SplashScreen, and the launcher extra names the playlist screen as
        // the target.
        assertEquals(SplashScreen.class.getName(), started.getComponent().getClassName());
        assertEquals("rhapsody.activity.PlaylistActivity", started.getStringExtra("rhapLauncher"));
        assertEquals("pp.501", started.getStringExtra("com.prirara.activity.PlaylistActivity.PLAYLIST_ID"));
        // shouldPlayOnLoad reads from the forwarded intent whether the playlist starts playing
        // once loaded.
        assertTrue(PlaylistActivity.shouldPlayOnLoad(started));
    }

    @Test
    public void anotherActionOpensThePlaylistWithoutPlaying() {
        Intent started = handOn(Intent.ACTION_VIEW);

        assertEquals("pp.501", started.getStringExtra("com.prirara.activity.PlaylistActivity.PLAYLIST_ID"));
        // For ACTION_VIEW the playlist id is still forwarded, but shouldPlayOnLoad reports no
        // play.
        assertFalse(PlaylistActivity.shouldPlayOnLoad(started));
    }
}
