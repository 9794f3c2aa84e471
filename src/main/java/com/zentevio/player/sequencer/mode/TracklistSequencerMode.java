package com.zentevio.player.sequencer.mode;

import com.zentevio.content.Track;
import com.zentevio.player.sequencer.RefreshReason;
import com.zentevio.player.sequencer.TrackIsGoneRunnable;

import java.util.List;

/**
 * A SequencerMode that plays a list of tracks.
 */
public interface TracklistSequencerMode extends SequencerMode {

    /**
     * Replaces the track list with trackList, moving the current index to wherever the current
     * track now sits when it can still be found.
     */
    void refresh(List<Track> trackList, RefreshReason reason, Runnable runOnDataChanged);

    /**
     * Sets the first track list without moving the current index, then runs nextAction if it is
     * not null.
     */
    void loadInitialTracks(List<Track> trackList, Runnable nextAction);

    /**
     * Indicates that there are no more valid tracks in the tracklist.
     */
    void onTrackListDone();

    /**
     * Returns the current track list.
     */
    List<Track> getTrackList();

    /**
     * Returns the track index of the currently-playing track.
     *
     * @return the track index of the currently-playing track
     */
    int getCurrentTrackIndex();

    /**
     * Sets the index of the current track.
     *
     * @param index index of the track to make current
     */
    void setTrackIndex(int index);

    /**
     * Returns the Timestamp of the containing tracklist.
     *
     * @return the Timestamp of this tracklist
     */
    long getTimestamp();

    /**
     * Sets what the Sequencer should do if the current track is gone from the tracklist.
     *
     * @param trackIsGoneRunnable a Runnable describing what to do in such a case
     */
    void setTrackIsGoneRunnable(TrackIsGoneRunnable trackIsGoneRunnable);
}
