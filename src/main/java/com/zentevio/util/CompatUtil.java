package com.zentevio.util;

import android.os.Build;

import equalizer.EqualizerController;

/** What the device's Android version (and audio effects) allow. */
public final class CompatUtil {

    private CompatUtil() {
    }

    /** The device's model name, as the playback log reports it. */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** Android 6 (API 23) or later: runtime permissions, TimePicker.getHour/setHour. */
    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Whether a download location on external storage needs the storage permission granted at run
     * time: from Android 6, until scoped storage (Android 10) gave apps their own folders without it.
     */
    public static boolean requiresStoragePermission() {
        return isMarshmallowOrLater() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    /** The device has no equalizer effect. */
    public static boolean isEqualizerNotSupported() {
        return !EqualizerController.getInstance().isSupported();
    }

    /**
     * Whether the media browser answers an empty folder with null instead of an empty list: below
     * Android 5 (API 21), where the compat library, not the framework, serves the media browser.
     */
    public static boolean shouldSendNullForEmptyList() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }
}
