/*
 * Runs two scenarios against a signed-in stub server. In the first, a built hub shows a top
 * station card, and tapping it makes the player controller's context that station. In the second,
 * a real sign-in is followed by a switch to kids mode. A hub then created with an intent naming a
 * station plays that station, finishes itself and starts the home activity.
 */
package com.zentevio.activity.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import androidx.test.core.app.ApplicationProvider;

import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.login.LoginManager;
import com.zentevio.modes.ModesManager;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.util.dependencies.DependenciesManager;

import common.AppMode;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The radio tab: the server's top stations fill the carousel; a tapped station card plays that station; kids/car mode leave it. */
@RunWith(RobolectricTestRunner.class)
public class RadioHubActivityTest {

    @Rule
    public final StubServerRule server = StubServerRule.signedInAsAdaStreaming();

    @Test
    public void tappingATopStationCardPlaysIt() throws InterruptedException {
        // setup() runs create, start and resume, and await then waits for the card to appear once
        // the top stations load.
        RadioHubActivity activity = Robolectric.buildActivity(RadioHubActivity.class).setup().get();
        View card = ScreenText.await(activity, "Night Jazz Radio");
        assertNotNull("no card for Night Jazz Radio", card);

        ScreenText.tapRow(card);

        PlayContext playing = DependenciesManager.get().getPlayerController().getPlayContext();
        assertEquals(PlayContext.Type.STATION, playing.getType());
        assertEquals("sas.602", playing.getContentId());
    }

    @Test
    public void inKidsModeItPlaysTheAskedStationAndLeavesForHome() throws InterruptedException {
        Application app = ApplicationProvider.getApplicationContext();
        // The asked station plays for a member signed in as the app signs in (the session, not only the tokens).
        AtomicReference<LoginManager.SigninCallback.SigninResult> signIn = new AtomicReference<>();
        // Signs in through the login manager and stores the callback's outcome; the wait below
        // polls until it arrives, and the assertion requires success.
        DependenciesManager.get().getLoginManager().loginWithoutDialogs(app, "ada@example.org", "harbour-lantern-7", null, true,
                (outcome, message) -> signIn.set(outcome));
        ScreenText.waitFor(() -> signIn.get() != null);
        assertEquals(LoginManager.SigninCallback.SigninResult.Ok, signIn.get());
        ModesManager.setMode(AppMode.KIDS);
        // Discards any activity start already queued, so the start read at the end is the one the
        // hub made.
        shadowOf(app).getNextStartedActivity();

        // Only created, not started or resumed: with the looper idled next, the test checks that
        // creation alone plays the station and leaves.
        RadioHubActivity activity = Robolectric.buildActivity(RadioHubActivity.class,
                RadioHubActivity.createIntent(app, "sas.601", true)).create().get();

        // Runs the main looper's queued tasks so that work posted during creation finishes before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // The home activity is compared by its class name as a string.
        assertEquals("com.zentevio.home.HomeActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        PlayContext playing = DependenciesManager.get().getPlayerController().getPlayContext();
        assertEquals(PlayContext.Type.STATION, playing.getType());
        assertEquals("sas.601", playing.getContentId());
    }
}
