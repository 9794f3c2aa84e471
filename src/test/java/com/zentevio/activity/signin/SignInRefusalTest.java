/*
 * Drives the sign-in screen with credentials the server refuses and checks the dialog that
 * follows. Before each test, DependenciesManager's static dependencies field is cleared by
 * reflection. signIn() types the e-mail and password, submits them and polls the main looper until
 * an AlertDialog is showing. One test then follows the dialog's button to the reset page and
 * checks the URL it loads; the other checks the dialog's message and that nobody is signed in.
 */
package com.zentevio.activity.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.zentevio.R;
import com.zentevio.activity.StubServerRule;
import com.zentevio.login.ResetCredentialsWebView;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Sign-ins that the service or the app refuses: weak credentials (on the sign-in that the start opens) lead to the reset page; an account without a subscription is turned away. */
@RunWith(RobolectricTestRunner.class)
public class SignInRefusalTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /** A new app process: no services left from an earlier test of the same JVM (the OAuth client keeps its server). */
    @Before
    public void newProcess() throws Exception {
        // getDeclaredField finds the field whatever its access, and setAccessible lets the test
        // write it.
        java.lang.reflect.Field dependencies = DependenciesManager.class.getDeclaredField("dependencies");
        dependencies.setAccessible(true);
        // The target is null because the field is static.
        dependencies.set(null, null);
    }

    private static AlertDialog signIn(SocialSignInActivity signIn, String email, String password) throws InterruptedException {
        ((EditText) signIn.findViewById(R.id.edittext_email)).setText(email);
        ((EditText) signIn.findViewById(R.id.edittext_password)).setText(password);
        signIn.findViewById(R.id.button_submit).performClick();
        // 600 rounds of 50 ms wait about 30 seconds before giving up with "no dialog shown".
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // isShowing is also checked, so a dialog that was created but already dismissed does
            // not count.
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
                return (AlertDialog) ShadowDialog.getLatestDialog();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog shown");
    }

    @Test
    public void weakCredentialsOpenThePasswordResetPage() throws Exception {
        // fromLanding(R.id.second_button) gives the intent that the landing's second button
        // starts, so the sign-in opens the way the start opens it.
        SocialSignInActivity signIn = Robolectric.buildActivity(SocialSignInActivity.class,
                StartRoute.fromLanding(R.id.second_button)).setup().get();
        AlertDialog dialog = signIn(signIn, "old@example.org", "password");
        assertEquals(signIn.getString(R.string.password_reset_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Idling runs the start of the next screen that the button posted, so
        // getNextStartedActivity can see it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent reset = shadowOf(signIn).getNextStartedActivity();
        assertEquals(ResetCredentialsWebView.class.getName(), reset.getComponent().getClassName());
        ResetCredentialsWebView page = Robolectric.buildActivity(ResetCredentialsWebView.class, reset).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.resetCredentialsWebview)).getLastLoadedUrl();
        // The loaded URL must begin with the reset address.
        assertTrue(url, url.startsWith("https://play.music.example/reset/password?code="));
        // The URL must also carry a non-empty code after "code=".
        assertTrue(url, url.length() > "https://play.music.example/reset/password?code=".length());
    }

    @Test
    public void anAccountWithoutASubscriptionIsTurnedAway() throws Exception {
        // Built with no intent, so this sign-in screen starts with its default setup.
        SocialSignInActivity signIn = Robolectric.buildActivity(SocialSignInActivity.class).setup().get();
        AlertDialog dialog = signIn(signIn, "cara@example.org", "basic-tier-3");

        assertEquals(signIn.getString(R.string.signin_with_no_account_error_message), shadowOf(dialog).getMessage().toString());
        // The refusal must leave the device signed out.
        assertFalse(DependenciesManager.get().getLoginManager().isLoggedIn());
    }
}
