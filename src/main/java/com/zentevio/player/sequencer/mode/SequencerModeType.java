/*
 * Names the two sequencer strategies; the radio mode reports CLASSIC_RADIO, while the EMPTY
 * placeholder reports null instead.
 */
package com.zentevio.player.sequencer.mode;

public enum SequencerModeType {
    TRACKLIST,
    CLASSIC_RADIO
}
