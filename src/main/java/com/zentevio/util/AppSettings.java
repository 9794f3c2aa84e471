package com.zentevio.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import appcontext.ContextHolder;

/**
 * The app's stored settings: one shared preferences file, read and written under path-like keys
 * ("/LoginManager/Country", "/Settings/UseCachedTracks"). The named accessors are the keys that
 * several screens share.
 */
public class AppSettings {

    public static final String PREFS_NAME = "RhapsodyPreferences";

    private static final String KEY_USERNAME = "/LoginManager/Username";
    private static final String KEY_PASSWORD = "/LoginManager/Password";
    public static final String KEY_GUID = "/LoginManager/Guid";
    private static final String KEY_CURRENT_GUID = "/LoginManager/CurrentGuid";
    private static final String KEY_PREVIOUS_GUID = "/LoginManager/PreviousGuid";
    private static final String KEY_USER_ID = "/LoginManager/UserId";
    private static final String KEY_ACCOUNT_ID = "/LoginManager/AccountId";
    private static final String KEY_MEMBER_ID = "/LoginManager/MemberId";
    private static final String KEY_ACCOUNT_STATE = "/LoginManager/AccountState";
    private static final String KEY_AUTH_TOKEN = "/LoginManager/AuthToken";
    private static final String KEY_SESSION_TOKEN = "/LoginManager/SessionToken";
    private static final String KEY_REFRESH_TOKEN = "/LoginManager/RefreshToken";
    private static final String KEY_LOGIN_TOKEN = "/LoginManager/LoginToken";
    private static final String KEY_USAGE_MODE = "/LoginManager/UsageMode";
    private static final String KEY_PHONE_NUMBER = "/LoginManager/PhoneNumber";
    private static final String KEY_EMAIL = "/LoginManager/Email";
    public static final String KEY_SIGNED_OUT = "/LoginManager/SignedOut";
    private static final String KEY_APP_VERSION = "/Settings/AppVersion";
    private static final String KEY_HAS_LAUNCHED = "/Settings/HasLaunched";
    private static final String KEY_FIRST_LAUNCH_TIME = "/Settings/FirstLaunchTime";
    private static final String KEY_FIRST_INSTALL_TIME = "/Settings/FirstInstallTime";
    private static final String KEY_RESTART_REQUIRED = "/Settings/RestartRequired";
    private static final String KEY_LIBRARY_TIMESTAMP = "/Settings/Library/Timestamp";
    private static final String KEY_EXTRA_HEADERS = "/Settings/Debug/ExtraHeaders";
    private static final String KEY_CLIENT_IP_OVERRIDE = "/Settings/Debug/ClientIpOverride";

    protected AppSettings() {
    }

