/*
 * Feeds the shortcut launcher an intent carrying content id, title, auto-play and launch-app
 * extras, runs only its create step, and checks the intent it then starts. The config swaps in a
 * plain Application, so setUp fills the context holder by hand. In these tests an id beginning
 * alb. is sent through the splash screen to the album screen, and one beginning sas. to the radio
 * home, with the station id handed on. With both flags false nothing is started.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.SplashScreen;
import com.zentevio.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import appcontext.ContextHolder;

/**
 * A home-screen shortcut starts the app at its content: an album's shortcut opens the album (and
 * plays it when the shortcut says so), a station's hands the station to the home screen; a
 * shortcut that doesn't launch the app only closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShortcutsLauncherTest {

    @Before
    public void setUp() {
        // The plain Application skips the app's own startup, so the holder is filled here for the
        // code under test.
        ContextHolder.init(ApplicationProvider.getApplicationContext());
    }

    private Intent launch(String contentId, boolean autoPlay, boolean launchApp) {
        Intent shortcut = new Intent(ApplicationProvider.getApplicationContext(), ShortcutsLauncher.class)
                .putExtra("rhapsody.contentId", contentId)
                .putExtra("rhapsody.contentTitle", "Title")
                .putExtra("rhapsody.isAutoPlay", autoPlay)
                .putExtra("rhapsody.isLaunchApp", launchApp);
        // Only create() runs, so the launcher must decide what to start and finish within that
        // step.
        ShortcutsLauncher launcher = Robolectric.buildActivity(ShortcutsLauncher.class, shortcut).create().get();
        assertTrue(launcher.isFinishing());
        // Null when the launcher started nothing.
        return shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
    }

    @Test
    public void anAlbumShortcutOpensThePlayingAlbum() {
        Intent started = launch("alb.205", true, true);

        assertEquals(SplashScreen.class.getName(), started.getComponent().getClassName());
        assertEquals("rhapsody.activity.AlbumActivity", started.getStringExtra("rhapLauncher"));
        // Uses the album activity's own reader of the intent, so the check doesn't hang on the
        // extra's key.
        assertTrue(AlbumActivity.isPlayAlbumOnLoad(started));
    }

    @Test
    public void aStationShortcutHandsTheStationToHome() {
        Intent started = launch("sas.301", true, true);

        assertEquals("rhapsody.activity.RadioHomeActivity", started.getStringExtra("rhapLauncher"));
        // The station id must arrive under the home screen's own extra key.
        assertEquals("sas.301", started.getStringExtra(HomeActivity.EXTRA_STATION_ID));
    }

    @Test
    public void aShortcutThatDoesNotLaunchTheAppOnlyCloses() {
        // With both flags false the launcher finishes without starting any activity.
        assertNull(launch("alb.205", false, false));
    }
}
