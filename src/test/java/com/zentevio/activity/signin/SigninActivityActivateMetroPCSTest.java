package com.zentevio.activity.signin;

import static com.zentevio.activity.ScreenText.awaitStarted;
import static com.zentevio.activity.ScreenText.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.zentevio.R;
import com.zentevio.activity.OnboardingDownloadActivity;
import com.zentevio.activity.StubServerRule;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The carrier activation (by its own intent: no file names an opener): a carrier member signed in gives its
 * account an e-mail and password on the server replacement, then signs in with them and goes on to the
 * download onboarding (the device is on Wi-Fi). One test: the screen builds its service address once, when
 * its class loads, and each test's server replacement has a port of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class SigninActivityActivateMetroPCSTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void theCarrierMemberSetsAnEmailAndPasswordAndSignsInWithThem() throws Exception {
        server.signInAsAdaThroughTheApp();
        AppSettings.putString("/Settings/Carrier/UserName", "5550100");
        AppSettings.putString("/Settings/Carrier/Token", "carrier-token");
        SigninActivityActivateMetroPCS activity = Robolectric.buildActivity(SigninActivityActivateMetroPCS.class).setup().get();

        // the form is checked on the device first: passwords that differ and are short are listed, nothing is sent
        fill(activity, "ada.new@example.org", "short", "shorter");
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("invalidFormErrorDialogFragment") != null);
        assertEquals(activity.getString(R.string.signin_metropcs_pcs_signin_failed_prefix)
                        + "\n- " + activity.getString(R.string.signin_metropcs_pcs_password_mismatch_error)
                        + "\n- " + activity.getString(R.string.signin_metropcs_pcs_password_invalid),
                SigninActivityActivateMetroPCS.getErrorMessage(activity));

        // another account's e-mail is refused by the service
        fill(activity, "ben@example.org", "new-harbour-8", "new-harbour-8");
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("emailPassErrorDialogFragment") != null);
        assertTrue(SigninActivityActivateMetroPCS.getSubmitButton(activity).isEnabled());

        fill(activity, "ada.new@example.org", "new-harbour-8", "new-harbour-8");
        Intent next = awaitStarted(activity);
        assertEquals(OnboardingDownloadActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(DependenciesManager.get().getLoginManager().isLoggedIn());
        assertFalse(StubServerRule.sessionToken("ada.new@example.org", "new-harbour-8").contains("<"));
        assertTrue(StubServerRule.sessionToken("ada@example.org", "harbour-lantern-7").contains("<"));
        assertNull(activity.getFragmentManager().findFragmentByTag("genericErrorDialogFragment"));
    }

    private static void fill(SigninActivityActivateMetroPCS activity, String email, String password, String again) {
        ((EditText) activity.findViewById(R.id.account_creation_signin_email_input)).setText(email);
        ((EditText) activity.findViewById(R.id.account_creation_signin_password_input)).setText(password);
        ((EditText) activity.findViewById(R.id.password_two)).setText(again);
        activity.findViewById(R.id.submit_email_password_button).performClick();
    }
}
