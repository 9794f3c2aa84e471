package com.zentevio.offline.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;

import com.zentevio.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appcontext.ContextHolder;

/**
 * Offline playback's clock check: a wall clock set back
 * by two hours against the saved baseline is detected and forgets the last server check; a drift of a minute is
 * only recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class SecureClockTest {

    private static final long HOUR = 60 * 60 * 1000L;
    private final Context context = RuntimeEnvironment.getApplication();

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
}
