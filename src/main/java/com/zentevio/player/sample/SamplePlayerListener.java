/*
 * Callbacks a SamplePlayer sends when a sample starts, pauses, stops, completes with no repeat
 * left, or fails. Every callback except onError carries the track. EMPTY ignores each callback, so
 * a SamplePlayer can always call its listener.
 */
package com.zentevio.player.sample;

import com.zentevio.content.Track;

public interface SamplePlayerListener {

    SamplePlayerListener EMPTY = new SamplePlayerListener() {

        @Override
        public void onPlaybackStarted(Track track) {
            // do nothing
        }

        @Override
        public void onPlaybackPaused(Track track) {
            // do nothing
        }

        @Override
        public void onPlaybackStopped(Track track) {
            // do nothing
        }

        @Override
        public void onPlaybackCompleted(Track track) {
            // do nothing
        }

        @Override
        public void onError() {
            // do nothing
        }

    };

    void onPlaybackStarted(Track track);

    void onPlaybackPaused(Track track);

    void onPlaybackStopped(Track track);

    /**
     * Called only once the repeat limit is reached, not after each pass of a repeating sample.
     */
    void onPlaybackCompleted(Track track);

    void onError();

}
