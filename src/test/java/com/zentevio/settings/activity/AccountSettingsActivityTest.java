/*
 * Signs in before each test through LoginManager.loginWithoutDialogs against the stub server,
 * polling the main looper until the callback reports. Each test then opens the Account screen from
 * settings home through SettingsRoute and clicks a row by its text. Results come back through
 * Robolectric's recorded activity and service intents, or through callbacks captured in
 * AtomicReferences. The shared await helper turns each asynchronous callback into a bounded wait.
 */
package com.zentevio.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.StubServerRule;
import com.zentevio.activity.signin.PreSignInActivity;
import com.zentevio.activity.signin.StartRoute;
import com.zentevio.iab.IABManager;
import com.zentevio.login.LoginManager;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Settings home -> Account, signed in as ada on the server replacement: refresh signs in again, sign out ends the session and
 * returns to the app's start (its sign-in), and
 * account management (an account not linked to Facebook) opens the account page; the store's in-app billing finds her no subscriber.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * The application context; the sign-in, the recorded service intents and the launcher lookup
     * all use it.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void signIn() throws Exception {
        // Stays null until the sign-in callback runs, which is what await polls for.
        AtomicReference<LoginManager.SigninCallback.SigninResult> result = new AtomicReference<>();
        DependenciesManager.get().getLoginManager().loginWithoutDialogs(app, "ada@example.org", "harbour-lantern-7", null, true,
                (outcome, message) -> result.set(outcome));
        await(result);
        // A failed sign-in fails here in setup, before any test reads the account screen.
        assertEquals(LoginManager.SigninCallback.SigninResult.Ok, result.get());
    }

    /**
     * Polls at most 300 times with 50 ms sleeps, about 15 seconds. Each pass idles the main looper
     * so callbacks posted there can run. On timeout it returns quietly with the reference still
     * null, leaving the caller's assertion to report it.
     */
    private static void await(AtomicReference<?> result) throws InterruptedException {
        for (int i = 0; i < 300 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void refreshSignsInAgainAndGoesHome() throws Exception {
        AccountSettingsActivity screen = SettingsRoute.openFromHome(R.string.settings_account);

        SettingsRoute.row(screen, screen.getString(R.string.account_refresh_setting_title)).performClick();
        // Refresh signs in again asynchronously, so the home intent appears only after several
        // looper passes; getNextStartedActivity removes what it returns, and the loop stops at the
        // first non-null intent.
        AtomicReference<Intent> home = new AtomicReference<>();
        for (int i = 0; i < 300 && home.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            home.set(shadowOf(screen).getNextStartedActivity());
            Thread.sleep(50);
        }

        assertNotNull(home.get());
        // The home screen is named by string, so a rename of that class must be mirrored here.
        assertEquals("com.zentevio.home.HomeActivity", home.get().getComponent().getClassName());
        assertTrue(DependenciesManager.get().getLoginManager().isLoggedIn());
    }

    @Test
    public void signOutEndsTheSessionAndTheAppsStartOpensTheSignIn() throws Exception {
        AccountSettingsActivity screen = SettingsRoute.openFromHome(R.string.settings_account);
        // Intents recorded while reaching this screen are dropped, so awaitNextScreen sees only
        // what sign out starts.
        shadowOf(app).clearNextStartedActivities();

        SettingsRoute.row(screen, screen.getString(R.string.button_sign_out)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(DependenciesManager.get().getLoginManager().isLoggedIn());
        Intent start = StartRoute.awaitNextScreen();
        // After sign out the app's launcher component starts, the same one the package manager
        // returns as the launch intent.
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), start.getComponent());
        // Following the start intent from a signed-out state leads to the pre-sign-in screen.
        assertEquals(PreSignInActivity.class.getName(), StartRoute.follow(start, PreSignInActivity.class).getComponent().getClassName());
    }

    /**
     * Google in-app billing (IABManager) on the store's stand-in: ada's account screen shows her as no store subscriber (no
     * rename of a purchase's account), and the store's queries, bound to its billing service, find nothing bought or for sale.
     */
    @Test
    public void adaIsNoStoreSubscriberAndTheStoreFindsNothingBought() throws Exception {
        AccountSettingsActivity screen = SettingsRoute.openFromHome(R.string.settings_account);
        // Finding the sign-out row shows the screen has filled its rows, so the missing rename row
        // below is not just a screen that is still loading.
        SettingsRoute.shownRow(screen, screen.getString(R.string.button_sign_out));
        // row returns null when no row shows that text.
        assertNull(SettingsRoute.row(screen, screen.getString(R.string.rename_my_account)));

        // The billing manager is built for this screen through the app's dependencies.
        IABManager store = DependenciesManager.get().createIabManager(screen);
        assertFalse(store.isSignedInWithGooglePremiumUser());
        AtomicReference<String> bought = new AtomicReference<>();
        // Both branches set the reference, the no-subscription one with the marker "nothing", so
        // await ends either way.
        store.queryForExistingSubscription(new IABManager.ExistingSubscriptionCallback() {
            @Override
            public void onExistingSubscriptionFound(String userGuid) {
                bought.set(userGuid);
            }

            @Override
            public void onNoExistingSubscriptionFound() {
                bought.set("nothing");
            }
        });
        await(bought);
        assertEquals("nothing", bought.get());
        // A Boolean reference stays null until either eligibility branch runs, so await can tell
        // "not yet" from false.
        AtomicReference<Boolean> eligible = new AtomicReference<>();
        store.checkIsEligibleForGoogleIAB(new IABManager.IABEligibilityCallback() {
            @Override
            public void onEligible() {
                eligible.set(true);
            }

            @Override
            public void onNotEligible() {
                eligible.set(false);
            }
        });
        await(eligible);
        assertFalse(eligible.get());
        // getNextStartedService removes each intent it returns, so this loop skips unrelated
        // services until it finds the billing bind action or runs out.
        Intent bound;
        do {
            bound = shadowOf(app).getNextStartedService();
        } while (bound != null && !"com.android.vending.billing.InAppBillingService.BIND".equals(bound.getAction()));
        // The bind is addressed to the store's package.
        assertEquals("com.android.vending", bound.getPackage());
    }

    @Test
    public void managementOpensTheAccountPage() throws Exception {
        AccountSettingsActivity screen = SettingsRoute.openFromHome(R.string.settings_account);

        SettingsRoute.row(screen, screen.getString(R.string.settings_account_management_line1)).performClick();

        // Account management opens its page as a view intent with the URL from the
        // url_account_management resource.
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(screen.getString(R.string.url_account_management), page.getDataString());
    }
}
