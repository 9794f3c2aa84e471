/*
 * Publishes the player's state to a media session as two streams, playback state and track
 * metadata, and supplies the session callback, browser provider and queue title. Player events,
 * favorite changes for the current track and repeat-one progress each rebuild a
 * PlaybackStateCompat and push it into a BehaviorRelay, and getPlaybackStateChanges drops
 * consecutive equal states. Track changes go into a second relay, and getMediaMetadataChanges
 * turns each distinct track into metadata, first with placeholder art and then with loaded art.
 * The constructor registers all listeners and seeds both relays, and disposing the metadata
 * subscription unregisters them.
 */
package com.zentevio.player.service;

import playback.PlaybackServiceBridge;

import rxutil.Disposables;
import errors.ErrorHandlers;


import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import com.jakewharton.rxrelay3.BehaviorRelay;
import com.torraria.player.mediasession.MediaBrowserProvider;
import com.torraria.player.player_v2.model.PlayerState;
import com.torraria.player.player_v2.model.PlayerTrack;
import com.torraria.player.player_v2.model.RepeatMode;
import com.zentevio.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.player.MediaArtLoader;
import com.zentevio.player.PlayerController;
import com.zentevio.util.ContentUtils;
import com.zentevio.util.ProfileChangedEvent;
import com.zentevio.util.ProfileEventSource;
import com.zentevio.util.dependencies.DependenciesManager;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import player.PlayerEventListener;
import player.TrackProgressListener;

/**
 * Bridges the app's player to the media session service used for Android Auto.
 */
public class TorrariaPlaybackServiceBridge implements PlaybackServiceBridge {
    /**
     * Holds the latest state so a new subscriber receives it immediately; relays never emit
     * terminal events.
     */
    private final BehaviorRelay<PlaybackStateCompat> playbackStateSubject = BehaviorRelay.create();
    /**
     * Empty until a track is known, so metadata subscribers wait for the first one.
     */
    private final BehaviorRelay<PlayerTrack> trackChangeSubject = BehaviorRelay.create();
    private final PlayerController playerController;
    private final MediaArtLoader imageLoader;
    private final PlayerEventListener playerEventListener;
    private final TrackProgressListener trackProgressListener;
    private final Disposable favoriteChangesDisposable;
    private final MediaSessionCompat.Callback mediaSessionCallback;
    private final MediaBrowserProvider mediaBrowserProvider;
    /**
     * Set by the first call to createInitialMediaMetadataCompat and never reset, so only the very
     * first track's placeholder metadata lacks art.
     */
    private boolean isFirstImageLoaded;
    /**
     * Last art that finished loading; later tracks show it until their own image arrives.
     */
    private Bitmap previousBitmap;

    TorrariaPlaybackServiceBridge(
            PlayerController playerController,
            MediaArtLoader imageLoader,
            MediaBrowserProvider mediaBrowserProvider,
            MediaSessionCompat.Callback mediaSessionCallback

    ) {
        this.playerController = playerController;
        this.imageLoader = imageLoader;
        this.mediaBrowserProvider = mediaBrowserProvider;
        this.mediaSessionCallback = mediaSessionCallback;

        playerEventListener = new PlayerEventListener() {
            @Override
            public void onPlayerStateChanged(@NonNull PlayerState playerState) {
                updatePlaybackStateCompat();
            }

            @Override
            public void onPlayerTrackChanged(@NonNull PlayerTrack playerTrack, boolean b) {
                // The state is rebuilt as well as the metadata, because the active queue item id
                // and the custom actions depend on the current track.
                trackChangeSubject.accept(playerTrack);
                updatePlaybackStateCompat();
            }

            @Override
            public void onShuffleModeChanged(boolean b) {
                updatePlaybackStateCompat();
            }
        };
        playerController.getPlayerManager().addListener(playerEventListener);

        // Rebuilding on favorite changes refreshes the Favorite action's label and icon. The
        // subscription lasts until clearListeners.
        favoriteChangesDisposable = getFavoritesChangesToPlaybackState()
                .subscribe(
                        changeEvent -> updatePlaybackStateCompat(),
                        ErrorHandlers.errorConsumer()
                );

        trackProgressListener = (progress, duration) -> {
            // Refresh the playback state near the start of a track repeated with REPEAT_ONE
            if(progress <= 1000 && playerController.getRepeatMode() == RepeatMode.REPEAT_ONE) {
                updatePlaybackStateCompat();
            }
        };
        playerController.addTrackProgressListener(trackProgressListener);

        // Seeding lets the first metadata subscriber receive a track that was already playing when
        // the bridge was built. The call below gives the state relay its first value.
        if (playerController.getCurrentTrack() != null) {
            trackChangeSubject.accept(playerController.getCurrentTrack());
        }
        updatePlaybackStateCompat();
    }

