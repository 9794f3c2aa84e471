/*
 * Plays a radio built from a playlist. TrackBlockCreator produces blocks of PlaylistTrack on an IO
 * thread, each block is appended on the main thread, the list is capped at MAX_TRACKS by dropping
 * the oldest entries, and the list is posted to LiveData. next advances the index and asks for
 * another block near the end, with at most one request from next in flight. Playlist edit events
 * reload the playlist's tracks into the block creator, and a variety change restarts loading from
 * the tracks still ahead. clear stops the request, unregisters the listener and releases the block
 * creator.
 */
package com.zentevio.player.sequencer.mode;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zentevio.content.Playlist;
import com.zentevio.content.Track;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlaylistRadioPlayContext;
import com.zentevio.playlist.PlaylistEvents;
import com.zentevio.playlist.radio.PlaylistTrack;
import com.zentevio.playlist.radio.TrackBlockCreator;
import com.zentevio.reactive.RxSchedulers;
import com.zentevio.reactive.RxUtils;
import com.zentevio.util.ListUtils;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class PlaylistRadioSequencerMode extends PersonalizedTracksSequencerMode implements SequencerMode {

    /**
     * Above this size, the oldest tracks are removed and the index is shifted down to match.
     */
    private static final int MAX_TRACKS = 100;
    private final PlayContext playContext;
    /**
     * Receives the same list object every time, not a copy.
     */
    private final MutableLiveData<List<PlaylistTrack>> tracksLiveData = new MutableLiveData<>();
    private final List<PlaylistTrack> playlistRadioTracks = new ArrayList<>();
    /**
     * Registered in the constructor and unregistered only in clear.
     */
    private final PlaylistUpdateListener playlistUpdateListener = new PlaylistUpdateListener();
    private final TrackBlockCreator trackBlockCreator;
    /**
     * Position in playlistRadioTracks. It starts at 0, and nothing wraps it around.
     */
    private int index;

    /**
     * Block request started by addNextBlock. While it is active, further addNextBlock calls are
     * skipped.
     */
    private Disposable addingBlockSubscription;

    /**
     * The list starts empty until loadTracks or next causes a block to load.
     */
    public PlaylistRadioSequencerMode(Playlist playlist, boolean isOfflinePlaylist, boolean isVarietyEnabled) {
        playContext = new PlaylistRadioPlayContext(playlist, isOfflinePlaylist, isVarietyEnabled);
        trackBlockCreator = new TrackBlockCreator(playlist.getId());
        PlaylistEvents.register(playlistUpdateListener);
    }

    @Override
    public Track getCurrentTrack() {
        PlaylistTrack playlistTrack = ListUtils.getOrNull(index, playlistRadioTracks);
        return playlistTrack != null ? playlistTrack.track : null;
    }

    @Override
    public void next(boolean userInitiated) {
        // A block is requested only when the index actually moved. At the last track nothing
        // advances and nothing loads.
        if (increaseIndex() && shouldAddNextBlock()) {
            addNextBlock();
        }
    }


    @Override
    public Track getNextTrack() {
        // Returns null at the end of the loaded list rather than wrapping.
        PlaylistTrack playlistTrack = ListUtils.getOrNull(index + 1, playlistRadioTracks);
        return playlistTrack != null ? playlistTrack.track : null;
    }

    @Override
    public PlayContext getPlayContext() {
        return playContext;
    }

    /**
     * Unlike the base class, thumbs are allowed only for recommended tracks found in the loaded
     * radio list.
     */
    @Override
    public boolean canThumbUpTrack(Track track) {
        PlaylistTrack playlistTrack = PlaylistTrack.Lookup.findTrack(playlistRadioTracks, track);
        return playlistTrack != null && playlistTrack.recommended;
    }

    @Override
    public boolean canThumbDownTrack(Track track) {
        PlaylistTrack playlistTrack = PlaylistTrack.Lookup.findTrack(playlistRadioTracks, track);
        return playlistTrack != null && playlistTrack.recommended;
    }

    public boolean isRecommendedTrackPlaying() {
        PlaylistTrack playlistTrack = ListUtils.getOrNull(index, playlistRadioTracks);
        return playlistTrack != null && playlistTrack.recommended;
    }

    /**
     * The caller subscribes to this itself. It does not go through addingBlockSubscription, so
     * addNextBlock does not see it as active.
     */
    public Observable<List<PlaylistTrack>> loadTracks() {
        return addNextBlockObservable();
    }

    public LiveData<List<PlaylistTrack>> getTracksLiveData() {
        return tracksLiveData;
    }

    public int getIndex() {
        return index;
    }

    public void onVarietyChanged() {
        //keep only the tracks after the current index and load a new block
        int remainingTracks = this.playlistRadioTracks.size() - index - 1;
        List<PlaylistTrack> remainingPlaylistTracks = ListUtils.copyFrom(playlistRadioTracks, remainingTracks);
        trackBlockCreator.setExistingTracks(remainingPlaylistTracks);

        // The pending request is disposed first, so addNextBlock is not skipped and the new block
        // reflects the changed variety.
        RxUtils.dispose(addingBlockSubscription);
        addNextBlock();

    }

    private void onPlaylistTracksUpdated(String playlistId) {
        // Only events for this radio's playlist count. The id comparison ignores case, and a null
        // id on either side is ignored.
        if (playlistId != null && playContext.getContentId() != null
                && playlistId.equalsIgnoreCase(playContext.getContentId())) {
            refreshPlaylistTracks(playlistId);
        }
    }

    private void refreshPlaylistTracks(String playlistId) {
        // The fetched tracks are handed to the block creator on the main thread, and errors go to
        // the shared handler.
        DependenciesManager.get().getServices().getPlaylistService().getTracks(playlistId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        trackBlockCreator::setTracks,
                        RxSchedulers.errorHandler()
                );
    }

    public void clear() {
        RxUtils.dispose(addingBlockSubscription);
        PlaylistEvents.unregister(playlistUpdateListener);
        playlistRadioTracks.clear();
        // Posts the now empty list, so observers see the radio cleared.
        tracksLiveData.postValue(playlistRadioTracks);
        trackBlockCreator.release();
    }

    private void addAll(List<PlaylistTrack> tracks) {
        playlistRadioTracks.addAll(tracks);
        // The list is trimmed before it is posted, so observers never see more than MAX_TRACKS
        // entries.
        removeOldestTracksIfNeeded();
        tracksLiveData.postValue(playlistRadioTracks);
    }

    private void removeOldestTracksIfNeeded() {
        // Each removal moves the index down one, so it keeps pointing at the same track. For
        // example, 103 tracks at index 50 lose 3 and the index becomes 47. An index that is
        // already 0 stays 0.
        int overflow = playlistRadioTracks.size() - MAX_TRACKS;
        if (overflow > 0) {
            for (int i = 0; i < overflow; i++) {
                playlistRadioTracks.remove(0);
                tracksLiveData.postValue(playlistRadioTracks);
                decreaseIndex();
            }
        }
    }

    /**
     * Returns whether the index moved, which lets next skip loading at the end of the list.
     */
    private boolean increaseIndex() {
        if (index < playlistRadioTracks.size() - 1) {
            index++;
            return true;
        } else {
            return false;
        }
    }

    private void decreaseIndex() {
        if (index > 0) {
            index--;
        }
    }

    private void addNextBlock() {
        boolean hasActiveSubscription = addingBlockSubscription != null && !addingBlockSubscription.isDisposed();
        if (!hasActiveSubscription) {
            // The subscriber ignores the tracks, because doOnNext in addNextBlockObservable has
            // already added them.
            addingBlockSubscription = addNextBlockObservable()
                    .subscribe(tracks -> {
                    }, RxSchedulers.errorHandler());
        }
    }

    private Observable<List<PlaylistTrack>> addNextBlockObservable() {
        return trackBlockCreator.nextBlock()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::addAll);
    }

    private boolean shouldAddNextBlock() {
        // True when the index is within the last two tracks. With 10 tracks, 10 - 3 = 7, so index
        // 8 or 9 triggers a load.
        return index > playlistRadioTracks.size() - 3;
    }

    /**
     * All three events lead to the same playlist id check. The removed track's id and index are
     * not used.
     */
    private class PlaylistUpdateListener implements PlaylistEvents.PlaylistListener {
        @Override
        public void onTracksAdded(String playlistId) {
            onPlaylistTracksUpdated(playlistId);
        }

        @Override
        public void onTrackRemoved(String playlistId, String trackId, int index) {
            onPlaylistTracksUpdated(playlistId);
        }

        @Override
        public void onPlaylistTracksEdited(String playlistId) {
            onPlaylistTracksUpdated(playlistId);
        }
    }

}
