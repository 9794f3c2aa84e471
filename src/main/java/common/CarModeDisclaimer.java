package common;

import android.content.Context;

/**
 * Whether the user accepted the car mode disclaimer, kept across starts. Declining clears it, so
 * the disclaimer shows again the next time car mode starts.
 */
public final class CarModeDisclaimer {
    private static final String PREFS = "car_mode";
    private static final String KEY_ACCEPTED = "disclaimer_accepted";

    private CarModeDisclaimer() {
    }

    public static void accept(Context context) {
        store(context, true);
    }

    public static void decline(Context context) {
        store(context, false);
    }

    public static boolean isAccepted(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ACCEPTED, false);
    }

    private static void store(Context context, boolean accepted) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ACCEPTED, accepted).apply();
    }
}
