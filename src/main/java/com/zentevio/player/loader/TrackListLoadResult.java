/*
 * Defines the three states a track-list load result can be in.
 */
package com.zentevio.player.loader;

public class TrackListLoadResult {

    public enum State {
        LOADING,
        ERROR,
        SUCCESS
    }
}
