package com.zentevio.player;

import com.zentevio.player.sequencer.Repeat;
import com.zentevio.player.sequencer.RepeatManager;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

import o.PlaybackManager;

/**
 * Stores in settings whether the current repeat round is the initial one, and
 * provides the repeat mode name used for logging.
 */
public class PlayerRepeatModeStorage {
    public static final String LOGGING_FIELD = "repeatmode";
    /**
     * The value is kept in Settings, not in a field, so every call reads the stored value.
     */
    private static final String SETTING_PATH_IS_INITIAL_REPEAT_ROUND = "PlayerRepeatModeStorage/IsInitialRepeatRound";

    /**
     * Returns repeat mode or suffix "-initial" for first repeat round
     * @return the repeat mode name, with "-initial" appended during the first repeat round
     */
    public static String getMode() {
        PlaybackManager sequencer = DependenciesManager.get().getPlaybackManager();

        Repeat repeatMode = RepeatManager.getInstance().getRepeatMode(sequencer.getPlayContext());
        // ENDLESS and OFF never get the "-initial" suffix. Other modes get it only while the
        // stored flag is true.
        return (repeatMode == Repeat.ENDLESS || repeatMode == Repeat.OFF || !isInitialRepeatRound()) ?
                repeatMode.name : repeatMode.name + "-initial";
    }


    public static void setInitialRepeatRound(boolean isInitialRepeatRound) {
        AppSettings.putBoolean(SETTING_PATH_IS_INITIAL_REPEAT_ROUND , isInitialRepeatRound);
    }

    private static boolean isInitialRepeatRound () {
        return AppSettings.getBoolean(SETTING_PATH_IS_INITIAL_REPEAT_ROUND);
    }
}
