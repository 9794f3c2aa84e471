/*
 * Two Robolectric tests put the app in kids mode and show KidsModeExitDialog over a bare Activity,
 * then act on the dialog's R.id.koi view. A long press leaves kids mode and shows a toast, while a
 * plain tap keeps kids mode on. The @Config line runs the tests with a plain Application in place
 * of the one the manifest names.
 */
package com.zentevio.modes.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.zentevio.R;
import com.zentevio.modes.ModesManager;

import common.AppMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Leaving kids mode: only the dialog's challenge (a long press on the fish) leaves it; a tap doesn't. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KidsModeExitDialogTest {

    private View showDialog() {
        ModesManager.setMode(AppMode.KIDS);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KidsModeExitDialog dialog = KidsModeExitDialog.newInstance();
        dialog.show(activity.getFragmentManager(), "exit");
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is already created because of the pending transactions run above, so its view
        // tree can be searched here.
        return dialog.getDialog().findViewById(R.id.koi);
    }

    @Test
    public void theChallengeLeavesKidsMode() {
        View fish = showDialog();

        // performLongClick calls the long-click listener directly, so the asserts below need no
        // looper idling first.
        fish.performLongClick();

        assertFalse(ModesManager.isKidsMode());
        // ShadowToast records each toast when it is shown, so the latest text can be read without
        // a visible window.
        assertEquals("Kids mode is off", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTapStaysInKidsMode() {
        View fish = showDialog();

        fish.performClick();

        assertTrue(ModesManager.isKidsMode());
    }
}
