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

    private static final AppSettings instance = new AppSettings();

    protected AppSettings() {
    }

    /** The settings as one object (DependenciesManager.get().getSettings()). */
    public static AppSettings getInstance() {
        return instance;
    }

    /** The partner's (in-car unit's) part of the settings. */
    public com.zentevio.partner.PartnerSettings getPartnerSettings() {
        return new com.zentevio.partner.PartnerSettings();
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

    /** Writes each stored setting to the log (the debug screen's "Dump preferences"). */
    public static void dumpPreferences() {
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            Logger.debug("AppSettings", entry.getKey() + " = " + entry.getValue());
        }
    }

    /** The value typed in the debug screen's "Edit value" dialog. */
    public static void setDebugValue(String value) {
        putString("/DebugSettings/DebugValue", value);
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

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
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

    /** The screen the member was on last (the playlist builder's wizard modes). */
    public static void setLastVisitedScreen(String screenName) {
        putString("/lastVisitedScreen", screenName);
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

    /** The signed-in member's guid (what the sign-in stored), which LoginManager compares with the previous member's. */
    public static String getCurrentGuid() {
        return getGuid();
    }

    public static void setCurrentGuid(String guid) {
        setGuid(guid);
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

    /** The third-party (Facebook) credentials that the account is linked with; null when it isn't linked. */
    public static String getThirdPartyCredentials() {
        return getString("/Settings/ThirdPartyCredentials");
    }

    public static void setThirdPartyCredentials(String credentials) {
        putString("/Settings/ThirdPartyCredentials", credentials);
    }

    /** The third-party sign-in's token (a Facebook sign-in signs in again with it). */
    public static String getThirdPartyToken() {
        return getString("/Settings/ThirdPartyToken");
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

    /** Set when the member signed out with no screen in front: the app starts afresh from the launcher. */
    public static boolean isRestartRequired() {
        return getBoolean(KEY_RESTART_REQUIRED);
    }

    /** The key under which a deferred RunAction of the given name is marked as pending. */
    public static String getRunActionKey(Enum<?> action) {
        return "/Settings/RunAction/" + action.name();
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

    // named values read and written by the screens
    public static String getRegion() {
        return getString("/LoginManager/Region");
    }

    public static void setRegion(String value) {
        putString("/LoginManager/Region", value);
    }
    public static String getPlanId() {
        return getString("/LoginManager/PlanId");
    }

    public static void setPlanId(String value) {
        putString("/LoginManager/PlanId", value);
    }
    public static String getCobrandSuffix() {
        return getString("/LoginManager/CobrandSuffix");
    }

    public static void setCobrandSuffix(String value) {
        putString("/LoginManager/CobrandSuffix", value);
    }
    public static String getSessionId() {
        return getString("/LoginManager/SessionId");
    }

    public static void setSessionId(String value) {
        putString("/LoginManager/SessionId", value);
    }
    public static String getMccMnc() {
        return getString("/LoginManager/MccMnc");
    }

    public static void setMccMnc(String value) {
        putString("/LoginManager/MccMnc", value);
    }
    public static String getMdn() {
        return getString("/LoginManager/Mdn");
    }

    public static void setMdn(String value) {
        putString("/LoginManager/Mdn", value);
    }
    public static String getCurrentMccMnc() {
        return getString("/Settings/CurrentMccMnc");
    }

    public static void setCurrentMccMnc(String value) {
        putString("/Settings/CurrentMccMnc", value);
    }
    public static String getProvisionedMccMnc() {
        return getString("/Settings/ProvisionedMccMnc");
    }

    public static void setProvisionedMccMnc(String value) {
        putString("/Settings/ProvisionedMccMnc", value);
    }
    public static String getDebugMdn() {
        return getString("/Settings/DebugMdn");
    }

    public static void setDebugMdn(String value) {
        putString("/Settings/DebugMdn", value);
    }
    public static String getDebugIp() {
        return getString("/Settings/DebugIp");
    }

    public static void setDebugIp(String value) {
        putString("/Settings/DebugIp", value);
    }
    public static String getBillingPartner() {
        return getString("/Settings/BillingPartner");
    }

    /** Who bills the member's plan, as the Google purchase flow names it ("Google": the app store): the billing partner. */
    public static String getPaymentProvider() {
        return getBillingPartner();
    }

    public static void setBillingPartner(String value) {
        putString("/Settings/BillingPartner", value);
    }
    public static String getExtraHeader() {
        return getString("/Settings/ExtraHeader");
    }

    public static void setExtraHeader(String value) {
        putString("/Settings/ExtraHeader", value);
    }
    public static String getNewUserOrderPathUrl() {
        return getString("/Settings/NewUserOrderPathUrl");
    }

    public static void setNewUserOrderPathUrl(String value) {
        putString("/Settings/NewUserOrderPathUrl", value);
    }
    public static String getUpgradeOrderPathUrl() {
        return getString("/Settings/UpgradeOrderPathUrl");
    }

    public static void setUpgradeOrderPathUrl(String value) {
        putString("/Settings/UpgradeOrderPathUrl", value);
    }
    public static String getAkamaiCountryCode() {
        return getString("/Settings/AkamaiCountryCode");
    }

    public static void setAkamaiCountryCode(String value) {
        putString("/Settings/AkamaiCountryCode", value);
    }
    public static String getBtmSmsNumber() {
        return getString("/Settings/BtmSmsNumber");
    }

    public static void setBtmSmsNumber(String value) {
        putString("/Settings/BtmSmsNumber", value);
    }
    public static String getDefaultOrderPathSource() {
        return getString("/Settings/DefaultOrderPathSource");
    }

    public static void setDefaultOrderPathSource(String value) {
        putString("/Settings/DefaultOrderPathSource", value);
    }
    public static String getUpgradeSource() {
        return getString("/Settings/UpgradeSource");
    }

    public static void setUpgradeSource(String value) {
        putString("/Settings/UpgradeSource", value);
    }
    public static String getUpgradeProductId() {
        return getString("/Settings/UpgradeProductId");
    }

    public static void setUpgradeProductId(String value) {
        putString("/Settings/UpgradeProductId", value);
    }
    public static String getUpgradeLocale() {
        return getString("/Settings/UpgradeLocale");
    }

    public static void setUpgradeLocale(String value) {
        putString("/Settings/UpgradeLocale", value);
    }
    public static String getShortCode() {
        return getString("/Settings/ShortCode");
    }

    public static void setShortCode(String value) {
        putString("/Settings/ShortCode", value);
    }
    public static String getInstallAffiliate() {
        return getString("/Settings/InstallAffiliate");
    }

    public static void setInstallAffiliate(String value) {
        putString("/Settings/InstallAffiliate", value);
    }
    public static String getLaunchAffiliate() {
        return getString("/Settings/LaunchAffiliate");
    }

    public static void setLaunchAffiliate(String value) {
        putString("/Settings/LaunchAffiliate", value);
    }
    public static String getLaunchCampaign() {
        return getString("/Settings/LaunchCampaign");
    }

    public static void setLaunchCampaign(String value) {
        putString("/Settings/LaunchCampaign", value);
    }
    public static String getDownloadsLocation() {
        return getString("/Settings/DownloadsLocation");
    }

    public static void setDownloadsLocation(String value) {
        putString("/Settings/DownloadsLocation", value);
    }
    public static String getV1EncryptedUsername() {
        return getString("/Settings/V1EncryptedUsername");
    }

    public static void setV1EncryptedUsername(String value) {
        putString("/Settings/V1EncryptedUsername", value);
    }
    public static String getEncryptedUsername() {
        return getString("/Settings/EncryptedUsername");
    }

    public static void setEncryptedUsername(String value) {
        putString("/Settings/EncryptedUsername", value);
    }
    public static String getAppVersionOverride() {
        return getString("/Settings/AppVersionOverride");
    }

    public static void setAppVersionOverride(String value) {
        putString("/Settings/AppVersionOverride", value);
    }
    public static String getCobrandId() {
        return getString("/LoginManager/CobrandId");
    }

    public static void setCobrandId(String value) {
        putString("/LoginManager/CobrandId", value);
    }
    public static String getAuthSource() {
        return getString("/LoginManager/AuthSource");
    }

    public static void setAuthSource(String value) {
        putString("/LoginManager/AuthSource", value);
    }
    public static String getDefaultId() {
        return getString("/Settings/DefaultId");
    }

    public static void setDefaultId(String value) {
        putString("/Settings/DefaultId", value);
    }
    public static long getExpiryTime() {
        return getLong("/Settings/ExpiryTime");
    }

    public static void setExpiryTime(long value) {
        putLong("/Settings/ExpiryTime", value);
    }
    public static long getTrialEndTime() {
        return getLong("/Settings/TrialEndTime");
    }

    public static void setTrialEndTime(long value) {
        putLong("/Settings/TrialEndTime", value);
    }
    public static long getSessionTime() {
        return getLong("/Settings/SessionTime");
    }

    public static void setSessionTime(long value) {
        putLong("/Settings/SessionTime", value);
    }
    public static long getSessionExpiry() {
        return getLong("/Settings/SessionExpiry");
    }

    public static void setSessionExpiry(long value) {
        putLong("/Settings/SessionExpiry", value);
    }
    public static long getLastChecked() {
        return getLong("/Settings/LastChecked");
    }

    public static void setLastChecked(long value) {
        putLong("/Settings/LastChecked", value);
    }
    public static int getNetworkStreamingWarningCount() {
        return getInt("/Settings/NetworkStreamingWarningCount");
    }

    public static void setNetworkStreamingWarningCount(int value) {
        putInt("/Settings/NetworkStreamingWarningCount", value);
    }
    public static boolean isRollover() {
        return getBoolean("/Settings/AccountRollover");
    }

    public static void setRollover(boolean value) {
        putBoolean("/Settings/AccountRollover", value);
    }
    public static boolean isTransferBannerHidden() {
        return getBoolean("/Settings/TransferBannerHidden");
    }

    public static void setTransferBannerHidden(boolean value) {
        putBoolean("/Settings/TransferBannerHidden", value);
    }
    public static boolean isTrialAccount() {
        return getBoolean("/Settings/TrialAccount");
    }

    public static void setTrialAccount(boolean value) {
        putBoolean("/Settings/TrialAccount", value);
    }
    public static boolean isTrialEnabled() {
        return getBoolean("/Settings/TrialEnabled");
    }

    public static void setTrialEnabled(boolean value) {
        putBoolean("/Settings/TrialEnabled", value);
    }
    public static boolean isSlowBufferDialogEnabled() {
        return getBoolean("/Settings/SlowBufferDialogEnabled");
    }

    public static void setSlowBufferDialogEnabled(boolean value) {
        putBoolean("/Settings/SlowBufferDialogEnabled", value);
    }
    public static boolean isRoamingForced() {
        return getBoolean("/Settings/RoamingForced");
    }

    public static void setRoamingForced(boolean value) {
        putBoolean("/Settings/RoamingForced", value);
    }
    public static boolean isSuspended() {
        return getBoolean("/LoginManager/SuspendedStatus");
    }

    public static void setSuspended(boolean value) {
        putBoolean("/LoginManager/SuspendedStatus", value);
    }
    public static boolean isFirstSignIn() {
        return getBoolean("/Settings/FirstSignIn");
    }

    public static void setFirstSignIn(boolean value) {
        putBoolean("/Settings/FirstSignIn", value);
    }
    public static boolean isSignOutRequired() {
        return getBoolean("/Settings/SignOutRequired");
    }

    public static void setSignOutRequired(boolean value) {
        putBoolean("/Settings/SignOutRequired", value);
    }
    public static boolean wasWizardIntroShown() {
        return getBoolean("/Settings/WizardIntroShown");
    }

    public static void setWizardIntroShown(boolean value) {
        putBoolean("/Settings/WizardIntroShown", value);
    }

    public static boolean isAccountSuspended() {
        return isSuspended();
    }

    public static boolean isGifSuggestionsEnabled() {
        return getBoolean("/Settings/GifSuggestionsEnabled");
    }

    public static void setGifSuggestionsEnabled(boolean value) {
        putBoolean("/Settings/GifSuggestionsEnabled", value);
    }

    public static boolean isShuffleEnabled() {
        return getBoolean("/Settings/ShuffleEnabled");
    }

    public static boolean isSlowBufferAlertEnabled() {
        return getBoolean("/Settings/SlowBufferAlertEnabled");
    }

    public static String getDebugClientIp() {
        return getString("/Settings/Debug/ClientIp");
    }

    public static String getCarrierId() {
        return getString("/LoginManager/CarrierId");
    }

    /** The audio quality chosen under the given setting's key. */
    public static int getQualityLevel(String qualityKey) {
        return getInt(qualityKey);
    }

    public static void setQualityLevel(String qualityKey, int level) {
        putInt(qualityKey, level);
    }

    /**
     * The bitrate to stream at: the playback settings' streaming quality (BETTER until one is chosen),
     * or the best one on Wi-Fi while "stream highest over Wi-Fi" is on.
     */
    public static int getStreamingBitrate() {
        return getBitrate("/Settings/Bitrate/Streaming");
    }

    /** The bitrate to download at: the download settings' quality, as getStreamingBitrate reads the streaming one. */
    public static int getDownloadBitrate() {
        return getBitrate("/Settings/Bitrate/Download");
    }

    private static int getBitrate(String qualityKey) {
        if (getBoolean(qualityKey + "/Wifi") && common.NetworkState.isWifiConnected(ContextHolder.get())) {
            return com.torraria.player.data.Bitrate.BEST.value;
        }
        return com.torraria.player.data.Bitrate.fromInt(getInt(qualityKey)).value;
    }

    /** The catalog (country) of the member's account; 0 before one is stored. */
    public static int getCatalogId() {
        return getInt("/Settings/CatalogId");
    }

    public static void setCatalogId(int catalogId) {
        putInt("/Settings/CatalogId", catalogId);
    }

    // account (sign-in and sign-out)

    /** The account type that the last sign-in reported (e.g. RADIO-PLUS); null when signed out. */
    public static String getAccountType() {
        return getString("/LoginManager/AccountTypeName");
    }

    public static void setAccountType(String accountType) {
        if (accountType == null) {
            remove("/LoginManager/AccountTypeName");
        } else {
            putString("/LoginManager/AccountTypeName", accountType);
        }
    }

    /** Forgets the session's tokens, so no call is made for the signed-out member. */
    public static void clearSessionPrefs() {
        prefs().edit().remove(KEY_SESSION_TOKEN).remove(KEY_AUTH_TOKEN).remove(KEY_LOGIN_TOKEN)
                .remove(KEY_REFRESH_TOKEN).apply();
    }

    /** Forgets the stored password and login token; a null context means the application's. */
    public static void clearCredentials(Context context) {
        (context == null ? prefs() : prefs(context)).edit().remove(KEY_PASSWORD).remove(KEY_LOGIN_TOKEN).apply();
    }

    /** Forgets who the member is: username, e-mail and phone number. */
    public static void clearUserData(Context context) {
        (context == null ? prefs() : prefs(context)).edit().remove(KEY_USERNAME).remove(KEY_EMAIL)
                .remove(KEY_PHONE_NUMBER).apply();
    }

    /** Deletes the app's cached answers (the cache folder's files). */
    public static void clearCache() {
        Context context = ContextHolder.get();
        if (context != null) {
            deleteContents(context.getCacheDir());
        }
    }

    private static void deleteContents(java.io.File dir) {
        java.io.File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (java.io.File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }

    /** Forgets the member's downloads settings (the chosen location and the wifi-only choice). */
    public static void clearDownloads() {
        prefs().edit().remove("/Settings/DownloadsLocation").remove("/Settings/ToggleDownloadOnWifiOnly").apply();
    }

    /**
     * The member's own settings go back to their defaults at sign-out: every "/Settings/" value
     * except the install's own (version, first launch, debug choices such as the server).
     */
    public static void resetSettings() {
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : prefs().getAll().keySet()) {
            if (key.startsWith("/Settings/") && !key.startsWith("/Settings/Debug")
                    && !key.equals(KEY_APP_VERSION) && !key.equals(KEY_HAS_LAUNCHED)
                    && !key.equals(KEY_FIRST_LAUNCH_TIME) && !key.equals(KEY_FIRST_INSTALL_TIME)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    public static String getRefreshToken() {
        return getString(KEY_REFRESH_TOKEN);
    }

    /** The REST API's access token (NapiDeviceAuthManager stores it after a sign-in). */
    public static void setAuthToken(String token) {
        putString(KEY_AUTH_TOKEN, token);
    }

    /** The partner referral of the install (ReferralReceiver: the referrer with the action it asks for). */
    public static void setPartnerReferrer(String referrer) {
        putString("/Settings/PartnerReferrer", referrer);
    }

    /** The partner code of the install's referral. */
    public static void setPartnerCode(String partnerCode) {
        putString("/Settings/PartnerCode", partnerCode);
    }

    /** The account's e-mail before a change that the profile hasn't confirmed yet (sign-in screens). */
    public static String getOriginalEmail() {
        return getString("/Settings/OriginalEmail");
    }

    /** The e-mail that a pending change of the account's e-mail asks for. */
    public static String getNewEmail() {
        return getString("/Settings/NewEmail");
    }

    /** A profile update that waits to be sent to the service. */
    public static String getPendingProfileUpdate() {
        return getString("/Settings/PendingProfileUpdate");
    }

    /** What to do when the sign-in that interrupted an upgrade flow ends ("exit" ends the flow). */
    public static String getUpgradeFlowExitAction() {
        return getString("/Settings/UpgradeFlowExitAction");
    }

    public static void clearUpgradeFlowExitAction() {
        remove("/Settings/UpgradeFlowExitAction");
    }

    /** When the upgrade flow began (epoch ms); 0 without one. */
    public static long getUpgradeFlowStartTime() {
        return getLong("/Settings/UpgradeFlowStartTime");
    }

    public static void clearUpgradeFlow() {
        remove("/Settings/UpgradeFlowStartTime");
    }

    /** The partner kind of the carrier's provisioning (partner sign-in screens). */
    public static String getPartnerType() {
        return getString("/Settings/Carrier/PartnerType");
    }

    /** The carrier provisioned an account for this device before the first start. */
    public static boolean isPreProvisioned() {
        return getBoolean("/Settings/Carrier/PreProvisioned");
    }

    /** The carrier provisioning's action for the sign-in screen (e.g. "OTA_LOGIN"). */
    public static String getProvisioningAction() {
        return getString("/Settings/Carrier/ProvisioningAction");
    }

    public static String getCarrierUserName() {
        return getString("/Settings/Carrier/UserName");
    }

    public static String getCarrierPassword() {
        return getString("/Settings/Carrier/Password");
    }

    public static String getCarrierToken() {
        return getString("/Settings/Carrier/Token");
    }

    /** The days of the trial that the partner's offer gives. */
    public static int getTrialDays() {
        return getInt("/Settings/TrialDays");
    }

    /** The region-availability banner was dismissed. */
    public static void hideBanner() {
        putBoolean("/Settings/RegionBannerHidden", true);
    }

    /** The account id that the last sign-in reported. */
    public static String getAccountId() {
        return getString(KEY_ACCOUNT_ID);
    }

    /** A debug setting that is switched on (its key, e.g. "/debug/ChromecastDev"). */
    public static boolean isDebugFlagEnabled(String key) {
        return getBoolean(key);
    }

    public static final String SETTING_TRACK_RADIO_PLAYED = "/Player/TrackRadioPlayed";

    /** Records that the member has played a track's radio. */
    public static void markTrackRadioPlayed() {
        putBoolean(SETTING_TRACK_RADIO_PLAYED, true);
    }

    public static final String SETTING_SKIP_LIMIT_OVERRIDE = "/Settings/SkipLimitOverride";

    /** The radio's hourly skip limit is switched off (a debug setting). */
    public static boolean isSkipLimitOverridden() {
        return getBoolean(SETTING_SKIP_LIMIT_OVERRIDE);
    }

    /** The privacy a new playlist starts with (the member's last choice); UNKNOWN until one is made. */
    public static com.torraria.service.network.types.PlaylistVisibility getDefaultPlaylistVisibility() {
        return com.torraria.service.network.types.PlaylistVisibility.fromString(getString("/Settings/DefaultPlaylistVisibility"));
    }

    public static void setDefaultPlaylistVisibility(com.torraria.service.network.types.PlaylistVisibility visibility) {
        putString("/Settings/DefaultPlaylistVisibility", visibility.name);
    }
}
