package o;

import android.content.Context;

import common.AppMode;
import com.zentevio.modes.ModesManager;
import com.zentevio.util.AppSettings;

/**
 * Whether kids mode can be entered on this device and account, and the member shows kids options (modes settings'
 * "Show kids options").
 */
public final class KidsModeHelper {

    private KidsModeHelper() {
    }

    public static boolean isKidsModeEnabled(Context context) {
        return ModesManager.isModeActive(AppMode.KIDS, context) && AppSettings.getBoolean("/Settings/SETTING_BOOLEAN_KIDS_MODE_ENABLED");
    }
}
