package com.zentevio.activity.signin;

import static com.zentevio.activity.ScreenText.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.activity.StubServerRule;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The Facebook connect-account screen, by its own intent (nothing in the first commit opens it): the member's
 * e-mail and password are checked with the server replacement, the Facebook token is linked through the
 * partner's stand-in, and the member is signed in with the linked session; a wrong password shows the app's error.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInConnectAccountToFacebookActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    static <T extends ASignInConnectAccountToExternalProviderActivity> T connect(Class<T> screen, String email, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("thirdPartyToken", "partner-token-1");
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ((EditText) activity.findViewById(R.id.account_creation_signin_email_input)).setText(email);
        ((EditText) activity.findViewById(R.id.account_creation_signin_password_input)).setText(password);
        activity.findViewById(R.id.account_creation_signin_confirm).performClick();
        return activity;
    }

    @Test
    public void connectingFacebookSignsTheMemberIn() throws Exception {
        SignInConnectAccountToFacebookActivity activity =
                connect(SignInConnectAccountToFacebookActivity.class, "ada@example.org", "harbour-lantern-7");

        waitFor(activity::isFinishing);
        assertTrue(DependenciesManager.get().getLoginManager().isLoggedIn());
        assertEquals(721, shadowOf(activity).getResultCode());
        assertFalse(android.text.TextUtils.isEmpty(AppSettings.getSessionId()));
    }

    @Test
    public void aWrongPasswordShowsTheAppsError() throws Exception {
        SignInConnectAccountToFacebookActivity activity =
                connect(SignInConnectAccountToFacebookActivity.class, "ada@example.org", "wrong-password");

        // The progress dialog is an alert dialog too: wait for the error that follows it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        String message = ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
        assertEquals(String.format(activity.getString(R.string.wrong_password), activity.getString(R.string.findpassword_label)), message);
        assertFalse(DependenciesManager.get().getLoginManager().isLoggedIn());
        assertFalse(activity.isFinishing());
    }
}
