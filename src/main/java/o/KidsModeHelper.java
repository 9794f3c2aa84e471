package o;

import android.content.Context;

import common.AppMode;
import com.zentevio.modes.ModesManager;

/**
 * Whether kids mode can be entered on this device and account.
 */
public final class KidsModeHelper {

    private KidsModeHelper() {
    }

    public static boolean isKidsModeEnabled(Context context) {
        return ModesManager.isModeActive(AppMode.KIDS, context);
    }
}
