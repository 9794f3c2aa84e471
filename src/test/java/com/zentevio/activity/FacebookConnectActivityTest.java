package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Facebook step screen, started through its own intent (no built screen opens it): its step extra picks the
 * authorization or the account connection, and the outcome is its result; without a Facebook session (stand-in)
 * both end unconnected.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookConnectActivityTest {

    private static final String STEP = "com.prirara.activity.FacebookConnectActivity.ACTION_FLAG";

    private static FacebookConnectActivity start(Integer step) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), FacebookConnectActivity.class);
        if (step != null) {
            intent.putExtra(STEP, step);
        }
        return Robolectric.buildActivity(FacebookConnectActivity.class, intent).create().get();
    }

    @Test
    public void eachStepEndsInTheFailedResultAndNoStepLeavesTheScreenOpen() {
        for (int step : new int[] {0, 1}) {
            FacebookConnectActivity activity = start(step);
            assertTrue(activity.isFinishing());
            assertEquals(3, shadowOf(activity).getResultCode());
        }
        assertFalse(start(null).isFinishing());
    }
}
