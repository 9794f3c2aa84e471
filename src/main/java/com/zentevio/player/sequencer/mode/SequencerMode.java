package com.zentevio.player.sequencer.mode;

import com.zentevio.content.Track;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.sequencer.RefreshReason;
import com.zentevio.player.sequencer.Repeat;
import com.zentevio.player.validation.PlaybackValidationContext;

/**
 * A strategy that supplies the current, next and previous tracks. getSequencerMode tells callers
 * which kind is active.
 */
public interface SequencerMode {

    Track getCurrentTrack();

    /**
     * May be null when nothing is queued.
     */
    Track getNextTrack();

    /**
     * Returns the previous track in the sequencer or null. Note: this is not the
     * same as the last played track.
     *
     * @return previous Track object
     */
    Track getPreviousTrack();

    /**
     * Goes to the next track in the sequencer, if there is one.
     * Acts as a skip if {@code isSkipped} is true, otherwise simply a forwards command.
     *
     * @param isSkipped whether this is a skip or not
     */
    void next(boolean isSkipped);

    /**
     * Goes to the previous track in the sequencer, if there is one.
     */
    void previous();

    /**
     * Sets the repeat state.
     *
     * @param newRepeat The new repeat state.
     * @return whether or not the repeat state was set
     */
    boolean setRepeat(Repeat newRepeat);

    /**
     * Enables or disables shuffle.
     *
     * @param isShuffle whether to enable shuffle or not
     * @return whether or not shuffle was set
     */
    boolean setShuffleEnabled(boolean isShuffle);

    /**
     * Returns the context of the current playback sequence (the user intent
     * of what to play). Can be null if there is no particular context.
     */
    PlayContext getPlayContext();

    /**
     * Allows the sequencer to maintain state. If there is nothing to do, return immediately.
     */
    void refresh(RefreshReason reason, Runnable onComplete);

    /**
     * Tells whether the thumb-up action is offered for this track. EMPTY always says no.
     */
    boolean canThumbUpTrack(Track track);

    boolean canThumbDownTrack(Track track);

    /**
     * Tells whether this mode has recorded a thumb-up for the track.
     */
    boolean wasTrackThumbedUp(Track track);

    void thumbUpTrack(Track track);

    void thumbDownTrack(Track track);

    /**
     * Notify the sequencer that something has been downloaded or un-downloaded.
     */
    void onTrackDownloadedOrUndownloaded();

    /**
     * Notify the sequencer that the playstate changed.
     * @param playstate
     */
    void onPlaystateChanged(int playstate);

    /**
     * Gets the sequencer mode. Used to determine which strategy (Tracklist or
     * Radio) is currently being used for playing tracks.
     */
    SequencerModeType getSequencerMode();

    /**
     * A flag used to determine if it is currently loading the sequencer should
     * not be logging plays or getting the current tracks.
     */
    boolean isLoading();

    /**
     * A flag used to determine if it is ok to favorite the currently playing
     * track.
     */
    boolean isOkToFavoriteCurrentTrack();

    /**
     * Is the given track id the current track id
     *
     * @param track Track
     * @param trackId Id used to identify a track
     */
    boolean isCurrentTrack(Track track, int trackId);

    /**
     * May be null, as it is in EMPTY.
     */
    PlaybackValidationContext getPlaybackValidationContext();

    /**
     * Do-nothing Sequencer that never returns tracks. Useful as a placeholder.
     */
    SequencerMode EMPTY = new SequencerMode() {

        @Override
        public boolean setShuffleEnabled(boolean isShuffle) {
            return false; // not supported
        }

        @Override
        public void previous() {
            // do nothing
        }

        @Override
        public void next(boolean isSkipped) {
            // do nothing
        }

        @Override
        public boolean setRepeat(Repeat newRepeat) {
            return false; // not supported
        }

        @Override
        public void refresh(RefreshReason reason, Runnable onComplete) {
            // no tracks
            if (onComplete != null) {
                onComplete.run();
            }
        }

        @Override
        public Track getPreviousTrack() {
            return null; // no previous track
        }

        @Override
        public Track getNextTrack() {
            return null; // no next track
        }

        @Override
        public Track getCurrentTrack() {
            return null; // no current track
        }

        @Override
        public PlayContext getPlayContext() {
            // Null here, whereas the radio mode returns EmptyPlayContext, so callers must handle
            // both.
            return null; // no context
        }

        @Override
        public SequencerModeType getSequencerMode() {
            // Matches no SequencerModeType, so callers that compare mode types must allow null.
            return null;
        }

        @Override
        public boolean canThumbUpTrack(Track track) {
            return false;
        }

        @Override
        public boolean canThumbDownTrack(Track track) {
            return false;
        }

        @Override
        public boolean wasTrackThumbedUp(Track track) {
            return false;
        }

        @Override
        public void thumbUpTrack(Track track) {
            // Do nothing
        }

        @Override
        public void thumbDownTrack(Track track) {
            // Do nothing
        }

        @Override
        public void onTrackDownloadedOrUndownloaded() {
            // do nothing
        }

        @Override
        public void onPlaystateChanged(int playstate) {
            // do nothing
        }

        @Override
        public boolean isLoading() {
            // Reports not loading, so callers never wait on this placeholder.
            return false; // nothing is loading because there is no data to load
        }

        @Override
        public boolean isOkToFavoriteCurrentTrack() {
            // no current track; cannot favorite nothing
            return false;
        }

        @Override
        public boolean isCurrentTrack(Track track, int trackId) {
            return false;
        }

        @Override
        public PlaybackValidationContext getPlaybackValidationContext() {
            return null;
        }
    };
}
