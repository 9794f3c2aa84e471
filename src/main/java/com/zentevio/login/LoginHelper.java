package com.zentevio.login;

import android.content.Context;

import com.zentevio.util.dependencies.DependenciesManager;

/**
 * The member's sign-in state as the account screens ask it.
 */
public final class LoginHelper {

    private LoginHelper() {
    }

    /** A guest uses the app without being signed in to an account. */
    public static boolean isGuestUser(Context context) {
        return !DependenciesManager.get().getLoginManager().isLoggedIn();
    }
}
