package com.zentevio.reporting.amplitude;

import android.content.Context;

import com.zentevio.util.AppSettings;

import java.util.UUID;

/**
 * The id that product analytics and the order path know this installation by: made once, on the
 * first start, and kept in the settings.
 */
public final class AmplitudeHelper {

    static final String KEY_DEVICE_ID = "/Settings/AnalyticsDeviceId";

    private AmplitudeHelper() {
    }

    public static void init(Context context) {
        if (AppSettings.getString(KEY_DEVICE_ID) == null) {
            AppSettings.putString(KEY_DEVICE_ID, UUID.randomUUID().toString());
        }
    }

    public static String getDeviceId() {
        return AppSettings.getString(KEY_DEVICE_ID);
    }
}
