package com.zentevio.offline.security;

import android.content.Context;

import com.zentevio.util.AppSettings;

import session.UserSessionListener;

/**
 * Guards the offline time checks of downloaded content with SecureClock: at start it checks
 * whether the device clock was changed since the last saved time; a sign-in starts a new time
 * baseline, a sign-out forgets it.
 */
public final class OfflineSecurity implements UserSessionListener {

    private static OfflineSecurity instance;

    private Context context;

    private OfflineSecurity() {
    }

    public static synchronized OfflineSecurity getInstance() {
        if (instance == null) {
            instance = new OfflineSecurity();
        }
        return instance;
    }

    public void init(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        if (SecureClock.getSavedTime() != 0L) {
            SecureClock.checkClockChange(context);
        }
    }

    @Override
    public void onUserSignIn() {
        SecureClock.saveCurrentTime();
    }

    @Override
    public void onUserSignOut() {
        AppSettings.remove("SavedTime");
        AppSettings.remove("SavedElapsedTime");
        AppSettings.remove("SavedDebt");
        AppSettings.remove("DiffTime");
    }
}