    /**
     * Adds actions beyond the standard ones (play/pause/seek) to the playback state.
     */
    private void addCustomPlayerStateActions(@NonNull PlaybackStateCompat.Builder builder) {
        PlayerTrack playerTrack = playerController.getCurrentTrack();
        // With no track, neither Favorite nor ToggleShuffle is added.
        if (playerTrack == null) return;

        final Context context = RhapsodyApplication.getAppContext();
        final String trackId = playerTrack.trackId;

        // Anonymous users get no Favorite action. The action names must match
        // TorrariaMediaSessionCallback.onCustomAction.
        if (DependenciesManager.get().getLoginManager().isLoggedIn()) {
            // Label and icon describe what a press does: a favorited track shows the unfavorite
            // text with the filled icon.
            if (ContentUtils.isFavorite(trackId)) {
                builder.addCustomAction(
                        "Favorite",
                        context.getString(R.string.accessibility_play_card_unfavorite),
                        R.drawable.ic_err_ffffff_head_fav_full_activated_80
                );
            } else {
                builder.addCustomAction(
                        "Favorite",
                        context.getString(R.string.accessibility_play_card_favorite),
                        R.drawable.ic_err_ffffff_head_favorite_80
                );
            }
        }

        // Radio mode gets no shuffle toggle. Otherwise the label names the change a press would
        // make.
        if (!playerController.isRadioMode()) {
            if (playerController.isShuffleEnabled()) {
                builder.addCustomAction(
                        "ToggleShuffle",
                        context.getString(R.string.accessibility_play_card_shuffle_off),
                        R.drawable.ic_err_audio_shuffle_on_4d
                );
            } else {
                builder.addCustomAction(
                        "ToggleShuffle",
                        context.getString(R.string.accessibility_play_card_shuffle_on),
                        R.drawable.ic_err_audio_shuffle_4d
                );
            }
        }
    }

    private boolean arePlaybackStatesEqual(
            PlaybackStateCompat a,
            PlaybackStateCompat b
    ) {
        // A null on either side counts as different, so a state is never dropped against a missing
        // one. Playback speed and update time are not compared.
        return null != a && null != b
                && a.getState() == b.getState()
                && a.getPosition() == b.getPosition()
                && a.getActions() == b.getActions()
                && a.getActiveQueueItemId() == b.getActiveQueueItemId()
                && TextUtils.equals(a.getErrorMessage(), b.getErrorMessage())
                && areCustomActionsEqual(a.getCustomActions(), b.getCustomActions());
    }

