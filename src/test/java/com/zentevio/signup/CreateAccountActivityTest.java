/*
 * Drives the two-step account creation screen against a stub server rule: the e-mail, then the
 * password, each submitted with the same next button. The helper overloads build the screen either
 * from the intent that the start's landing fires, or bare; the last overload fills in both steps.
 * Outcomes that need the server's reply are polled with await, which sleeps and then drains the
 * main looper. The invalid e-mail case needs a single idle only, because it never gets past the
 * e-mail step.
 */
package com.zentevio.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zentevio.R;
import com.zentevio.activity.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sign-up (the start's sign-in landing, "Sign up"): the e-mail step, then the password step, against the server replacement;
 * then the subscription offer, which the in-app billing stand-in doesn't sell (unpaid).
 */
@RunWith(RobolectricTestRunner.class)
public class CreateAccountActivityTest {

    /**
     * The rule provides the stub server for each test; the unreachable-service test stops it
     * before signing up.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    /** The sign-up that the start's sign-in landing opens ("Sign up"), its two steps filled in. */
    private CreateAccountActivity signUpFromTheStart(String email, String password) throws Exception {
        // The sign-up is built from the intent that the landing's first button starts, so the
        // screen gets the same extras it gets in the app.
        Intent signUp = com.zentevio.activity.signin.StartRoute.fromLanding(R.id.first_button);
        return signUp(Robolectric.buildActivity(CreateAccountActivity.class, signUp).setup().get(), email, password);
    }

    private CreateAccountActivity signUp(String email, String password) {
        return signUp(Robolectric.buildActivity(CreateAccountActivity.class).setup().get(), email, password);
    }

    /**
     * Fills in both steps but does not wait after the second click; each caller polls for the
     * result it expects.
     */
    private CreateAccountActivity signUp(CreateAccountActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.edit_user_name)).setText(email);
        activity.findViewById(R.id.next_button).performClick();
        // Idling lets the screen switch to the password step before that field is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        EditText passwordField = activity.findViewById(R.id.edit_password);
        // A null field here means the e-mail step did not move on.
        assertNotNull("the password step follows the e-mail step", passwordField);
        passwordField.setText(password);
        activity.findViewById(R.id.next_button).performClick();
        return activity;
    }

    /**
     * Polls up to 200 times with 50 ms sleeps, about 10 seconds. The condition is checked once
     * more after the loop, so a result that turns true on the last idle still passes.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // The sleep gives background work time to finish; the idle that follows runs the
            // callbacks that work posted to the main thread.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void aNewEmailOpensAnAccountAndGoesOnToTheOfferWhichTheStoreDoesNotSell() throws Exception {
        CreateAccountActivity activity = signUpFromTheStart("dora@example.org", "quiet-river-5");

        // A one-element array lets the lambda keep its result, since a lambda can only capture
        // effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity hands each started intent out once, so once found it is kept in
        // the array and not read again.
        await(() -> next[0] != null || (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(OfferSubActivity.class.getName(), next[0].getComponent().getClassName());
        // The sign-up screen finishes once it has started the offer.
        assertTrue(activity.isFinishing());
        // The server now knows her: her sign-in works.
        assertNotNull(server.signIn("dora@example.org", "quiet-river-5").access_token);

        // The offer: the in-app billing stand-in sells nothing (unpaid), and the offer says so.
        OfferSubActivity offer = Robolectric.buildActivity(OfferSubActivity.class, next[0]).setup().get();
        // Tapping subscribe on the offer is expected to raise a dialog rather than start anything.
        offer.findViewById(R.id.offer_sub_subscribe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog unavailable = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(unavailable.isShowing());
        assertEquals(offer.getString(R.string.offer_sub_unavailable_message),
                ((android.widget.TextView) unavailable.findViewById(android.R.id.message)).getText().toString());
        // A null next intent shows the offer started no further screen.
        assertNull(shadowOf(offer).getNextStartedActivity());
    }

    @Test
    public void anEmailThatHasAnAccountShowsTheExistsDialogWhichLeadsToSignIn() throws Exception {
        CreateAccountActivity activity = signUp("ada@example.org", "another-pass-9");

        // The dialog follows the server's reply, which arrives asynchronously, so the test waits
        // until one is showing.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.create_account_email_exists_title),
                shadowOf(dialog).getTitle().toString());

        // Its "set password" goes on to the sign-in with this screen as the source.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the button before the started screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(com.zentevio.activity.signin.SocialSignInActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Like a successful sign-up, this path finishes the sign-up screen after starting the next
        // one.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aServiceThatCantBeReachedShowsTheGenericError() throws Exception {
        // With the server stopped, the sign-up request cannot reach it, and the error dialog
        // follows.
        stubs.server.StubServer.stop();
        CreateAccountActivity activity = signUp("dora@example.org", "quiet-river-5");

        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.create_account_error_title),
                shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void anInvalidEmailStaysOnTheEmailStepWithItsError() {
        // Built without an intent, because validation happens before any request is made.
        CreateAccountActivity activity = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_user_name)).setText("dora.example.org");
        activity.findViewById(R.id.next_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.error_text_view).getVisibility());
        // The password field's absence from the view tree shows the second step was never shown.
        assertNull(activity.findViewById(R.id.edit_password));
    }
}
