package com.zentevio.login.util;

import android.content.Context;
import android.text.TextUtils;

import com.zentevio.util.AppSettings;

/**
 * The account's links to third-party sign-ins.
 */
public final class LoginUtils {

    private LoginUtils() {
    }

    /** The account is linked to Facebook: connecting it stored the Facebook credentials. */
    public static boolean isLinkedToFacebook(Context context) {
        return !TextUtils.isEmpty(AppSettings.getThirdPartyCredentials());
    }

    /** The member listens on the frictionless trial: the settings offer to listen from anywhere (the subscription). */
    public static boolean shouldShowListenFromAnywhere(Context context) {
        return com.zentevio.util.dependencies.DependenciesManager.get().getEntitlementManager().isFrictionlessTrial();
    }
}
