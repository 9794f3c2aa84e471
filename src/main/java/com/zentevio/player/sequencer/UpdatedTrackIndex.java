/*
 * Holds an immutable pair of a track index and a rolledOver flag, both public and final.
 */
package com.zentevio.player.sequencer;

public class UpdatedTrackIndex {

    public final int index;
    public final boolean rolledOver;

    public UpdatedTrackIndex(int index, boolean rolledOver) {
        this.index = index;
        this.rolledOver = rolledOver;
    }
}
