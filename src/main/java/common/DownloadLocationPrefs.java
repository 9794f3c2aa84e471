package common;

import android.content.Context;

import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

/** The download location the member chose, as the settings keep it (null when none was chosen). */
public class DownloadLocationPrefs {

    public static String getDownloadLocation(Context context) {
        return AppSettings.getDownloadsLocation();
    }

    /**
     * Moves downloads to another location as the download service does: every download is removed (its files lie at the
     * old location), then the new location (null: the default one) is kept.
     */
    public static void changeDownloadLocation(String location) {
        DependenciesManager.get().getDownloader().removeAll().invokeOnCompletion(cause -> {
            AppSettings.setDownloadsLocation(location);
            return kotlin.Unit.INSTANCE;
        });
    }

    /**
     * The speakers' setting read by the speakers' sequencer (on: a speaker plays a station made from the chosen track)
     * and AllPlay.shouldLookForAllPlay. No screen sets it, so it stays off.
     */
    public static boolean isAllPlayEnabled(Context context) {
        return AppSettings.getBoolean(SETTING_ALLPLAY_ENABLED);
    }

    static final String SETTING_ALLPLAY_ENABLED = "/Settings/AllPlay";

    /** The signed-in member's session (the sign-in's session token), which the speakers' stream addresses carry; empty when signed out. */
    public static String getSessionId(Context context) {
        String session = AppSettings.getSessionToken();
        return session == null ? "" : session;
    }

    public static boolean getBoolean(Context context, String key) {
        return AppSettings.getBoolean(key);
    }

    /** The app player's repeat mode, as the speakers' sequencer hands it on. */
    public static com.zentevio.player.sequencer.Repeat getRepeatMode(Context context) {
        com.torraria.player.player_v2.model.RepeatMode mode = DependenciesManager.get().getPlayer().getRepeatMode();
        return mode == com.torraria.player.player_v2.model.RepeatMode.REPEAT_ALL ? com.zentevio.player.sequencer.Repeat.REPEAT_ALL
                : mode == com.torraria.player.player_v2.model.RepeatMode.REPEAT_ONE ? com.zentevio.player.sequencer.Repeat.REPEAT_ONE
                : com.zentevio.player.sequencer.Repeat.OFF;
    }
}
