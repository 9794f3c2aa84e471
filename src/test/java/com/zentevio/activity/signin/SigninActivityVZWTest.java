package com.zentevio.activity.signin;

import static com.zentevio.activity.ScreenText.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.zentevio.R;
import com.zentevio.activity.StubServerRule;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The carrier's sign-in screen (its sign-in screen type is the partner build's value), by its own intent (a
 * partner's build names its sign-in screen; this one names none): the member's e-mail and password sign in
 * against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class SigninActivityVZWTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void theCarrierSignInSignsTheMemberIn() throws Exception {
        SigninActivityVZW activity = Robolectric.buildActivity(SigninActivityVZW.class).setup().get();
        ((EditText) activity.findViewById(R.id.account_creation_signin_email_input)).setText("ada@example.org");
        ((EditText) activity.findViewById(R.id.account_creation_signin_password_input)).setText("harbour-lantern-7");
        activity.findViewById(R.id.initial_offer_signin_button).performClick();

        waitFor(activity::isFinishing);
        assertTrue(DependenciesManager.get().getLoginManager().isLoggedIn());
        assertEquals(721, shadowOf(activity).getResultCode());
    }
}
