/*
 * Base sequencer mode whose methods do nothing. Track lookups and the play context return null,
 * capability checks and setRepeat/setShuffleEnabled return false, and isLoading is false. It
 * reports the TRACKLIST mode type and ON_DEMAND validation. Subclasses such as the alarm and
 * full-track-sample modes inherit whatever they do not override.
 */
package com.zentevio.player.sequencer.mode;

import com.zentevio.content.Track;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.sequencer.RefreshReason;
import com.zentevio.player.sequencer.Repeat;
import com.zentevio.player.validation.PlaybackValidationContext;

public class DefaultSequencerMode implements SequencerMode{

    @Override
    public Track getCurrentTrack() {
        return null;
    }

    @Override
    public Track getNextTrack() {
        return null;
    }

    @Override
    public Track getPreviousTrack() {
        return null;
    }

    @Override
    public void next(boolean automated) {
        // Override me
    }

    @Override
    public void previous() {
        // Override me
    }

    @Override
    public boolean setRepeat(Repeat repeat) {
        return false;
    }

    @Override
    public boolean setShuffleEnabled(boolean shuffleEnabled) {
        return false;
    }

    @Override
    public PlayContext getPlayContext() {
        return null;
    }

    @Override
    public SequencerModeType getSequencerMode() {
        return SequencerModeType.TRACKLIST;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public PlaybackValidationContext getPlaybackValidationContext() {
        return PlaybackValidationContext.ON_DEMAND;
    }

    @Override
    public boolean isCurrentTrack(Track trackToCompare, int currentIndex) {
        // Matches no track at any index, so a mode that does not override this never reports a
        // current track.
        return false;
    }

    @Override
    public boolean isOkToFavoriteCurrentTrack() {
        return false;
    }

    @Override
    public boolean canThumbDownTrack(Track candidateTrack) {
        return false;
    }

    @Override
    public void thumbDownTrack(Track candidateTrack) {
        // Override me
    }

    @Override
    public boolean canThumbUpTrack(Track candidateTrack) {
        return false;
    }

    @Override
    public void thumbUpTrack(Track candidateTrack) {
        // Override me
    }

    @Override
    public boolean wasTrackThumbedUp(Track candidateTrack) {
        return false;
    }

    @Override
    public void onPlaystateChanged(int status) {
        // Override me
    }

    @Override
    public void refresh(RefreshReason reason, Runnable callback) {
        // Override me
    }

    @Override
    public void onTrackDownloadedOrUndownloaded() {
        // Override me
    }
}
