/*
 * Pairs a ReasonCode with an index to describe why a refresh happened. The shared constants all
 * carry index -1. Only getInstanceForRemovedTrack sets a real position.
 */
package com.zentevio.player.sequencer;

public class RefreshReason {

    public static final RefreshReason NORMAL = new RefreshReason(ReasonCode.NORMAL, -1);

    public static final RefreshReason COMPLETE_TRACKLIST_AFTER_INITIAL_LOAD = new RefreshReason(ReasonCode.COMPLETE_TRACKLIST_AFTER_INITIAL_LOAD, -1);

    public static final RefreshReason GOING_OFFLINE = new RefreshReason(ReasonCode.GOING_OFFLINE, -1);

    public static final RefreshReason REMOVED_TRACK = new RefreshReason(ReasonCode.REMOVED_TRACK, -1);

    public static final RefreshReason CLEAR_SEQUENCER = new RefreshReason(ReasonCode.CLEAR_SEQUENCER, -1);

    public final ReasonCode reasonCode;

    public final int index;

    private RefreshReason(ReasonCode reasonCode, int index) {
        this.reasonCode = reasonCode;
        this.index = index;
    }

    /**
     * Makes a new instance on every call. A removed-track reason may therefore be the shared
     * REMOVED_TRACK constant with -1 or a fresh one, so compare by reasonCode, not by identity.
     */
    public static RefreshReason getInstanceForRemovedTrack(int removedTrackIndex) {
        return new RefreshReason(ReasonCode.REMOVED_TRACK, removedTrackIndex);
    }

    public enum ReasonCode {

        NORMAL,
        REMOVED_TRACK,
        COMPLETE_TRACKLIST_AFTER_INITIAL_LOAD,
        GOING_OFFLINE,
        CLEAR_SEQUENCER
    }
}
