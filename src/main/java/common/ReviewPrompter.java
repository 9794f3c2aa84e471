package common;

import android.content.Context;

import com.zentevio.util.AppSettings;

/**
 * The app store review reminder of the radio tier home: due once, after the member's first play on
 * this device; the home marks it shown.
 */
public final class ReviewPrompter {

    static final String KEY_SHOWN = "/Settings/ReviewPromptShown";
    static final String KEY_FIRST_PLAYED = "/Settings/FirstPlayedMediaTimestamp";

    private ReviewPrompter() {
    }

    public static boolean shouldShow(Context context) {
        return !AppSettings.getBoolean(KEY_SHOWN) && AppSettings.getLong(context, KEY_FIRST_PLAYED) > 0;
    }

    public static void markShown() {
        AppSettings.putBoolean(KEY_SHOWN, true);
    }
}
