package com.zentevio.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentevio.R;
import com.zentevio.notification.NotificationSettings;

/**
 * The device's push registration and the user's notification choices: whether this build takes
 * pushes, the push service's registration token, and the saved opt-ins.
 */
public class PushNotificationHelper {

    static final String PREFS = "push";
    static final String KEY_TOKEN = "registrationToken";
    static final String KEY_SETTINGS = "notificationSettings";

    private final Context context;

    public PushNotificationHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Whether this build takes push notifications. */
    public boolean isEnabled() {
        return context.getResources().getBoolean(R.bool.config_push_enabled);
    }

    public boolean isPushEnabled() {
        return isEnabled();
    }

    /** Keeps the push service's token; null forgets it. */
    public void setRegistrationToken(String token) {
        if (token == null) {
            prefs().edit().remove(KEY_TOKEN).apply();
        } else {
            prefs().edit().putString(KEY_TOKEN, token).apply();
        }
    }

    public void registerDeviceToken(String token) {
        setRegistrationToken(token);
    }

    public String getRegistrationToken() {
        return prefs().getString(KEY_TOKEN, null);
    }

    /** The saved opt-ins, or the defaults (both on) when none were saved. */
    public NotificationSettings getNotificationSettings() {
        String json = prefs().getString(KEY_SETTINGS, null);
        return json == null ? NotificationSettings.createDefault() : NotificationSettings.fromJSONString(json);
    }

    public void saveSettings(NotificationSettings settings) {
        prefs().edit().putString(KEY_SETTINGS, settings.getJSONString()).apply();
    }

    public void save(NotificationSettings settings) {
        saveSettings(settings);
    }

    /** After a sign-in: asks the push service for this device's token, where this build takes pushes. */
    public void onLogin() {
        if (isEnabled()) {
            TorrariaFcmRegistrationIntentService.register(context);
        }
    }
}
