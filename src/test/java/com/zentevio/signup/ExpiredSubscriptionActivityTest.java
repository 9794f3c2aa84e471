/*
 * Signs in through the login manager before each test, then opens the expired-subscription screen
 * and checks what back and the renew button do to that sign-in. The setup polls for the login
 * callback's outcome for up to about 10 seconds, draining the main looper between sleeps.
 * Afterwards it asserts only that the manager reports a login. Both tests read the same manager
 * field that setup used to sign in.
 */
package com.zentevio.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.StubServerRule;
import com.zentevio.login.LoginManager;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The expired-subscription screen of a signed-in member: back signs out, Renew opens the offer and keeps the sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ExpiredSubscriptionActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * The manager is fetched when each test instance is created, before the setup method runs.
     */
    private final LoginManager loginManager = DependenciesManager.get().getLoginManager();

    @Before
    public void signIn() throws InterruptedException {
        // An AtomicReference lets the callback lambda record the outcome, and makes a write from
        // another thread visible to the polling loop.
        AtomicReference<LoginManager.SigninCallback.SigninResult> result = new AtomicReference<>();
        loginManager.loginWithoutDialogs(app, "ada@example.org", "harbour-lantern-7", null, true,
                (outcome, message) -> result.set(outcome));
        // The loop stops as soon as the callback has fired; the outcome itself is never checked,
        // only isLoggedIn below.
        for (int i = 0; i < 200 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(loginManager.isLoggedIn());
    }

    @Test
    public void backSignsOut() {
        ExpiredSubscriptionActivity activity = Robolectric.buildActivity(ExpiredSubscriptionActivity.class).setup().get();

        activity.onBackPressed();
        // Idling runs any sign-out work posted to the main looper before the login state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(loginManager.isLoggedIn());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void renewOpensTheOfferAndKeepsTheSignIn() {
        ExpiredSubscriptionActivity activity = Robolectric.buildActivity(ExpiredSubscriptionActivity.class).setup().get();

        // No idle follows the click: starting the offer and finishing are expected to happen
        // within the click itself.
        activity.findViewById(R.id.renew_button).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfferSubActivity.class.getName(), next.getComponent().getClassName());
        // Unlike back, renew leaves the member signed in.
        assertTrue(loginManager.isLoggedIn());
        assertTrue(activity.isFinishing());
    }
}
