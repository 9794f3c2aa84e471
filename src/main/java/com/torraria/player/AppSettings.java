package com.torraria.player;

import com.zentevio.util.Logger;

/**
 * Settings of the playback service: the name of its notification channel, and whether it logs,
 * which follows the app's debug logging.
 */
public class AppSettings {

    private static final AppSettings instance = new AppSettings();

    public static AppSettings getInstance() {
        return instance;
    }

    public String getNotificationChannelName() {
        return "Playback";
    }

    public boolean isLoggingEnabled() {
        return Logger.debugEnabled;
    }
}