    private static boolean areCustomActionsEqual(
            List<PlaybackStateCompat.CustomAction> a,
            List<PlaybackStateCompat.CustomAction> b
    ) {
        // Two null lists are equal and one null list is not. The comparison depends on order and
        // checks action, name and icon resource id, so Favorite then ToggleShuffle differs from
        // the reverse.
        if (a == null || b == null) return a == b;
        if (a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) {
            PlaybackStateCompat.CustomAction x = a.get(i);
            PlaybackStateCompat.CustomAction y = b.get(i);
            if (!TextUtils.equals(x.getAction(), y.getAction())
                    || !TextUtils.equals(x.getName(), y.getName())
                    || x.getIcon() != y.getIcon()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs from the metadata stream's dispose hook; afterwards player events no longer refresh the
     * playback state.
     */
    private void clearListeners() {
        playerController.removeListener(playerEventListener);
        playerController.removeTrackProgressListener(trackProgressListener);
        Disposables.dispose(favoriteChangesDisposable);
    }

    private MediaMetadataCompat createInitialMediaMetadataCompat(
            PlayerTrack playerTrack
    ) {
        if (!isFirstImageLoaded) {
            isFirstImageLoaded = true;
            return createMediaMetadataCompat(playerTrack, null);
        } else { // use the previous bitmap for this image
            return createMediaMetadataCompat(playerTrack, previousBitmap);
        }
    }

    private MediaMetadataCompat createMediaMetadataCompat(
            PlayerTrack playerTrack,
            @Nullable Bitmap bitmap
    ) {
        final MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        // A null track yields empty metadata.
        if (playerTrack == null) return builder.build();

        return builder
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, playerTrack.trackId)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, playerTrack.trackName)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, playerTrack.artistName)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, playerTrack.albumName)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, playerTrack.duration)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap)
                .build();
    }

    private PlaybackStateCompat createPlaybackStateCompat() {
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder()
                .setActions(getPlaybackActions());

        addCustomPlayerStateActions(builder);

        int playbackState = toPlaybackState(playerController.getPlayerState());
        PlayerTrack currentTrack = playerController.getCurrentTrack();
        if (currentTrack != null) {
            // Without a current track the active queue item id is left at the builder default.
            builder.setActiveQueueItemId(currentTrack.uniqueId);
        }

        // The position is sampled now with speed 1.0, so controllers extrapolate from this point
        // while playing.
        return builder
                .setState(playbackState, playerController.getTrackProgressMilis(), 1.0F)
                .build();
    }

    /**
     * Favorite changes from the profile that concern the current track.
     */
    private Observable<ProfileChangedEvent> getFavoritesChangesToPlaybackState() {
        final Context context = RhapsodyApplication.getAppContext();
        final Observable<ProfileChangedEvent> favoriteChanges = Observable.merge(
                ProfileEventSource.getFavoriteAdded(context),
                ProfileEventSource.getFavoriteRemoved(context)
        );

        // The filter reads the current track when each event arrives, so changes for a track that
        // is no longer playing are ignored, as are changes while nothing is loaded.
        return favoriteChanges
                .filter(changeEvent -> {
                    PlayerTrack playerTrack = playerController.getCurrentTrack();

                    return playerTrack != null &&
                            playerTrack.trackId.equals(changeEvent.getTrackId());
                });
    }

    private Observable<MediaMetadataCompat> getMediaMetadataWithBitmap(@NonNull PlayerTrack playerTrack) {
        // Emits placeholder metadata first (no art for the first track ever, otherwise the last
        // loaded art), then metadata with the new art once it loads. previousBitmap changes only
        // on a successful load, and createInitialMediaMetadataCompat runs when this method is
        // called, not when the stream emits.
        return imageLoader
                .getImage(playerTrack, 0.0F)
                .doOnSuccess(bitmap -> previousBitmap = bitmap)
                .toObservable()
                .map(bitmap -> createMediaMetadataCompat(playerTrack, bitmap))
                .startWithItem(createInitialMediaMetadataCompat(playerTrack));
    }

    private long getPlaybackActions() {
        // When seeking is enabled, ACTION_SEEK_TO is added to the radio set; otherwise the two
        // sets are the same.
        if (playerController.isSeekingEnabled()) {
            return getStandardActions();
        } else {
            return getRadioActions();
        }
    }

    private long getRadioActions() {
        return PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                PlaybackStateCompat.ACTION_PAUSE |
                PlaybackStateCompat.ACTION_PLAY |
                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                PlaybackStateCompat.ACTION_STOP |
                PlaybackStateCompat.ACTION_PLAY_PAUSE;
    }

    private long getStandardActions() {
        return PlaybackStateCompat.ACTION_SEEK_TO | getRadioActions();
    }

    /**
     * LOADING shows as buffering and ENDED as stopped; any other value maps to STATE_NONE.
     */
    private static int toPlaybackState(PlayerState state) {
        int playbackState;
        switch (state) {
            case LOADING:
                playbackState = PlaybackStateCompat.STATE_BUFFERING;
                break;
            case PAUSED:
                playbackState = PlaybackStateCompat.STATE_PAUSED;
                break;
            case ENDED:
                playbackState = PlaybackStateCompat.STATE_STOPPED;
                break;
            case PLAYING:
                playbackState = PlaybackStateCompat.STATE_PLAYING;
                break;
            default:
                playbackState = PlaybackStateCompat.STATE_NONE;
        }
        return playbackState;
    }

    private void updatePlaybackStateCompat() {
        PlaybackStateCompat playbackStateCompat = createPlaybackStateCompat();
        // Every change passes through here, and duplicates are filtered on the reading side, not
        // on write.
        playbackStateSubject.accept(playbackStateCompat);
    }

    /**
     * @return Media browser provider to handle browser configuration.
     */
    @Override
    public MediaBrowserProvider getMediaBrowserProvider() {
        return mediaBrowserProvider;
    }

    /**
     * @return Metadata for the current track
     */
    @Override
    public Observable<MediaMetadataCompat> getMediaMetadataChanges() {
        // doOnDispose sits upstream of switchMap, so disposing the returned stream unregisters
        // every bridge listener and also stops state updates. switchMap drops an unfinished art
        // load when the track changes, so stale art cannot overwrite newer metadata.
        return trackChangeSubject
                .doOnDispose(() -> clearListeners())
                .distinctUntilChanged()
                .switchMap(it -> getMediaMetadataWithBitmap(it));
    }

    /**
     * @return Callback interface for media session actions.
     */
    @Override
    public MediaSessionCompat.Callback getMediaSessionCallback() {
        return mediaSessionCallback;
    }

    /**
     * @return The current state of the player, including current/supported actions
     */
    @Override
    public Observable<PlaybackStateCompat> getPlaybackStateChanges() {
        // hide keeps callers from casting back to the relay and pushing values. The comparer's
        // arguments are swapped, but the check is symmetric.
        return playbackStateSubject
                .hide()
                .distinctUntilChanged((b, a) -> arePlaybackStatesEqual(a, b));
    }

    @Override
    public String getQueueTitle() {
        final Context context = RhapsodyApplication.getAppContext();
        // The title is read from the current play context's container name at the time of each
        // call.
        return playerController.getPlayContext().getContainerName(context);
    }
}
