package com.zentevio.login;

import android.text.TextUtils;

import com.zentevio.profile.Profile;
import com.zentevio.util.AppSettings;

/**
 * The signed-in session that sign-in saves: whose it is, whether this device is registered to the
 * account, and the device's name there. Sign-out clears it.
 */
public final class LoginActions {

    static final String KEY_SESSION_GUID = "/LoginActions/SessionGuid";
    static final String KEY_DEVICE_REGISTERED = "/LoginActions/DeviceRegistered";
    static final String KEY_DEVICE_NAME = "/LoginActions/DeviceName";

    private static Profile currentProfile;

    private LoginActions() {
    }

    public static void saveSession(String guid, boolean deviceRegistered, String deviceName) {
        AppSettings.putString(KEY_SESSION_GUID, guid);
        AppSettings.putBoolean(KEY_DEVICE_REGISTERED, deviceRegistered);
        AppSettings.putString(KEY_DEVICE_NAME, deviceName);
    }

    /** A session is valid once a sign-in saved it for a member. */
    public static boolean isSessionValid() {
        return !TextUtils.isEmpty(AppSettings.getString(KEY_SESSION_GUID));
    }

    public static boolean isDeviceRegistered() {
        return isSessionValid() && AppSettings.getBoolean(KEY_DEVICE_REGISTERED);
    }

    public static void clearSession() {
        AppSettings.remove(KEY_SESSION_GUID);
        AppSettings.remove(KEY_DEVICE_REGISTERED);
        AppSettings.remove(KEY_DEVICE_NAME);
        currentProfile = null;
    }

    /** The member's own profile as last fetched or saved (AuthTokenStore fetches it); EMPTY before. */
    public static Profile getCurrentProfile() {
        return currentProfile == null ? Profile.EMPTY : currentProfile;
    }

    /** The member's own profile as the service answered it (fetched, or saved by the profile editor). */
    public static void updateProfile(Profile profile) {
        currentProfile = profile;
    }
}
