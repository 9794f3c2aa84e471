package com.zentevio.activity.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.zentevio.R;
import com.zentevio.activity.StubServerRule;
import com.zentevio.onboarding.activity.WelcomeActivity;
import com.zentevio.util.AppSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import androidx.test.core.app.ApplicationProvider;

/** Signing in from the e-mailed sign-in link (e-mail + token) against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class AutomaticSignInActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private AutomaticSignInActivity signInWithToken(String token) throws InterruptedException {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AutomaticSignInActivity.class)
                .putExtra(".activity.signin.AutomaticSignInActivity.extra.username", "ada@example.org")
                .putExtra(".activity.signin.AutomaticSignInActivity.extra.token", token);
        AutomaticSignInActivity activity = Robolectric.buildActivity(AutomaticSignInActivity.class, intent).setup().get();
        // the sign-in's progress toast comes first: wait for the next one
        String progress = activity.getString(R.string.signin_progress_message);
        for (int i = 0; i < 200 && !activity.isFinishing()
                && (ShadowToast.getLatestToast() == null || progress.equals(ShadowToast.getTextOfLatestToast())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void unknownTokenFailsAndForgetsTheSession() throws Exception {
        AppSettings.setLoginToken("stale-token");
        AutomaticSignInActivity activity = signInWithToken("not-a-session");

        assertEquals(activity.getString(R.string.error_server), ShadowToast.getTextOfLatestToast());
        assertNull(AppSettings.getLoginToken());
    }

    @Test
    public void theSignInLinkSignsInAndANewMemberGoesOnToOnboarding() throws Exception {
        // A session token of this run: a password sign-in first (the server hands it out).
        String token = StubServerRule.sessionToken("ada@example.org", "harbour-lantern-7");
        // The e-mailed sign-in link opens the app's launcher screen, which hands it to the start.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/signin?email=ada@example.org&token=" + token))
                .setClassName(ApplicationProvider.getApplicationContext(), "com.zentevio.SplashScreen");

        Intent autoSignIn = StartRoute.follow(link, AutomaticSignInActivity.class);
        assertEquals(token, autoSignIn.getStringExtra(".activity.signin.AutomaticSignInActivity.extra.token"));

        // The sign-in's progress toast comes first; the next screen follows once the account's setup is read.
        assertEquals(WelcomeActivity.class.getName(), StartRoute.follow(autoSignIn, WelcomeActivity.class).getComponent().getClassName());
        assertEquals("ada@example.org", AppSettings.getUsername());
    }
}
