package com.zentevio.player.sequencers;

import androidx.annotation.NonNull;

import com.torraria.player.player_v2.model.PlayerTrack;
import com.zentevio.player.PlayerController;
import com.zentevio.player.playcontext.PlayContext;

import errors.ErrorConsumers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import player.PlayerEventListener;

/**
 * Keeps a station playing: when the last queued track starts, the station's next tracks are
 * loaded from its play context and added to the queue, so radio never runs dry.
 */
public class RadioSequencer implements PlayerEventListener {

    private final PlayerController playerController;
    private final PlayContext playContext;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private boolean isLoading;

    public RadioSequencer(PlayerController playerController, PlayContext playContext) {
        this.playerController = playerController;
        this.playContext = playContext;
    }

    @Override
    public void onPlayerTrackChanged(@NonNull PlayerTrack playerTrack, boolean isNewTrack) {
        if (playerController.isLastTrack()) {
            loadMoreTracks();
        }
    }

    private void loadMoreTracks() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        disposables.add(playContext.loadPlayerTracks(0, false)
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tracks -> {
                    isLoading = false;
                    if (!tracks.isEmpty()) {
                        playerController.add(tracks, playContext);
                    }
                }, error -> {
                    isLoading = false;
                    ErrorConsumers.defaultConsumer().accept(error);
                }, () -> isLoading = false));
    }

    /**
     * Stops any load in progress; the sequencer adds nothing afterwards.
     */
    public void clear() {
        disposables.clear();
        isLoading = false;
    }
}
