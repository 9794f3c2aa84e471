/*
 * Each settings-screen tap builds an analytics event once, when the enum loads, pairing the
 * settings screen with its key; for example, SIGN_OUT uses "signOut".
 */
package com.zentevio.settings;

import analytics.AnalyticsEvent;

import com.zentevio.reporting.event.screen.Screen;

public enum SettingsScreenTap {
    SIGN_OUT("signOut"),
    PRIVACY_POLICY("privacyPolicy"),
    EQUALIZER("equalizer"),
    DOWNLOAD_WIFI_ONLY("downloadWifiOnly"),
    NOTIFICATIONS_BADGE("notificationsBadge"),
    PUSH_NOTIFICATIONS("pushNotifications"),
    AUTO_DOWNLOAD_TRACKS("autoDownloadTracks");

    public final AnalyticsEvent event;

    SettingsScreenTap(String key) {
        event = new AnalyticsEvent(Screen.SETTINGS, key);
    }
}
