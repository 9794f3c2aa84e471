/*
 * Records likes and dislikes for tracks within one radio station and sends each one to
 * TrackService with that station id. Thumbs-up are kept in a local set, so a track is liked at
 * most once per instance. A thumbs-down clears that mark and is sent every time it is called.
 */
package com.zentevio.player.feedback;

import errors.ErrorHandlers;

import androidx.annotation.NonNull;

import com.torraria.player.player_v2.model.PlayerTrack;
import com.zentevio.napi.TrackService;
import com.zentevio.util.ListUtils;

import java.util.HashSet;
import java.util.Set;

class RadioFeedback implements PlaybackFeedback {

    private final String stationId;
    private final TrackService trackService;
    /**
     * Membership follows PlayerTrack's equals and hashCode, and the set lasts only as long as this
     * instance.
     */
    private final Set<PlayerTrack> thumbedUpTracks = new HashSet<>();

    RadioFeedback(String stationId, TrackService trackService) {
        this.stationId = stationId;
        this.trackService = trackService;
    }

    private void sendRadioFeedback(@NonNull PlayerTrack playerTrack, com.zentevio.net.RadioFeedback radioFeedback) {
        // Sends a one-element list holding just this track's id.
        trackService.sendRadioFeedback(stationId, radioFeedback, ListUtils.asList(playerTrack.trackId))
                .t(ErrorHandlers.completeHandler(), ErrorHandlers.errorHandler());
    }

    @Override
    public boolean isFeedbackAvailable(PlayerTrack playerTrack) {
        return true;
    }

    @Override
    public boolean thumbDownTrack(PlayerTrack playerTrack) {
        if (playerTrack != null) {
            thumbedUpTracks.remove(playerTrack);
            sendRadioFeedback(playerTrack, com.zentevio.net.RadioFeedback.DISLIKE);
            return true;
        }
        return false;
    }

    @Override
    public boolean thumbUpTrack(PlayerTrack playerTrack) {
        // A null or already-liked track returns false and sends nothing.
        if (playerTrack != null && !wasTrackThumbedUp(playerTrack)) {
            thumbedUpTracks.add(playerTrack);
            sendRadioFeedback(playerTrack, com.zentevio.net.RadioFeedback.LIKE);
            return true;
        }
        return false;
    }

    @Override
    public boolean wasTrackThumbedUp(PlayerTrack playerTrack) {
        return thumbedUpTracks.contains(playerTrack);
    }
}
