package whatsnew;

import appcontext.ContextHolder;

import com.zentevio.util.AppSettings;
import com.zentevio.util.AppVersionUtils;

/**
 * Whether the "What's new" slides have been shown. They are shown once per target version: the
 * app's version, or the version the debug settings put in its place.
 */
public final class WhatsNewSettings {

    private static final String KEY_SHOWN_VERSION = "/WhatsNew/ShownVersion";

    private WhatsNewSettings() {
    }

    /** True once the slides have been shown for the current target version. */
    public static boolean isShown() {
        String target = getTargetVersion();
        return target != null && target.equals(AppSettings.getString(KEY_SHOWN_VERSION));
    }

    /** Records the slides as shown for the current target version, or clears the record. */
    public static void setShown(boolean shown) {
        if (shown) {
            AppSettings.putString(KEY_SHOWN_VERSION, getTargetVersion());
        } else {
            AppSettings.remove(KEY_SHOWN_VERSION);
        }
    }

    /** The slides' "seen" record: the same record as {@link #setShown(boolean)}. */
    public static void setSlidesSeen(boolean seen) {
        setShown(seen);
    }

    /** The version the slides are shown for: the debug override when set, else the app's version. */
    public static String getTargetVersion() {
        String override = WhatsNewTargetStore.getOverride();
        return override != null ? override : AppVersionUtils.getVersionName(ContextHolder.get());
    }

    /** The debug settings' override of the target version. */
    public static final class WhatsNewTargetStore {

        private static final String KEY_OVERRIDE = "/WhatsNew/TargetVersionOverride";

        private WhatsNewTargetStore() {
        }

        public static String getOverride() {
            return AppSettings.getString(KEY_OVERRIDE);
        }

        public static void setOverride(String version) {
            AppSettings.putString(KEY_OVERRIDE, version);
        }

        public static void clearOverride() {
            AppSettings.remove(KEY_OVERRIDE);
        }
    }
}
