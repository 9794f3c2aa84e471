/*
 * Opens the landing for a shared link and checks what it loads and where its two buttons lead. The
 * @Before method stores the rhap link as the pending deeplink before the activity is built, so the
 * link is already in place when the screen starts. It then waits until the loading spinner is
 * gone, so every test starts from loaded content. awaitStarted catches the intent each button
 * starts.
 */
package com.zentevio.activity.signin;

import static com.zentevio.activity.ScreenText.awaitStarted;
import static com.zentevio.activity.ScreenText.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.StubServerRule;
import com.zentevio.signup.CreateAccountActivity;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The landing of a shared link (by its own intent: createIntent has no caller): the link the app keeps
 * (rhap://open?id=..&profile=..) names an album and the member who shared it; both load from the server
 * replacement, and the landing leads to the sign-up or the sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalizedOnboardingLandingActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private PersonalizedOnboardingLandingActivity activity;

    @Before
    public void openTheSharedLink() throws Exception {
        // alb.201 and the profile GUID have to match what StubServerRule serves; the title "Paper
        // Harbour" and the sharer "Ada Lind" come from them.
        DependenciesManager.get().getDeeplinkStore().setPendingDeeplink(
                Uri.parse("rhap://open?id=alb.201&profile=11111111-aaaa-4aaa-8aaa-000000000001"));
        Context context = ApplicationProvider.getApplicationContext();
        activity = Robolectric.buildActivity(PersonalizedOnboardingLandingActivity.class,
                PersonalizedOnboardingLandingActivity.createIntent(context, null, false, false)).setup().get();
        // The spinner turning GONE marks the end of loading; reading the text views earlier would
        // give empty or placeholder text.
        waitFor(() -> activity.findViewById(R.id.loading_spinner).getVisibility() == View.GONE);
    }

    @Test
    public void theSharedAlbumAndItsSharerShowAndTheButtonOpensTheSignUp() throws Exception {
        assertEquals("Paper Harbour", text(R.id.content_title));
        assertEquals(activity.getString(R.string.pers_onboarding_to_listen_sign_up), text(R.id.signup_message));
        // The share message is built from the sharer's name, so it only matches once the profile
        // has loaded.
        assertEquals("Ada Lind shared an album with you", text(R.id.share_message));

        activity.findViewById(R.id.btn_start_trial).performClick();
        assertEquals(CreateAccountActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
    }

    @Test
    public void logInOpensTheSignInOrGoesOnForAMemberSignedInAlready() throws Exception {
        activity.findViewById(R.id.btn_log_in).performClick();
        Intent signIn = awaitStarted(activity);
        assertEquals(SocialSignInActivity.class.getName(), signIn.getComponent().getClassName());
        assertTrue(signIn.getBooleanExtra("isPersonalizedOnboardingSignIn", false));

        // The same button is pressed again after signing in: now it goes straight home and closes
        // the landing instead of opening the sign-in.
        server.signInAsAdaThroughTheApp();
        activity.findViewById(R.id.btn_log_in).performClick();
        assertEquals("com.zentevio.home.HomeActivity", awaitStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
