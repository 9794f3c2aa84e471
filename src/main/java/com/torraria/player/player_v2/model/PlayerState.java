/*
 * Reduces a play-when-ready flag and a numeric playback state to five player states;
 * fromExoPlaybackState handles states 1 to 4 and maps any other number to IDLE.
 */
package com.torraria.player.player_v2.model;

public enum PlayerState {
    IDLE,
    LOADING,
    PLAYING,
    PAUSED,  // actually READY state
    ENDED;

    public static PlayerState fromExoPlaybackState(boolean playWhenReady, int state) {
        switch (state) {
            case 1: // idle
                return IDLE;
            case 2: // buffering
                return LOADING;
            case 3: // ready
                // Ready is split by the flag: state 3 with playWhenReady true gives PLAYING, with
                // false gives PAUSED.
                return playWhenReady ? PLAYING : PAUSED;
            case 4: // ended
                return ENDED;
            default:
                return IDLE;
        }
    }

    public boolean isIdle() {
        return this == IDLE;
    }

    public boolean isPlaying() {
        return this == PLAYING;
    }

    public boolean isPaused() {
        return this == PAUSED;
    }
}
