/*
 * Two Robolectric tests show the car mode disclaimer dialog over a bare Activity after switching
 * the app to car mode. In one test the dialog's agree button is clicked; in the other the dialog
 * is cancelled. Each test then reads whether the disclaimer is recorded as accepted and whether
 * car mode is still on.
 */
package com.zentevio.modes.car;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zentevio.R;
import com.zentevio.modes.ModesManager;

import common.AppMode;
import common.CarModeDisclaimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Car mode's disclaimer: agreeing keeps car mode; closing it without agreeing returns to the normal app. */
@RunWith(RobolectricTestRunner.class)
public class CarModeLegalDisclaimerDialogTest {

    private CarModeLegalDisclaimerDialog show(Activity activity) {
        // The mode is set before the dialog appears, so each test starts in car mode, and
        // closingWithoutAgreeingLeavesCarMode can show the dialog switching it off.
        ModesManager.setMode(AppMode.CAR);
        CarModeLegalDisclaimerDialog dialog = CarModeLegalDisclaimerDialog.newInstance();
        dialog.show(activity.getFragmentManager(), "disclaimer");
        // Running pending transactions attaches the fragment synchronously, so getDialog() is not
        // null when the callers use it.
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void agreeingKeepsCarMode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CarModeLegalDisclaimerDialog dialog = show(activity);

        dialog.getDialog().findViewById(R.id.btnAgree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(CarModeDisclaimer.isAccepted(activity));
        assertTrue(ModesManager.isCarModeOn());
    }

    @Test
    public void closingWithoutAgreeingLeavesCarMode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CarModeLegalDisclaimerDialog dialog = show(activity);

        // cancel(), unlike a plain dismiss, fires the dialog's cancel listener, just as the back
        // key or a touch outside the dialog would.
        dialog.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(CarModeDisclaimer.isAccepted(activity));
        assertFalse(ModesManager.isCarModeOn());
    }
}
