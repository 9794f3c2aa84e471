/*
 * Callbacks that a ChainedSamplePlayer sends. EMPTY does nothing, so the player can call its
 * listener before one is set without a null check.
 */
package com.zentevio.player.sample;

import com.zentevio.content.Track;

public interface ChainedSamplePlayerListener {

    ChainedSamplePlayerListener EMPTY = new ChainedSamplePlayerListener() {
        @Override
        public void onPlaybackStarted(Track track) {}

        @Override
        public void onPlaybackPaused() {}

        @Override
        public void onPlaybackStopped() {}

        @Override
        public void onError() {}
    };

    void onPlaybackStarted(Track currentTrack);

    void onPlaybackPaused();

    void onPlaybackStopped();

    void onError();
}
