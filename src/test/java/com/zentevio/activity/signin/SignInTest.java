/*
 * Drives the e-mail sign-in screen against each test's stub server and reaches it the way a
 * signed-out device does. Setup runs the launcher's chain of screens through StartRoute, taps the
 * landing's second button, and builds SocialSignInActivity from the intent that tap starts. Each
 * test fills and submits the form. It then either polls the main looper for the error dialog, or
 * follows the hand-off to StartActivity and reads which screen that one starts next.
 */
package com.zentevio.activity.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zentevio.R;
import com.zentevio.activity.StartActivity;
import com.zentevio.activity.StubServerRule;
import com.zentevio.home.HomeActivity;
import com.zentevio.login.LoginManager;
import com.zentevio.onboarding.activity.WelcomeActivity;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


/**
 * Signing in against the server replacement, on the e-mail sign-in screen that the start opens for a signed-out device
 * (launcher -> splash -> start -> the sign-in landing's "Sign in" -> the e-mail sign-in).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private ActivityController<SocialSignInActivity> controller;

    @Before
    public void openSignInFromTheStart() throws Exception {
        // fromLanding blocks until the tap starts a screen, polling for up to 30 s; setup then
        // takes the sign-in screen through create, start and resume.
        controller = Robolectric.buildActivity(SocialSignInActivity.class, StartRoute.fromLanding(R.id.second_button)).setup();
    }

    @After
    public void closeSignIn() {
        // Finishes, in order, the lifecycle that setup began.
        controller.pause().stop().destroy();
    }

    private void submit(String email, String password) {
        SocialSignInActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.edittext_email)).setText(email);
        ((EditText) activity.findViewById(R.id.edittext_password)).setText(password);
        // The filled fields must enable submit, so a form problem fails here, before any request
        // reaches the server.
        assertTrue(activity.findViewById(R.id.button_submit).isEnabled());
        activity.findViewById(R.id.button_submit).performClick();
    }

    private Dialog awaitDialog() throws InterruptedException {
        // This allows up to 200 rounds of 50 ms, about 10 s, for the sign-in's reply to post its
        // dialog.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The latest dialog may already have been dismissed, so only one that is still showing
            // counts.
            if (dialog != null && dialog.isShowing()) {
                return dialog;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog shown");
    }

    @Test
    public void wrongPasswordShowsTheSignInError() throws Exception {
        submit("ada@example.org", "wrong-password");

        Dialog dialog = awaitDialog();
        // android.R.id.message is the text view that holds an AlertDialog's message.
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(controller.get().getString(R.string.login_bad_credentials_message), message.getText().toString());
        assertFalse(DependenciesManager.get().getLoginManager().isLoggedIn());
    }

    /** Signs in, then runs the start screen that the sign-in hands on to: the screen that it starts. */
    private String screenAfterSignIn(String email, String password) throws InterruptedException {
        submit(email, password);
        // awaitNextScreen takes the first screen started after submit off the application's queue,
        // so the later call sees the one after it.
        Intent start = StartRoute.awaitNextScreen();
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        // The sign-in screen must have left 721 as its result code before handing on.
        assertEquals(721, shadowOf(controller.get()).getResultCode());
        Robolectric.buildActivity(StartActivity.class, start).setup();
        // Running StartActivity makes it start the screen it routes this member to, which is
        // caught here.
        return StartRoute.awaitNextScreen().getComponent().getClassName();
    }

    @Test
    public void aMemberWhoAcceptedTheTermsGoesHome() throws Exception {
        assertEquals(HomeActivity.class.getName(), screenAfterSignIn("ada@example.org", "harbour-lantern-7"));
    }

    @Test
    public void aMemberWhoHasNotAcceptedTheTermsGoesToOnboarding() throws Exception {
        assertEquals(WelcomeActivity.class.getName(), screenAfterSignIn("dan@example.org", "first-light-5"));
    }
}
