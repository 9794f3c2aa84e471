/*
 * Stores a minimum version of 999.0, an update address and a message in AppSettings, then starts
 * the SplashScreen and follows its next started activity into ForceAppUpdateActivity. The test
 * checks that its dialog shows the stored message, stays up after back is pressed, and that its
 * positive button starts a view intent for the stored address while the dialog stays open.
 */
package com.zentevio.forceappupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zentevio.SplashScreen;
import com.zentevio.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** A required update (the version check's answer, kept): the start opens the update screen, which can't be left past its dialog, whose button opens the update. */
@RunWith(RobolectricTestRunner.class)
public class ForceAppUpdateActivityTest {

    @Before
    public void setUp() {
        // A minimum version of 999.0 is what sends the splash screen to the update screen, as the
        // test asserts.
        AppSettings.putString(ForceAppUpdateConfig.KEY_MIN_VERSION, "999.0");
        AppSettings.putString(ForceAppUpdateConfig.KEY_UPDATE_URL, "https://play.music.example/app");
        AppSettings.putString(ForceAppUpdateConfig.KEY_UPDATE_TEXT, "This version stops working soon.");
    }

    @Test
    public void updateDialogStaysAndOpensTheUpdate() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(ForceAppUpdateActivity.class.getName(), started.getComponent().getClassName());
        ForceAppUpdateActivity activity = Robolectric.buildActivity(ForceAppUpdateActivity.class, started).setup().get();

        // The update screen shows its dialog as soon as it is set up.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("This version stops working soon.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Pressing back on the dialog must leave it showing.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // The positive button opens the stored address with ACTION_VIEW.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("https://play.music.example/app", update.getDataString());
        // The dialog still shows after the button, so the update screen cannot be passed.
        assertTrue(dialog.isShowing());
    }
}
