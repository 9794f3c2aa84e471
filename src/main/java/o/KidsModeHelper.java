package o;

import android.content.Context;

import common.AppMode;
import common.ModeManager;

/**
 * Whether kids mode can be entered on this device and account.
 */
public final class KidsModeHelper {

    private KidsModeHelper() {
    }

    public static boolean isKidsModeEnabled(Context context) {
        return ModeManager.isModeActive(AppMode.KIDS, context);
    }
}
