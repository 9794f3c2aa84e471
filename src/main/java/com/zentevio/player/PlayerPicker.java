package com.zentevio.player;

import com.zentevio.util.dependencies.DependenciesManager;

/*
 * Picks the player the app currently plays to: Chromecast while casting, otherwise local.
 */
public class PlayerPicker {

    public static Player pickPlayer() {
        if (isCast()) {
            return Player.CHROMECAST;
        }
        return Player.LOCAL;
    }

    public static boolean isCast() {
        return DependenciesManager.get().getPlayer().isCasting();
    }

    /**
     * True while casting. Any player other than LOCAL counts as external.
     */
    public static boolean isExternalPlayer() {
        return !pickPlayer().equals(Player.LOCAL);
    }

    public enum Player {
        /**
         * Only LOCAL enables the playback logger. PlayerStatusListener checks this flag before
         * logging timing.
         */
        LOCAL(true), CHROMECAST(false);

        public final boolean shouldUsePlaybackLogger;

        Player(boolean shouldUsePlaybackLogger) {
            this.shouldUsePlaybackLogger = shouldUsePlaybackLogger;
        }
    }
}
