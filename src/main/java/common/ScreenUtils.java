package common;

import android.content.Context;

/**
 * Facts about the device's screen.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** A tablet: the screen's smallest width is 600dp or more. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
