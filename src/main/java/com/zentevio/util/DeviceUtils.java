package com.zentevio.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import androidx.fragment.app.Fragment;

/**
 * What the device is: a tablet or a phone, held upright or not, and whether its TLS stack is new
 * enough for the service (Android 5 and later).
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static boolean hasNativeTls() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** A tablet: the smallest screen width is 600 dp or more. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isTablet(Fragment fragment) {
        return isTablet(fragment.requireContext());
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
