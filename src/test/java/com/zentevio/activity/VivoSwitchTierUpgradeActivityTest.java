/*
 * Signs a member in on the stub server, builds the upgrade screen and taps its order control. It
 * then checks that the order-path error toast is shown and that no other screen is started.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zentevio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The tier upgrade's order button: the server replacement offers no order path (accounts stay unpaid), so the app says so. */
@RunWith(RobolectricTestRunner.class)
public class VivoSwitchTierUpgradeActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void theOrderButtonShowsTheOfferErrorWhenNoOrderPathIsGiven() throws Exception {
        server.signInAsAda();
        VivoSwitchTierUpgradeActivity activity = Robolectric.buildActivity(VivoSwitchTierUpgradeActivity.class).setup().get();

        activity.findViewById(R.id.vivo_switch_tier_upgrade_activity_id).performClick();
        // Polls up to 200 times at 50 ms, about ten seconds at most, idling the main looper each
        // round so a toast posted from the answer gets shown. The loop stops as soon as any toast
        // appears.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(activity.getString(R.string.openOrderPathErrorToast), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
