package com.zentevio.offline.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.zentevio.activity.StubServerRule;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.AppSettings;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appcontext.ContextHolder;

/**
 * Offline playback's clock check: a wall clock set back
 * by two hours against the saved baseline is detected and forgets the last server check; a drift of a minute is
 * only recorded; the system's clock-change broadcast runs the check and takes the service's time as the new baseline.
 */
@RunWith(RobolectricTestRunner.class)
public class SecureClockTest {

    private static final long HOUR = 60 * 60 * 1000L;
    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void setUp() {
        ContextHolder.init(context);
        SecureClock.saveCurrentTime();
    }

    private void baselineAhead(long millis) {
        AppSettings.putLong("SavedTime", System.currentTimeMillis() + millis);
        AppSettings.putLong("SavedElapsedTime", SystemClock.elapsedRealtime());
    }

    @Test
    public void clockSetBackIsDetectedAndForgetsTheLastCheck() {
        assertTrue(AppSettings.getLastChecked() > 0);
        baselineAhead(2 * HOUR);
        SecureClock.checkClockChange(context);
        assertTrue(AppSettings.getLong("DiffTime") >= 2 * HOUR - 1000);
        assertEquals(0L, AppSettings.getLastChecked());
    }

    @Test
    public void smallDriftIsOnlyRecorded() {
        baselineAhead(60 * 1000L);
        SecureClock.checkClockChange(context);
        assertTrue(AppSettings.getLong("DiffTime") > 0);
        assertTrue(AppSettings.getLastChecked() > 0);
    }

    @Test
    public void theClockChangeBroadcastTakesTheServicesTimeAsTheBaseline() throws Exception {
        // signed in as the app signs in: the session's member, which the receiver's resync asks for
        java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        DependenciesManager.get().getLoginManager().loginWithoutDialogs(context, "ada@example.org", "harbour-lantern-7", null, true,
                (outcome, message) -> done.set(true));
        for (int i = 0; i < 250 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(SecureClock.isUserSignedIn());
        baselineAhead(2 * HOUR);
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0L, AppSettings.getLastChecked());
        for (int i = 0; i < 250 && Math.abs(AppSettings.getLong("DiffTime")) > 60 * 1000L; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(Math.abs(AppSettings.getLong("DiffTime")) < 60 * 1000L);
        assertTrue(Math.abs(AppSettings.getLong("SavedTime") - System.currentTimeMillis()) < 60 * 1000L);
    }
}
