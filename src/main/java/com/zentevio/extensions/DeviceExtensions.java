package com.zentevio.extensions;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Facts about the device that layouts adapt to.
 */
public final class DeviceExtensions {

    private DeviceExtensions() {
    }

    /**
     * A screen of at least the large size class counts as a tablet.
     */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
