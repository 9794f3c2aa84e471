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

    /** The app may turn to portrait on a tablet (config_tablet_allows_portrait; a partner's build may keep its tablets in landscape). */
    public static boolean allowsPortrait(Context context) {
        return context.getResources().getBoolean(com.zentevio.R.bool.config_tablet_allows_portrait);
    }
}
