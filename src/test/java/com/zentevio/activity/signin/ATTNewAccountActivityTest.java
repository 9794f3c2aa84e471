/*
 * Fills in and submits the new-account form, then checks either the validation dialog or the full
 * creation and sign-in. fill() sets the three text fields, clicks create and idles the main looper
 * so a dialog posted by the click is already showing when a test reads
 * ShadowDialog.getLatestDialog(). The success test waits for the success dialog, presses its
 * positive button and then waits for the activity to finish.
 */
package com.zentevio.activity.signin;

import static com.zentevio.activity.ScreenText.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.zentevio.R;
import com.zentevio.activity.StubServerRule;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The carrier's new-account form, by its own intent (a partner's build opens it; this one doesn't): a form
 * whose passwords differ and are short lists those fields and makes nothing; a right form makes the account
 * on the server replacement, and the dialog that says so signs the new member in.
 */
@RunWith(RobolectricTestRunner.class)
public class ATTNewAccountActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private ATTNewAccountActivity fill(String email, String password, String retyped) {
        ATTNewAccountActivity activity = Robolectric.buildActivity(ATTNewAccountActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.account_creation_signin_email_input)).setText(email);
        ((EditText) activity.findViewById(R.id.account_creation_signin_password_input)).setText(password);
        ((EditText) activity.findViewById(R.id.new_account_create_password_retype)).setText(retyped);
        activity.findViewById(R.id.new_account_create_button).performClick();
        // Without this idle, a dialog posted to the main looper would not exist yet and the latest
        // dialog would be stale or null.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aFormWithWrongPasswordsListsThem() {
        ATTNewAccountActivity activity = fill("not-an-address", "abc", "abd");

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The expected message is the invalid_form heading, then one "\n- " line per failing field
        // in this order: e-mail, mismatch, password. With "not-an-address", "abc" and "abd", all
        // three fail.
        assertEquals(activity.getString(R.string.invalid_form) + "\n- " + activity.getString(R.string.email)
                        + "\n- " + activity.getString(R.string.password_mismatch_field_label)
                        + "\n- " + activity.getString(R.string.invalid_password_label),
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void aRightFormMakesTheAccountAndSignsTheMemberIn() throws Exception {
        ATTNewAccountActivity activity = fill("new.member@example.org", "sunrise-22", "sunrise-22");

        // The title is compared because other dialogs can be the latest one first; waitFor polls
        // until the success dialog is.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && activity.getString(R.string.newaccount_membercreationsuccessful)
                .equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(activity::isFinishing);
        assertTrue(DependenciesManager.get().getLoginManager().isLoggedIn());
        // After finishing, the activity's result code must be 721, the same value the
        // connect-account test expects.
        assertEquals(721, shadowOf(activity).getResultCode());
    }
}
