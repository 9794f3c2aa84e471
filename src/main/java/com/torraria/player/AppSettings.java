package com.torraria.player;

/**
 * Settings of the playback service: the name of its notification channel and whether it logs.
 */
public class AppSettings {

    private static final AppSettings instance = new AppSettings();

    private String notificationChannelName = "Playback";
    private boolean loggingEnabled;

    public static AppSettings getInstance() {
        return instance;
    }

    public String getNotificationChannelName() {
        return notificationChannelName;
    }

    public void setNotificationChannelName(String notificationChannelName) {
        this.notificationChannelName = notificationChannelName;
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public void setLoggingEnabled(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }
}
