package com.zentevio.forceappupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.zentevio.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import appcontext.ContextHolder;

/** A required update: the screen can't be left past its dialog, whose button opens the update. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForceAppUpdateActivityTest {

    @Before
    public void setUp() {
        Context context = ApplicationProvider.getApplicationContext();
        ContextHolder.init(context);
        AppSettings.putString(ForceAppUpdateConfig.KEY_UPDATE_URL, "https://play.music.example/app");
        AppSettings.putString(ForceAppUpdateConfig.KEY_UPDATE_TEXT, "This version stops working soon.");
    }

    @Test
    public void updateDialogStaysAndOpensTheUpdate() {
        ForceAppUpdateActivity activity = Robolectric.buildActivity(
                ForceAppUpdateActivity.class, ForceAppUpdateActivity.createIntent(ApplicationProvider.getApplicationContext()))
                .setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("This version stops working soon.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("https://play.music.example/app", update.getDataString());
        assertTrue(dialog.isShowing());
    }
}
