package o;

import android.content.Context;

import com.zentevio.util.AppSettings;

/**
 * Whether the welcome screen is due, and whether it left a result for the home screen to show.
 * Turning the welcome screen off also drops its pending result.
 */
public final class WelcomeState {

    static final String KEY_SHOW_WELCOME = "/Settings/ShowWelcome";
    static final String KEY_PENDING_RESULT = "/Settings/WelcomePendingResult";

    private WelcomeState() {
    }

    public static boolean shouldShowWelcome(Context context) {
        return AppSettings.getBoolean(KEY_SHOW_WELCOME);
    }

    public static boolean hasPendingResult(Context context) {
        return AppSettings.getBoolean(KEY_PENDING_RESULT);
    }

    public static void setShowWelcome(Context context, boolean show) {
        AppSettings.putBoolean(KEY_SHOW_WELCOME, show);
        if (!show) {
            AppSettings.remove(KEY_PENDING_RESULT);
        }
    }
}
