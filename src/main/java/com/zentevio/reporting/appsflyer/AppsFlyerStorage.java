package com.zentevio.reporting.appsflyer;

import com.zentevio.util.AppSettings;

/**
 * Remembers whether this install's AppsFlyer id was sent to the service.
 */
public class AppsFlyerStorage {

    static final String KEY_ID_SENT = "/Settings/AppsFlyer/IdSent";

    public boolean isAppsFlyerIdSent() {
        return AppSettings.getBoolean(KEY_ID_SENT);
    }

    public void setAppsFlyerIdSent(boolean sent) {
        AppSettings.putBoolean(KEY_ID_SENT, sent);
    }
}
