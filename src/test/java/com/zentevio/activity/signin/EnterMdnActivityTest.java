/*
 * Opens the phone-number screen with "(913) 555-0142" passed through createIntent, types a number
 * and submits it. The screen either finishes with RESULT_OK or stays open with an error on the
 * input layout. The digits-only entry "9135550142" is expected to match the formatted number, so
 * punctuation must not affect the comparison.
 */
package com.zentevio.activity.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.zentevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sprint's sign-in asks for the phone number that its link named: only that number goes on. */
@RunWith(RobolectricTestRunner.class)
public class EnterMdnActivityTest {

    private EnterMdnActivity submit(String entered) {
        // A plain Activity is built here just to give createIntent its context.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EnterMdnActivity activity = Robolectric.buildActivity(EnterMdnActivity.class,
                EnterMdnActivity.createIntent(caller, "(913) 555-0142")).setup().get();
        ((EditText) activity.findViewById(R.id.mdn_input)).setText(entered);
        activity.findViewById(R.id.submit).performClick();
        return activity;
    }

    @Test
    public void theNumberOfTheLinkGoesOn() {
        EnterMdnActivity activity = submit("9135550142");

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void anotherNumberShowsTheErrorAndStays() {
        EnterMdnActivity activity = submit("9135550199");

        // "9135550199" differs only in its last digits, yet the screen must not finish; the error
        // sits on the TextInputLayout, not in a dialog.
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.enter_mdn_error),
                ((TextInputLayout) activity.findViewById(R.id.mdn_layout)).getError().toString());
    }
}
