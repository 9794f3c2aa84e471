package playbacktracking;

import android.content.Context;

import com.zentevio.util.AppSettings;

/**
 * Whether the user's playback is reported for tracking. The setting is stored with the account
 * and read again by refresh() after the account was refreshed.
 */
public class PlaybackTracker {

    public static final String SETTING_ENABLED = "/Settings/PlaybackTrackingEnabled";

    private boolean enabled;

    public PlaybackTracker() {
        refresh();
    }

    public static boolean isEnabled(Context context) {
        return AppSettings.getBoolean(SETTING_ENABLED);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Reads the stored setting again. */
    public void refresh() {
        enabled = AppSettings.getBoolean(SETTING_ENABLED);
    }
}