    private static SharedPreferences prefs() {
        Context context = ContextHolder.get();
        if (context == null) {
            throw new IllegalStateException("AppSettings used before the application set its context");
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Opens the settings file, so the first read doesn't wait for the disk. */
    public static void load() {
        prefs().getAll();
    }

    /** Writes the defaults of settings that have none stored yet. */
    public static void applyDefaults() {
        if (!contains(KEY_FIRST_INSTALL_TIME)) {
            putLong(KEY_FIRST_INSTALL_TIME, System.currentTimeMillis());
        }
    }

    // plain values

    public static boolean contains(String key) {
        return prefs().contains(key);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static String getValue(String key) {
        return getString(key);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void setString(String key, String value) {
        putString(key, value);
    }

    public static void setValue(String key, String value) {
        putString(key, value);
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    // account

    public static String getUsername() {
        return getString(KEY_USERNAME);
    }

    public static void setUsername(String username) {
        putString(KEY_USERNAME, username);
    }

    public static String getPassword() {
        return getString(KEY_PASSWORD);
    }

    public static void setPassword(String password) {
        putString(KEY_PASSWORD, password);
    }

    public static String getGuid() {
        return getString(KEY_GUID);
    }

    public static String getUserGuid() {
        return getGuid();
    }

    public static void setGuid(String guid) {
        putString(KEY_GUID, guid);
    }

    public static String getCurrentGuid() {
        return getString(KEY_CURRENT_GUID);
    }

    public static void setCurrentGuid(String guid) {
        putString(KEY_CURRENT_GUID, guid);
    }

    public static String getPreviousGuid() {
        return getString(KEY_PREVIOUS_GUID);
    }

    public static void setPreviousGuid(String guid) {
        putString(KEY_PREVIOUS_GUID, guid);
    }

    public static String getUserId() {
        return getString(KEY_USER_ID);
    }

    public static String getCurrentUserId() {
        return getUserId();
    }

    public static void setUserId(String userId) {
        putString(KEY_USER_ID, userId);
    }

    public static void setAccountId(String accountId) {
        putString(KEY_ACCOUNT_ID, accountId);
    }

    public static String getMemberId() {
        return getString(KEY_MEMBER_ID);
    }

    public static int getAccountState() {
        return getInt(KEY_ACCOUNT_STATE);
    }

    public static void setAccountState(int state) {
        putInt(KEY_ACCOUNT_STATE, state);
    }

    public static String getAuthToken() {
        return getString(KEY_AUTH_TOKEN);
    }

    public static String getSessionToken() {
        return getString(KEY_SESSION_TOKEN);
    }

    public static void setSessionToken(String token) {
        putString(KEY_SESSION_TOKEN, token);
    }

    public static void setRefreshToken(String token) {
        putString(KEY_REFRESH_TOKEN, token);
    }

    public static String getLoginToken() {
        return getString(KEY_LOGIN_TOKEN);
    }

    public static void setLoginToken(String token) {
        putString(KEY_LOGIN_TOKEN, token);
    }

    public static boolean hasUsageMode() {
        return contains(KEY_USAGE_MODE);
    }

    public static void setPhoneNumber(String number) {
        putString(KEY_PHONE_NUMBER, number);
    }

    public static String getEmail() {
        return getString(KEY_EMAIL);
    }

    public static String getUserEmail() {
        return getEmail();
    }

    public static void saveSignInEmail(String email) {
        putString(KEY_EMAIL, email);
    }

    /** Signed in: a user name and a guid are stored and the user hasn't signed out since. */
    public static boolean isLoggedIn() {
        return getUsername() != null && getGuid() != null && !getBoolean(KEY_SIGNED_OUT);
    }

    public static void setSignedOut(boolean signedOut) {
        putBoolean(KEY_SIGNED_OUT, signedOut);
    }

    // app start

    public static String getAppVersion() {
        return getString(KEY_APP_VERSION);
    }

    public static void setAppVersion(String version) {
        putString(KEY_APP_VERSION, version);
    }

    public static boolean isFirstLaunch() {
        return !getBoolean(KEY_HAS_LAUNCHED);
    }

    public static void setHasLaunched(boolean launched) {
        putBoolean(KEY_HAS_LAUNCHED, launched);
    }

    /** Stores the time of the first launch, once. */
    public static void markFirstLaunch() {
        if (!contains(KEY_FIRST_LAUNCH_TIME)) {
            putLong(KEY_FIRST_LAUNCH_TIME, System.currentTimeMillis());
        }
    }

    public static long getFirstLaunchTime() {
        return getLong(KEY_FIRST_LAUNCH_TIME);
    }

    public static long getFirstInstallTime() {
        return getLong(KEY_FIRST_INSTALL_TIME);
    }

    public static void setRestartRequired(boolean required) {
        putBoolean(KEY_RESTART_REQUIRED, required);
    }

    /** The key under which a deferred RunAction of the given name is marked as pending. */
    public static String getRunActionKey(String action) {
        return "/Settings/RunAction/" + action;
    }

    public static String getLibraryTimestamp() {
        return getString(KEY_LIBRARY_TIMESTAMP);
    }

    public static void setLibraryTimestamp(String timestamp) {
        putString(KEY_LIBRARY_TIMESTAMP, timestamp);
    }

    // debug header overrides

    public static boolean isClientIpOverrideEnabled() {
        return getClientIpOverride() != null;
    }

    public static String getClientIpOverride() {
        return getString(KEY_CLIENT_IP_OVERRIDE);
    }

    /** The extra request headers, stored as name=value lines. */
    public static Map<String, String> getExtraHeaders() {
        Map<String, String> headers = new HashMap<>();
        String stored = getString(KEY_EXTRA_HEADERS);
        if (stored != null) {
            for (String line : stored.split("\n")) {
                int eq = line.indexOf('=');
                if (eq > 0) {
                    headers.put(line.substring(0, eq), line.substring(eq + 1));
                }
            }
        }
        return headers;
    }

    public static Map<String, String> getCustomExtraHeaders() {
        return getExtraHeaders();
    }

    /** Stores the headers; with merge, adds them to the stored ones instead of replacing them. */
    public static void setExtraHeaders(Map<String, String> headers, boolean merge) {
        Map<String, String> all = merge ? getExtraHeaders() : new HashMap<>();
        if (headers != null) {
            all.putAll(headers);
        }
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String> e : all.entrySet()) {
            out.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        }
        putString(KEY_EXTRA_HEADERS, out.toString());
    }
}
