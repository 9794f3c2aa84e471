/*
 * Tests the hearing-profile manager with the SDK's hearing test run to completion in-process. A
 * saved profile turns on the player's processing, is found by a new manager for the same stored
 * user id, and is not found once that id changes. Switching the effect off or confirming it
 * disabled stops it being applied while the profile is kept. The intro screen opens once, flagged
 * as not shown before, and doesn't open again once a profile exists.
 */
package com.zentevio.earprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.test.core.app.ApplicationProvider;

import com.torderia.sdk.OmeEarPrint;
import com.torderia.sdk.OmeHearingTest;
import com.zentevio.earprint.screens.intro.EarPrintIntroManager;
import com.zentevio.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** EarPrint: the hearing test's profile is saved for the signed-in user and applied by the player; the intro shows once. */
@RunWith(RobolectricTestRunner.class)
public class EarPrintManagerTest {

    private static final String INTRO = "com.zentevio.earprint.screens.intro.EarPrintIntroActivity";

    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        appcontext.ContextHolder.init(app);
        // Audio output is declared present and a user id is stored before each test; the second
        // test changes that id to show the profile belongs to one user.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_AUDIO_OUTPUT, true);
        AppSettings.setGuid("member-1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the whole hearing test, hearing every tone at once. */
    private static void runHearingTest(EarPrintManager manager, Activity activity) {
        // A one-element array lets the completion lambda set the flag. heardIt is called up to 100
        // times, one per tone, stopping once the test reports it finished.
        boolean[] finished = {false};
        OmeHearingTest test = manager.getSession().begin(activity, state -> { }, () -> finished[0] = true);
        test.startTest();
        for (int i = 0; i < 100 && !finished[0]; i++) {
            test.heardIt();
        }
        assertTrue(finished[0]);
    }

    private String lastPlayerCommand() {
        String command = null;
        // Drains every service started so far and keeps the command extra of the last one, or null
        // if none; draining also stops a later call from seeing older commands.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            command = intent.getStringExtra("com.torraria.player.COMMAND");
        }
        return command;
    }

    @Test
    public void savedProfileIsAppliedAndKeptForItsUserOnly() {
        EarPrintManager manager = new EarPrintManager(app);
        manager.start(activity);
        runHearingTest(manager, activity);

        OmeEarPrint saved = manager.save(activity, "Mine");

        assertNotNull(saved);
        assertTrue(manager.isApplied());
        assertTrue(manager.isEvenProcessingEnabled(app));
        assertEquals("even_processing_enabled", lastPlayerCommand());

        // A new manager has nothing in memory, so this checks what the saved profile left in
        // storage.
        EarPrintManager afterRestart = new EarPrintManager(app);
        assertTrue(afterRestart.isEnabled());
        assertTrue(afterRestart.hasProfile());
        assertEquals("Mine", afterRestart.getCurrentEarprint().getProfileName());

        // Changing only the stored user id is enough: the same instance now finds no profile and
        // applies nothing.
        AppSettings.setGuid("member-2");
        assertFalse(afterRestart.hasEarPrint());
        assertFalse(afterRestart.isApplied());
    }

    @Test
    public void effectHeldBackOrSwitchedOffIsNotApplied() {
        EarPrintManager manager = new EarPrintManager(app);
        runHearingTest(manager, activity);
        manager.save(activity, "Mine");

        // Switching the effect off sends the disabled command to the player. Turning it back on
        // means the next check covers only confirmEarPrintDisabled.
        manager.setEffectEnabled(false);
        assertFalse(manager.isApplied());
        assertEquals("even_processing_disabled", lastPlayerCommand());
        manager.setEffectEnabled(true);

        manager.confirmEarPrintDisabled(activity);
        assertFalse(manager.isApplied());
        assertTrue(manager.hasProfile());
    }

    @Test
    public void introOpensOnceAndNotForAUserWithAnEarPrint() {
        EarPrintManager manager = new EarPrintManager(app);
        EarPrintIntroManager intro = new EarPrintIntroManager(app, manager);

        intro.show(app);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(INTRO, opened.getComponent().getClassName());
        // The default true makes a missing extra fail this check as well as a wrong one; markShown
        // then records the showing.
        assertFalse(opened.getBooleanExtra("hadAlreadyBeenShown", true));
        intro.markShown();
        assertTrue(intro.wasShown());

        runHearingTest(manager, activity);
        manager.save(activity, "Mine");
        // With a saved profile, show starts no activity at all.
        intro.show(app);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
