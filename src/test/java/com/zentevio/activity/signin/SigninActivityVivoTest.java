package com.zentevio.activity.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zentevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The partner's (Vivo's) sign-in screen, by its own intent (a partner's build names it; this one names none): its sign-up button opens the app's sign-up. */
@RunWith(RobolectricTestRunner.class)
public class SigninActivityVivoTest {

    @Test
    public void theSignUpButtonOpensTheSignUp() {
        SigninActivityVivo activity = Robolectric.buildActivity(SigninActivityVivo.class).setup().get();

        activity.findViewById(R.id.vivo_sign_up_button).performClick();

        Intent signUp = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreSignInActivity.class.getName(), signUp.getComponent().getClassName());
        assertTrue(signUp.getBooleanExtra("EXTRA_LAUNCH_SIGNUP_FLOW", false));
    }
}
