package common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Car mode's choices, kept across starts: whether its intro was accepted, whether its disclaimer
 * was (CarModeDisclaimer keeps that answer), and when the driver last left car mode.
 */
public final class CarModePreferences {
    private static final String PREFS = "car_mode";
    private static final String KEY_INTRO_SHOWN = "intro_shown";
    private static final String KEY_EXITED_AT = "exited_at";

    private CarModePreferences() {
    }

    public static boolean isIntroShown(Context context) {
        return preferences(context).getBoolean(KEY_INTRO_SHOWN, false);
    }

    public static void setIntroShown(Context context) {
        preferences(context).edit().putBoolean(KEY_INTRO_SHOWN, true).apply();
    }

    public static boolean isDisclaimerAccepted(Context context) {
        return CarModeDisclaimer.isAccepted(context);
    }

    /** The driver left car mode from its home (its exit button). */
    public static void markExited(Context context) {
        preferences(context).edit().putLong(KEY_EXITED_AT, System.currentTimeMillis()).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
