package com.zentevio.profile;

import com.zentevio.util.AppSettings;

/**
 * The signed-in member's own profile: whether a guid is the member's, and whether the profile is
 * public ("connected", so public playlists show on it) or in private mode.
 */
public final class ProfileConnectivity {
    static final String KEY_PRIVATE_MODE = "/Settings/Profile/PrivateMode";

    private ProfileConnectivity() {
    }

    public static boolean isCurrentUser(String guid) {
        return guid != null && guid.equals(AppSettings.getGuid());
    }

    public static boolean isPrivateMode() {
        return AppSettings.getBoolean(KEY_PRIVATE_MODE);
    }

    public static boolean isConnected() {
        return !isPrivateMode();
    }
}
