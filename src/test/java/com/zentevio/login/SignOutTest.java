/*
 * One Robolectric test signs Ada in against the stub server and records a clock check time. It
 * then signs her out and checks three things: the login manager reports logged out, the stored
 * session token is null and the last check time is 0.
 */
package com.zentevio.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.activity.StubServerRule;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signing out: the member's session and the offline clock's last check go with it. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void signOutForgetsTheSessionAndTheLastClockCheck() throws Exception {
        LoginManager loginManager = DependenciesManager.get().getLoginManager();
        AtomicReference<LoginManager.SigninCallback.SigninResult> result = new AtomicReference<>();
        loginManager.loginWithoutDialogs(app, "ada@example.org", "harbour-lantern-7", null, true,
                (outcome, message) -> result.set(outcome));
        // This polls for up to 200 × 50 ms, idling the main looper so the sign-in callback can
        // run; a null result fails the assertion below.
        for (int i = 0; i < 200 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(LoginManager.SigninCallback.SigninResult.Ok, result.get());
        // A nonzero last check time is stored here, so the 0 read after sign-out shows that
        // sign-out itself reset it.
        AppSettings.setLastChecked(System.currentTimeMillis());
        assertTrue(loginManager.isLoggedIn());

        loginManager.signOut(app);
        // Work that signOut posts to the main looper runs before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(loginManager.isLoggedIn());
        assertNull(AppSettings.getSessionToken());
        assertEquals(0L, AppSettings.getLastChecked());
    }
}
