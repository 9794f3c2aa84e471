package com.zentevio.player.storage;

import androidx.annotation.NonNull;

import com.torraria.player.player_v2.model.PlayerTrack;
import com.zentevio.player.PlayerController;
import com.zentevio.player.playcontext.PlayContext;

import java.util.ArrayList;
import java.util.List;

import player.PlayerEventListener;
import player.TrackProgressListener;

/**
 * Keeps the app's player's last playback (its queue, the shuffled order, the current track and
 * position, the repeat mode and the context) while the app runs, and plays it again once the player
 * has stopped: a play from the media session or a headset while nothing is loaded.
 */
public class StoragePlaybackResumer implements PlayerEventListener, TrackProgressListener {

    private final PlayerController playerController;
    private PlayContext playContext;
    private List<PlayerTrack> originalTracks;
    private List<PlayerTrack> shuffledTracks;
    private int index = -1;
    private long seekTime;

    public StoragePlaybackResumer(PlayerController playerController) {
        this.playerController = playerController;
        playerController.addListener(this);
        playerController.addTrackProgressListener(this);
    }

    @Override
    public void onPlayerTrackChanged(@NonNull PlayerTrack playerTrack, boolean isNewTrack) {
        originalTracks = new ArrayList<>(playerController.getUnshuffledTracks());
        shuffledTracks = playerController.isShuffleEnabled()
                ? new ArrayList<>(playerController.getTracks()) : null;
        index = playerController.getCurrentTrackIndex();
        playContext = playerController.getPlayContext();
        seekTime = 0;
    }

    @Override
    public void onTrackProgressChanged(long position, long duration) {
        seekTime = position;
    }

    /**
     * Plays the kept playback from where it was; nothing when none was kept or the player still
     * holds one.
     */
    public void resumeCurrent(boolean playWhenReady) {
        if (originalTracks == null || !playerController.getTracks().isEmpty()) {
            return;
        }
        playerController.resume(new SavedPlayback(playContext, originalTracks, shuffledTracks, index, seekTime,
                playerController.getRepeatMode()), playWhenReady);
    }
}
