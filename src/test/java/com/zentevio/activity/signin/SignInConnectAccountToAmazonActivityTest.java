package com.zentevio.activity.signin;

import static com.zentevio.activity.ScreenText.waitFor;
import static org.junit.Assert.assertTrue;

import com.zentevio.activity.StubServerRule;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Amazon connect-account screen, by its own intent (nothing in the first commit opens it): the Amazon token
 * is linked through the partner's stand-in to the account checked with the server replacement, and the member
 * is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInConnectAccountToAmazonActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void connectingAmazonSignsTheMemberIn() throws Exception {
        SignInConnectAccountToAmazonActivity activity = SignInConnectAccountToFacebookActivityTest.connect(
                SignInConnectAccountToAmazonActivity.class, "ben@example.org", "synth-walk-42");

        waitFor(activity::isFinishing);
        assertTrue(DependenciesManager.get().getLoginManager().isLoggedIn());
    }
}
