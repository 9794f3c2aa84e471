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
}
