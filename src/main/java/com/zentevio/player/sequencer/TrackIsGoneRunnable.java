/*
 * Defines a single-method callback that receives one boolean, named isFirstTrackGone.
 */
package com.zentevio.player.sequencer;

public interface TrackIsGoneRunnable {

    void run(boolean isFirstTrackGone);
}
