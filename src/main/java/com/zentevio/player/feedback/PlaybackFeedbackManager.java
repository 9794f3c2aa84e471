/*
 * Keeps one PlaybackFeedback object that matches the player's current play context and rebuilds it
 * as player events arrive. A track change or a track-list change reads the controller's play
 * context, then swaps in a RadioFeedback for a radio context or the shared EMPTY object otherwise.
 * An IDLE state drops back to EMPTY. Callers get the current object through getPlaybackFeedback,
 * so a reference held across a context change may be stale.
 */
package com.zentevio.player.feedback;

import androidx.annotation.NonNull;

import com.torraria.player.player_v2.model.PlayerState;
import com.torraria.player.player_v2.model.PlayerTrack;
import com.zentevio.napi.TrackService;
import com.zentevio.player.PlayerController;
import com.zentevio.player.playcontext.PlayContext;

import java.util.List;
import java.util.Objects;

import player.PlayerEventListener;

public class PlaybackFeedbackManager implements PlayerEventListener {

    private static final int FEEDBACK_NONE = 0;
    private static final int FEEDBACK_RADIO = 1;

    private final TrackService trackService;
    private final PlayerController playerController;

    /**
     * Starts at -1, which matches neither type code, so the first track event always builds an
     * instance.
     */
    private int currentFeedbackType = -1;
    private Object currentContentId;
    private PlaybackFeedback playbackFeedback = PlaybackFeedback.EMPTY;

    public PlaybackFeedbackManager(TrackService trackService, PlayerController playerController) {
        this.trackService = trackService;
        this.playerController = playerController;
    }

    /**
     * Rebuilds when the type or content id changes, so each radio context gets its own instance and
     * thumbed-up set.
     */
    private void createNewFeedbackIfNeeded(@NonNull PlayContext playContext) {
        final int newFeedbackType = getCurrentFeedbackType(playContext);
        final Object newContentId = playContext.getContentId();
        // Example: radio station A followed by radio station B gives type 1 both times but
        // different ids, so B gets a fresh RadioFeedback. Two non-radio contexts in a row never
        // rebuild, whatever their ids.
        if (newFeedbackType != currentFeedbackType
                || (newFeedbackType == FEEDBACK_RADIO && !Objects.equals(newContentId, currentContentId))) {
            currentFeedbackType = newFeedbackType;
            currentContentId = newContentId;
            playbackFeedback = createNewFeedbackInstance(currentFeedbackType, playContext);
        }
    }

    private PlaybackFeedback createNewFeedbackInstance(int feedbackType, @NonNull PlayContext playContext) {
        switch (feedbackType) {
            case FEEDBACK_RADIO:
                return new RadioFeedback(playContext.getContentId(), trackService);
            case FEEDBACK_NONE:
            default:
                return PlaybackFeedback.EMPTY;
        }
    }

    private int getCurrentFeedbackType(@NonNull PlayContext playContext) {
        if (playContext.getType().isRadio()) {
            return FEEDBACK_RADIO;
        }
        return FEEDBACK_NONE;
    }

    private void resetFeedback() {
        // Leaves currentContentId as it was. A later radio context still rebuilds because its type
        // 1 differs from 0, even when it is the same station.
        currentFeedbackType = FEEDBACK_NONE;
        playbackFeedback = PlaybackFeedback.EMPTY;
    }

    public PlaybackFeedback getPlaybackFeedback() {
        return playbackFeedback;
    }

    @Override
    public void onPlayerStateChanged(@NonNull PlayerState playerState) {
        if (playerState == PlayerState.IDLE) {
            resetFeedback();
        }
    }

    @Override
    public void onPlayerTrackChanged(@NonNull PlayerTrack playerTrack, boolean playWhenReady) {
        createNewFeedbackIfNeeded(playerController.getPlayContext());
    }

    @Override
    public void onPlayerTracksChanged(@NonNull List<PlayerTrack> list) {
        createNewFeedbackIfNeeded(playerController.getPlayContext());
    }
}
