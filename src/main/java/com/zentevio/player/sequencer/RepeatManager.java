/*
 * Chooses the player's repeat mode and stores it as the enum constant name under one AppSettings
 * key, next to a flag that records whether an audiobook is playing. Endless is available only when
 * the cached online flag is true, offline mode is off, the context is not in downloads mode, no
 * audiobook is playing and ModesManager enables it. A stored ENDLESS that is no longer available
 * reads as OFF for audiobooks and as REPEAT_ALL otherwise. Network changes reach the single
 * instance only through updateNetworkStatus.
 */
package com.zentevio.player.sequencer;

import com.zentevio.modes.ModesManager;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

public class RepeatManager {

    public static final String SETTING_STRING_REPEATMODE = "/Player/RepeatModeNew";

    private static final String SETTING_STRING_AUDIOBOOK_PLAYING = "/Player/AudiobookPlaying";

    private static RepeatManager instance;

    private boolean isOnline;

    public static RepeatManager getInstance() {
        if (instance == null) {
            instance = new RepeatManager();
            // Online state is read only when the instance is first created. Later changes arrive
            // only through updateNetworkStatus.
            instance.isOnline = DependenciesManager.get().getNetworkState().isOnline();
        }
        return instance;
    }

    public void switchToNextRepeatMode(PlayContext playContext) {
        setRepeatMode(getNextValue(playContext));
    }

    /**
     * The cycle runs from the effective mode: OFF to REPEAT_ALL, REPEAT_ALL to REPEAT_ONE,
     * REPEAT_ONE to ENDLESS if available, else to OFF, and ENDLESS to OFF. A stored ENDLESS that
     * reads as REPEAT_ALL therefore advances to REPEAT_ONE.
     */
    private Repeat getNextValue(PlayContext playContext) {
        Repeat repeatMode = getRepeatMode(playContext);
        if (repeatMode == Repeat.OFF) {
            return Repeat.REPEAT_ALL;
        }
        if (repeatMode == Repeat.REPEAT_ALL) {
            return Repeat.REPEAT_ONE;
        }
        if (repeatMode == Repeat.REPEAT_ONE && isEndlessPlaybackAvailable(playContext)) {
            return Repeat.ENDLESS;
        }
        return Repeat.OFF;
    }

    public boolean isEndlessPlaybackAvailable(PlayContext playContext) {
        return this.isOnline && !DependenciesManager.get().getOfflineManager().isOfflineMode() && !playContext.isDownloadsMode() && !isAudioBookPlaying() && ModesManager.isEndlessPlaybackEnabled();
    }

    public Repeat getRepeatMode(PlayContext playContext) {
        String value = AppSettings.getString(SETTING_STRING_REPEATMODE);
        if (value == null) {
            return getDefaultRepeatMode(playContext);
        }
        try {
            Repeat repeat = Repeat.valueOf(value);
            if (repeat != Repeat.ENDLESS) {
                return repeat;
            }
            if (isEndlessPlaybackAvailable(playContext)) {
                return repeat;
            }
            if (isAudioBookPlaying()) {
                return Repeat.OFF;
            }
            return Repeat.REPEAT_ALL;
        } catch (Exception e) {
            return getDefaultRepeatMode(playContext);
        }
    }

    public boolean isEndlessAutomaticallySet() {
        String value = AppSettings.getString(SETTING_STRING_REPEATMODE);
        PlayContext playContext = DependenciesManager.get().getPlayer().getPlayContext();
        // Once any value is stored, this returns false, even if that stored value is ENDLESS.
        if (value != null) {
            return false;
        }
        return getDefaultRepeatMode(playContext) == Repeat.ENDLESS;
    }

    private Repeat getDefaultRepeatMode(PlayContext playContext) {
        if (isEndlessPlaybackAvailable(playContext)) {
            return Repeat.ENDLESS;
        }
        if (isAudioBookPlaying()) {
            return Repeat.OFF;
        }
        return Repeat.REPEAT_ALL;
    }

    public void setRepeatMode(Repeat repeatMode) {
        // Repeat does not override toString, so this writes the constant name, such as REPEAT_ALL,
        // which valueOf reads back.
        AppSettings.putString(SETTING_STRING_REPEATMODE, repeatMode.toString());
    }

    public void updateNetworkStatus(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public void setIsAudioBookPlaying(boolean isPlaying) {
        AppSettings.putBoolean(SETTING_STRING_AUDIOBOOK_PLAYING, isPlaying);
    }

    private boolean isAudioBookPlaying() {
        return AppSettings.getBoolean(SETTING_STRING_AUDIOBOOK_PLAYING);
    }
}
