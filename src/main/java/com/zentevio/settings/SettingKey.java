/*
 * Each constant pairs two names for a setting: eventName in spaced title case and trackingName in
 * camel case. Both are public final fields fixed when the constant is built, so reporting code
 * reads them directly; nothing maps a name back to its constant.
 */
package com.zentevio.settings;

/**
 * The settings that reporting names: the event name sent when one is changed or clicked, and the
 * shorter name that the settings tracker records.
 */
public enum SettingKey {
    AUTO_DOWNLOAD_KIDS("Auto Download Kids", "autoDownloadKids"),
    AUTO_DOWNLOAD_TRACKS("Auto Download Tracks", "autoDownloadTracks"),
    /**
     * The car mode auto-download and kids options settings each have separate constants for on and
     * off, so the state is carried in the name rather than in a value.
     */
    CAR_MODE_AUTO_DOWNLOAD_ON("Car Mode Auto Download On", "carModeAutoDownloadOn"),
    CAR_MODE_AUTO_DOWNLOAD_OFF("Car Mode Auto Download Off", "carModeAutoDownloadOff"),
    CAR_MODE_EDIT_CONTENT("Car Mode Edit Content", "carModeEditContent"),
    DOWNLOAD_QUALITY("Download Quality", "downloadQuality"),
    DOWNLOAD_WIFI_ONLY("Download Wifi Only", "downloadWifiOnly"),
    EQUALIZER("Equalizer", "equalizer"),
    FEEDBACK("Feedback", "feedback"),
    HELP("Help", "help"),
    KIDS_MODE_EDIT_CONTENT("Kids Mode Edit Content", "kidsModeEditContent"),
    KIDS_MODE_EDIT_NAME("Kids Mode Edit Name", "kidsModeEditName"),
    KIDS_OPTIONS_ENABLED("Kids Options Enabled", "kidsOptionsEnabled"),
    KIDS_OPTIONS_DISABLED("Kids Options Disabled", "kidsOptionsDisabled"),
    NOTIFICATIONS_BADGE("Notifications Badge", "notificationsBadge"),
    PRIVACY_POLICY("Privacy Policy", "privacyPolicy"),
    PUSH_NOTIFICATIONS("Push Notifications", "pushNotifications"),
    SIGN_OUT("Sign Out", "signOut"),
    STREAMING_QUALITY("Streaming Quality", "streamingQuality");

    public final String eventName;
    public final String trackingName;

    SettingKey(String eventName, String trackingName) {
        this.eventName = eventName;
        this.trackingName = trackingName;
    }
}
