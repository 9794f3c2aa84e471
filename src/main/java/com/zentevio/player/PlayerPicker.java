package com.zentevio.player;

import android.content.Context;

import com.zentevio.util.dependencies.DependenciesManager;

/*
 * Picks the player the app currently plays to: a chosen networked speaker (pickPlayer(Context)),
 * Chromecast while casting, otherwise local.
 */
public class PlayerPicker {

    public static Player pickPlayer() {
        if (isCast()) {
            return Player.CHROMECAST;
        }
        return Player.LOCAL;
    }

    /** A networked speaker while one is chosen (and on the network), else as pickPlayer(). */
    public static Player pickPlayer(Context context) {
        return DependenciesManager.get().getAllPlay().getPlayer() != null ? Player.ALLPLAY : pickPlayer();
    }

    public static boolean isCast() {
        return DependenciesManager.get().getPlayer().isCasting();
    }

    /**
     * True while casting or on a chosen speaker. Any player other than LOCAL counts as external.
     */
    public static boolean isExternalPlayer() {
        return DependenciesManager.get().getAllPlay().getPlayer() != null || !pickPlayer().equals(Player.LOCAL);
    }

    public enum Player {
        /**
         * Only LOCAL enables the playback logger. PlayerStatusListener checks this flag before
         * logging timing.
         */
        LOCAL(true), CHROMECAST(false), ALLPLAY(false);

        public final boolean shouldUsePlaybackLogger;

        Player(boolean shouldUsePlaybackLogger) {
            this.shouldUsePlaybackLogger = shouldUsePlaybackLogger;
        }
    }
}
