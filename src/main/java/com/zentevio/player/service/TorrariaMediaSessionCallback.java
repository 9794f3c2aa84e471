/*
 * Handles media session commands from Android Auto and other controllers by forwarding them to
 * PlayerController. Transport commands map to single player calls, media ids are decoded through
 * MediaIdPlaybackHandler, and voice searches are resolved asynchronously by VoiceSearchHandler
 * before playback starts. The custom Favorite and ToggleShuffle actions flip the current track's
 * favorite state or the shuffle mode. Play requests and custom actions also report events through
 * the tracker obtained from DependenciesManager.
 */
package com.zentevio.player.service;

import static com.zentevio.player.mediasession.events.AndroidAutoActionEvent.createFavoriteEvent;
import static com.zentevio.player.mediasession.events.AndroidAutoActionEvent.createShuffleEvent;
import static com.zentevio.player.service.events.AndroidAutoPlaybackEvent.createForStandardPlayback;
import static com.zentevio.player.service.events.AndroidAutoPlaybackEvent.createForVoiceCommandPlayback;

import errors.ErrorHandlers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.annotation.Nullable;

import com.torraria.player.mediasession.VoiceSearchParams;
import com.torraria.player.player_v2.model.PlayerTrack;
import com.zentevio.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.napi.FavoritesApi;
import com.zentevio.player.PlaybackRequest;
import com.zentevio.player.PlayerController;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContext.Type;
import com.zentevio.util.ContentUtils;
import com.zentevio.util.UiUtils;
import com.zentevio.util.dependencies.DependenciesManager;

import com.zentevio.reporting.EventReporter;
import headphones.HeadphoneButtonClickHandler;
import com.zentevio.util.Logger;

public class TorrariaMediaSessionCallback extends MediaSessionCompat.Callback {

    private final HeadphoneButtonClickHandler headphoneButtonClickHandler;
    private final PlayerController playerController;
    private final VoiceSearchHandler voiceSearchHandler;

    TorrariaMediaSessionCallback(
            PlayerController playerController,
            VoiceSearchHandler voiceSearchHandler
    ) {
        this.playerController = playerController;
        this.voiceSearchHandler = voiceSearchHandler;
        // Built once from the controller's player manager; it gets the first look at every media
        // button event.
        this.headphoneButtonClickHandler = new HeadphoneButtonClickHandler(playerController.getPlayerManager());
    }

    /**
     * Favorite the given track if it isn't already, otherwise deselect favorite.
     *
     * @param context app context.
     * @param track   track to favorite/unfavorite
     */
    private void favoriteCurrentTrack(
            Context context,
            @Nullable PlayerTrack track
    ) {
        // Nothing is loaded, so the action does nothing and nothing is logged.
        if (track == null) return;
        log("favorite current track - " + track.trackName);
        final String trackId = track.trackId;
        // The local favorite set is updated before the server call, so isFavorite reports the new
        // state at once. Server errors go only to the shared completable observer.
        if (!ContentUtils.isFavorite(trackId)) {
            ContentUtils.addFavorite(trackId);
            FavoritesApi.getInstance()
                    .addFavorite(context, trackId)
                    .subscribe(ErrorHandlers.completableObserver());
        } else {
            ContentUtils.removeFavorite(trackId);
            FavoritesApi.getInstance()
                    .removeFavorite(context, trackId)
                    .subscribe(ErrorHandlers.completableObserver());
        }
    }

    /**
     * The tracker is looked up on every call rather than cached.
     */
    private EventReporter getEventReportingManager() {
        return DependenciesManager.get().getBrazeTracker();
    }

    private static void log(String message) {
        Logger.debug(
                "TorrariaMediaSession",
                "TorrariaMediaSessionCallback - " + message
        );
    }

