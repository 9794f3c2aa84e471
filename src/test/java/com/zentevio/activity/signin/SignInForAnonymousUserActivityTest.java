/*
 * Follows the guest's route from settings to the sign-in screen and on to home. It opens Account
 * settings from home, clicks the already-a-member row and catches the intent that starts. It
 * builds the sign-in screen from that very intent, so any extras it carries reach the screen.
 * After the credentials are submitted, StartRoute.awaitNextScreen catches the StartActivity
 * intent, which is built in turn to check that it starts HomeActivity.
 */
package com.zentevio.activity.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.zentevio.R;
import com.zentevio.activity.StartActivity;
import com.zentevio.activity.StubServerRule;
import com.zentevio.home.HomeActivity;
import com.zentevio.settings.activity.AccountSettingsActivity;
import com.zentevio.settings.activity.SettingsRoute;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A guest's settings -> Account -> "Already a member": the guest's sign-in screen (no social sign-in, the name asked for as a
 * username) signs the member in on the server replacement and hands on to the start, which goes home.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInForAnonymousUserActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void alreadyAMemberSignsTheGuestIn() throws Exception {
        AccountSettingsActivity account = SettingsRoute.openFromHome(R.string.settings_account);
        SettingsRoute.shownRow(account, account.getString(R.string.already_a_member)).performClick();
        Intent started = shadowOf(account).getNextStartedActivity();
        assertEquals(SignInForAnonymousUserActivity.class.getName(), started.getComponent().getClassName());

        // Building from the caught intent, not a fresh one, keeps whatever extras set this screen
        // up for a guest.
        SignInForAnonymousUserActivity screen = Robolectric.buildActivity(SignInForAnonymousUserActivity.class, started).setup().get();
        // The hint is checked before typing, because it is what shows the name is asked for as a
        // username.
        assertEquals(screen.getString(R.string.sign_in_username_hint),
                ((TextInputLayout) screen.findViewById(R.id.layout_email)).getHint().toString());
        ((EditText) screen.findViewById(R.id.edittext_email)).setText("ada@example.org");
        ((EditText) screen.findViewById(R.id.edittext_password)).setText("harbour-lantern-7");
        screen.findViewById(R.id.button_submit).performClick();

        // The sign-in ends by starting StartActivity, and the member is already signed in by then.
        Intent start = StartRoute.awaitNextScreen();
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(DependenciesManager.get().getLoginManager().isLoggedIn());
        // StartActivity is built from the intent it was started with, so it decides where to go
        // just as it would after a real sign-in.
        Robolectric.buildActivity(StartActivity.class, start).setup();
        assertEquals(HomeActivity.class.getName(), StartRoute.awaitNextScreen().getComponent().getClassName());
    }
}
