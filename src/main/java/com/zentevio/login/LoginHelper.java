package com.zentevio.login;

import android.content.Context;

import com.zentevio.util.dependencies.DependenciesManager;

/**
 * The member's sign-in state as the account screens ask it.
 */
public final class LoginHelper {

    private LoginHelper() {
    }

    private static final String KEY_FRICTIONLESS_ELIGIBILITY = "/Settings/FrictionlessEligibility";

    /** Whether the service offers this device a trial without sign-up, as its location answer said. */
    public static com.zentevio.frictionlesstrial.FrictionlessEligibility getFrictionlessEligibility(Context context) {
        return com.zentevio.frictionlesstrial.FrictionlessEligibility.fromString(
                com.zentevio.util.AppSettings.getString(KEY_FRICTIONLESS_ELIGIBILITY));
    }

    public static void setFrictionlessEligibility(Context context,
                                                  com.zentevio.frictionlesstrial.FrictionlessEligibility eligibility) {
        com.zentevio.util.AppSettings.putString(KEY_FRICTIONLESS_ELIGIBILITY, eligibility.name);
    }

    /** A guest uses the app without being signed in to an account. */
    public static boolean wasFrictionlessTrial(Context context) {
        return DependenciesManager.get().getEntitlementManager().wasFrictionlessTrial();
    }

    public static boolean isGuestUser(Context context) {
        return !DependenciesManager.get().getLoginManager().isLoggedIn();
    }
}