    /**
     * Start playback with the {@link PlayContext} described by the search
     * result.
     *
     * @param playContext {@link PlayContext} built from {@link VoiceSearchParams}
     */
    private void playFromSearch(PlayContext playContext) {
        // A NONE context shows a toast and stops here, so no playback starts and no event is
        // reported.
        if (playContext.getType() == Type.NONE) {
            UiUtils.showToast(R.string.toast_something_went_wrong);
            return;
        }

        // Shuffle is chosen by context type. A FAVORITE_TRACKS result starts shuffled, while any
        // type not listed in shouldEnableShuffleForVoiceSearchResult starts in order.
        PlaybackRequest request = PlaybackRequest.withBuilder(playContext)
                .isShuffleOn(shouldEnableShuffleForVoiceSearchResult(playContext))
                .build();

        playerController.stop();
        playerController.play(request);
        final EventReporter tracker = getEventReportingManager();
        tracker.track(createForVoiceCommandPlayback(playContext.getType()));
    }

    private boolean shouldEnableShuffleForVoiceSearchResult(PlayContext playContext) {
        switch (playContext.getType()) {
            case LIBRARY_TRACKS:
            case FAVORITE_TRACKS:
            case POPULAR_GENRE_TRACKS:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onCustomAction(String action, Bundle extras) {
        log("onCustom action - " + action);
        // These strings must match the custom action names set in
        // TorrariaPlaybackServiceBridge.addCustomPlayerStateActions. Any other action is ignored.
        switch (action) {
            // The event is reported before the toggle, so it is tracked even when there is no
            // current track and the toggle does nothing.
            case "Favorite":
                getEventReportingManager().track(createFavoriteEvent());
                favoriteCurrentTrack(RhapsodyApplication.getAppContext(), playerController.getCurrentTrack());
                break;
            case "ToggleShuffle":
                playerController.toggleShuffleMode();
                getEventReportingManager().track(createShuffleEvent());
                break;
        }
    }

    @Override
    public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
        // Short-circuits, so the default MediaSessionCompat handling, which dispatches to
        // callbacks such as onPlay and onPause, runs only when the headphone handler returns
        // false.
        return headphoneButtonClickHandler.handleMediaButtonEvent(mediaButtonEvent)
                || super.onMediaButtonEvent(mediaButtonEvent);
    }

    @Override
    public void onPause() {
        log("onPause");
        playerController.pause();
    }

    @Override
    public void onPlay() {
        log("onPlay");
        // An idle player with nothing loaded has nothing to resume, so the stored queue is
        // restored instead.
        if (playerController.isPlayerIdle() && playerController.getTracks().isEmpty()) {
            DependenciesManager
                    .get()
                    .getPlaybackDependencies()
                    .getStoragePlaybackResumer()
                    .resumeCurrent(true);
        } else {
            playerController.resume();
        }
    }

    @Override
    public void onPlayFromMediaId(String mediaId, Bundle extras) {
        log("onPlayFromMediaId - " + mediaId);
        // A null mediaId yields the empty context, which is still reported and passed to play.
        PlayContext playContext = MediaIdPlaybackHandler.mediaIdToPlayContext(mediaId);

        final EventReporter tracker = DependenciesManager.get().getBrazeTracker();
        tracker.track(createForStandardPlayback(playContext.getType()));

        playerController.play(playContext);
    }

    @Override
    public void onPlayFromSearch(String query, Bundle extras) {
        log("onPlayFromSearch");
        // The search parameters are built from the extras bundle.
        VoiceSearchParams voiceSearch = new VoiceSearchParams(extras);
        // Playback happens in the subscriber once the context resolves, so this method returns
        // before anything plays. A failed lookup goes to the shared error consumer and plays
        // nothing.
        voiceSearchHandler.createPlayContextFromVoiceSearch(voiceSearch)
                .subscribe(
                        playContext -> playFromSearch(playContext),
                        ErrorHandlers.errorConsumer()
                );
    }

    @Override
    public void onSeekTo(long position) {
        log("seek to - " + position);
        playerController.seekTo(position);
    }

    @Override
    public void onSetShuffleMode(int shuffleMode) {
        playerController.toggleShuffleMode();
    }

    @Override
    public void onSkipToNext() {
        log("onSkipToNext");
        playerController.next(true);
    }

    @Override
    public void onSkipToPrevious() {
        log("onSkipToPrevious");
        playerController.previous(false);
    }

    @Override
    public void onSkipToQueueItem(long id) {
        log("onSkipToQueueItem - " + id);
        playerController.skipToTrack(id);
    }

    @Override
    public void onStop() {
        log("onStop");
        playerController.pause();
    }
}
