/*
 * Checks the terms-acceptance screen when createIntent gets null, read here as the missing terms
 * address. The screen is built under Robolectric with a plain Application, and the newest alert
 * dialog is taken from Robolectric's dialog registry. The test then checks the dialog's message,
 * the disabled accept control and that the dialog's positive button closes the screen.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The terms screen: without a terms address it says so, and its only way on closes the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TermsOfUseAcceptanceActivityTest {

    @Test
    public void missingTermsAddressShowsTheErrorAndItsButtonClosesTheScreen() {
        Intent intent = TermsOfUseAcceptanceActivity.createIntent(ApplicationProvider.getApplicationContext(), null);
        TermsOfUseAcceptanceActivity activity =
                Robolectric.buildActivity(TermsOfUseAcceptanceActivity.class, intent).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.could_not_load_terms_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The accept control must stay disabled while no terms have loaded, so the dialog's button
        // is the only way on.
        assertFalse(activity.findViewById(R.id.action_accept).isEnabled());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click posted, so isFinishing reflects the
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
