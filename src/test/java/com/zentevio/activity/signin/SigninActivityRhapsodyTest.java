package com.zentevio.activity.signin;

import static com.zentevio.activity.ScreenText.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zentevio.R;
import com.zentevio.activity.StubServerRule;
import com.zentevio.onboarding.activity.WelcomeActivity;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The older e-mail sign-in screen (ASigninActivity), by its own intent (a partner's build names its sign-in
 * screen; this one names none): a member's sign-in through the server replacement ends the screen with the
 * sign-in's result and sends a member who hasn't been through onboarding to it; a wrong password signs no one in.
 */
@RunWith(RobolectricTestRunner.class)
public class SigninActivityRhapsodyTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private SigninActivityRhapsody submit(String email, String password) {
        ActivityController<SigninActivityRhapsody> controller = Robolectric.buildActivity(SigninActivityRhapsody.class).setup();
        SigninActivityRhapsody activity = controller.get();
        ((EditText) activity.findViewById(R.id.account_creation_signin_email_input)).setText(email);
        ((EditText) activity.findViewById(R.id.account_creation_signin_password_input)).setText(password);
        activity.findViewById(R.id.account_creation_signin_signin).performClick();
        return activity;
    }

    @Test
    public void aMembersSignInEndsTheScreenAndOpensOnboarding() throws Exception {
        SigninActivityRhapsody activity = submit("dan@example.org", "first-light-5");

        waitFor(activity::isFinishing);
        assertTrue(DependenciesManager.get().getLoginManager().isLoggedIn());
        assertEquals(721, shadowOf(activity).getResultCode());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(DependenciesManager.get().getLoginManager().isLoggingIn());
    }

    @Test
    public void aWrongPasswordSignsNoOneIn() throws Exception {
        SigninActivityRhapsody activity = submit("ada@example.org", "wrong-password");

        waitFor(() -> !DependenciesManager.get().getLoginManager().isLoggingIn());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DependenciesManager.get().getLoginManager().isLoggedIn());
        assertFalse(activity.isFinishing());
    }
}
