package o;

import android.content.Context;

import com.zentevio.util.AppSettings;

/**
 * The rating prompt is shown at most once, and only when its condition holds.
 */
public final class RatePromptManager {

    static final String KEY_SHOWN = "/Settings/RatePromptShown";

    private RatePromptManager() {
    }

    public static boolean shouldShowRatePrompt(Context context, RateAppCondition condition) {
        return !AppSettings.getBoolean(KEY_SHOWN) && condition.isMet(context);
    }

    public static void markRatePromptShown(Context context) {
        AppSettings.putBoolean(KEY_SHOWN, true);
    }
}
