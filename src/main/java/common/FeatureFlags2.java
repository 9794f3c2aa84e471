package common;

import com.zentevio.modes.ModesManager;

/**
 * The app mode as the mode screens set and ask it (ModesManager holds it).
 */
public final class FeatureFlags2 {

    private FeatureFlags2() {
    }

    public static void setMode(AppMode mode) {
        ModesManager.setMode(mode);
    }

    public static boolean isKidsMode() {
        return ModesManager.isKidsMode();
    }

    /** The players show the plain placeholder background instead of the album art's colours (a debug setting). */
    public static boolean isPlaceholderEnabled() {
        return com.zentevio.util.AppSettings.getBoolean("/Settings/PlaceholderBackground");
    }
}
