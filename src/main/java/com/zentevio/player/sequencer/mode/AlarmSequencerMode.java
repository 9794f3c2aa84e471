/*
 * Sequences playback for an alarm. The alarm track from the AlarmPlayContext is always the current
 * track. When resuming is switched on, next and previous move through the album or favorites list
 * that the track belongs to. That container is loaded in the background, either by
 * setShouldResumeAlarmContainer or by the first skip. A map step on the main thread copies it into
 * alarmContainerTracks and records the alarm track's position in index. getTrack and
 * playAlarmContainer both work out the target position from index and the repeat mode through
 * calculateAlarmContainerIndex, and playAlarmContainer hands the list to the shared player
 * sequencer.
 */
package com.zentevio.player.sequencer.mode;

import android.text.TextUtils;
import android.util.Log;

import com.zentevio.content.paging.ContentPage;
import com.zentevio.content.Track;
import com.zentevio.player.playcontext.AlarmPlayContext;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.player.sequencer.PlayerContentSequencer;
import com.zentevio.player.sequencer.Repeat;
import com.zentevio.player.sequencer.RepeatManager;
import com.zentevio.util.ContentUtils;
import com.zentevio.util.ListUtils;
import com.zentevio.util.dependencies.AppDependencies;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class AlarmSequencerMode extends DefaultSequencerMode {

    private static final String TAG = AlarmSequencerMode.class.getSimpleName();

    /** The total number of favorite tracks to load for the alarm container. */
    private static final int FAVORITES_LIMIT = 1000;
    /** The favorites initial offset */
    private static final int FAVORITES_OFFSET = 0;
    private final AlarmPlayContext playContext;
    /**
     * Stays false until setShouldResumeAlarmContainer is called; while it is false, every track
     * lookup returns the alarm track and skips do nothing.
     */
    private boolean shouldResumeAlarmContainer = false;
    /** The tracks of the container (album or favorites)
     * that the alarm track belongs to */
    private final List<Track> alarmContainerTracks = new ArrayList<>();
    /**
     * Position of the alarm track inside alarmContainerTracks, set only when a non-empty container
     * is loaded. It is 0 before any load and -1 when the loaded container does not hold the alarm
     * track, which makes calculateAlarmContainerIndex return -1.
     */
    private int index;

    public AlarmSequencerMode(AlarmPlayContext playContext) {
      this.playContext = playContext;

    }

    public void setShouldResumeAlarmContainer(boolean shouldResumeAlarmContainer) {
        this.shouldResumeAlarmContainer = shouldResumeAlarmContainer;
        if (shouldResumeAlarmContainer) {
            // Preloads the container so that later skips find it ready. The emitted list is
            // ignored because the map step in loadAlarmContainer already stores it, and failures
            // are only logged.
            loadAlarmContainer()
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(alarmContainerTracks -> {
                    }, this::onLoadAlarmContainerError);
        }
    }

    /**
     * Used as a map step: a non-empty list is stored and index is recomputed with indexOf, then
     * the list is passed on unchanged. An empty or null list leaves the tracks and index from any
     * earlier load untouched.
     */
    private List<Track> setupAlarmContainerTracks(List<Track> alarmContainerTracks) {
        if (!ListUtils.isEmpty(alarmContainerTracks)) {
            this.alarmContainerTracks.clear();
            this.alarmContainerTracks.addAll(alarmContainerTracks);
            index = this.alarmContainerTracks.indexOf(playContext.getAlarmTrack());
        }
        return alarmContainerTracks;
    }


    @Override
    public Track getPreviousTrack() {
        return getTrack(false);
    }

    @Override
    public Track getNextTrack() {
        return getTrack(true);
    }

    /**
     * Peeks at the neighbouring track without moving. With resuming active, a -1 position and a
     * loaded list fall back to the list's first track. A position outside the list yields null
     * when repeat is off and the alarm track otherwise.
     */
    private Track getTrack(boolean isPlayingForward) {
        if (shouldResumeAlarmContainer && getRepeatMode() != Repeat.REPEAT_ONE) {
            int containerTrackIndex = calculateAlarmContainerIndex(alarmContainerTracks, isPlayingForward);
            if (containerTrackIndex == -1 && !alarmContainerTracks.isEmpty()) {
                return alarmContainerTracks.get(0);
            }
            Track containerChoice = ListUtils.getOrNull(containerTrackIndex, alarmContainerTracks);
            if (containerChoice == null) {
                return getRepeatMode() == Repeat.OFF
                       ? null//no track left when repeat is off
                       : playContext.getAlarmTrack();//else go back to the alarmtrack
            } else {
                return containerChoice;
            }
        } else {
            return playContext.getAlarmTrack();
        }
    }

    @Override
    public Track getCurrentTrack() {
        return playContext.getAlarmTrack();
    }

    public int getCurrentTrackIndex(){
        return index;
    }

    @Override
    public void next(final boolean automated) {
        //the boolean param doesn't matter in this sequencer
        skipTrack(true);
    }

    @Override
    public void previous() {
        skipTrack(false);
    }

    /**
     * Does nothing unless resuming is on and repeat is not REPEAT_ONE. The first skip loads the
     * container asynchronously and plays it once it arrives; later skips reuse the stored list.
     */
    private void skipTrack(boolean isPlayingForward) {
        if (shouldResumeAlarmContainer && getRepeatMode() != Repeat.REPEAT_ONE) {
            //resume alarm container
            if (alarmContainerTracks.isEmpty()) {
                loadAndPlayAlarmContainer(isPlayingForward);
            } else {
                playAlarmContainer(alarmContainerTracks, isPlayingForward);
            }
        }
    }

    @Override
    public PlayContext getPlayContext() {
        // Reports the container's context (favorites or the album) only while resuming and while
        // the container can be reached; otherwise it reports the alarm context itself.
        return shouldResumeAlarmContainer && isContainerAvailable()
               ? getNextPlayContext(playContext.getAlarmTrack())
               : this.playContext;
    }

    private boolean isContainerAvailable() {
        final Track alarmTrack = playContext.getAlarmTrack();
        // Online, every container counts as reachable; offline, only favorites or an album whose
        // id is among the downloaded albums.
        return !isOffline()
               || isFavoriteTrack(playContext.getAlarmTrack())
               || isAlbumDownloaded(alarmTrack.getAlbumId());
    }

    private boolean isAlbumDownloaded(String albumId) {
        // blockingGet waits on the calling thread until the downloaded album ids are delivered.
        return getDependencies().getOfflineLibrary().getDownloadedAlbumIds().blockingGet().contains(albumId);
    }

    @Override
    public boolean isCurrentTrack(Track track, int position) {
        if (playContext.getAlarmTrack().equals(track)) {
            // Before any container is loaded, the alarm track matches at every position;
            // afterwards it matches only at the position recorded in index.
            return alarmContainerTracks.isEmpty() || position == index;
        } else {
            return false;
        }
    }

    private void loadAndPlayAlarmContainer(final boolean isPlayingForward) {
        // Loading runs on the io scheduler and playback starts on the main thread, after the map
        // step has already stored the list and index.
        loadAlarmContainer()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(audioTrackList -> playAlarmContainer(audioTrackList, isPlayingForward),
                               this::onLoadAlarmContainerError);
    }

    private Observable<List<Track>> loadAlarmContainer() {
        final Observable<List<Track>> newObservables = isFavoriteTrack(playContext.getAlarmTrack())
                                            ? loadFavoriteTracks()
                                            : loadAlbumTracks();
        // Switches to the main thread before the map, so the shared list and index are written
        // only on that thread.
        return newObservables.observeOn(AndroidSchedulers.mainThread()).map(this::setupAlarmContainerTracks);
    }

    private Observable<List<Track>> loadAlbumTracks() {
        final String albumID = playContext.getAlarmTrack().getAlbumId();
        // An alarm track without an album id gives an empty list, which setupAlarmContainerTracks
        // ignores and playAlarmContainer treats as nothing to play.
        return TextUtils.isEmpty(albumID)
               ? Observable.just(Collections.<Track>emptyList())
               : PlayContextFactory.create(PlayContext.Type.ALBUM, albumID, isOffline()).getTrackList().toObservable();
    }

    private Observable<List<Track>> loadFavoriteTracks() {
        // Keeps only the page's items; the page's total count is dropped.
        return loadFavoritesTrackList()
                .map(ContentPage::getItems);
    }

    private void onLoadAlarmContainerError(Throwable throwable) {
        if (throwable != null) {
            throwable.printStackTrace();
        } else {
            Log.d(TAG, "Failed to load alarm container");
        }
    }

    private Observable<ContentPage<Track>> loadFavoritesTrackList() {
        // Both sources ask for FAVORITES_LIMIT favorites starting at FAVORITES_OFFSET; offline,
        // the list is built from the downloaded tracks.
        return isOffline()
               ? offlineFavoritesObservable(FAVORITES_LIMIT, FAVORITES_OFFSET)
               : onlineFavoritesObservable(FAVORITES_LIMIT, FAVORITES_OFFSET);
    }

    private Observable<ContentPage<Track>> offlineFavoritesObservable(int totalLimit, int totalOffset) {
        return Observable.fromCallable((Callable<ContentPage<Track>>) () -> {
            // The downloaded favourites from the offset up to an end position, not a count: offset 0
            // and limit 1000 take 0..1000.
            final int upperLimit = totalOffset + totalLimit;
            List<Track> favorites = new ArrayList<>();
            for (Track track : getDependencies().getOfflineLibrary().getDownloadedTracks().blockingGet()) {
                if (isFavoriteTrack(track)) {
                    favorites.add(track);
                }
            }
            // Both bounds are clamped to the list size. With 250 downloaded favorites, offset 0
            // and limit 1000, this takes subList(0, 250). The slice is copied into a new list, and
            // the page total is the count of all downloaded favorites.
            return new ContentPage<>(new ArrayList<>(favorites.subList(Math.min(totalOffset, favorites.size()),
                    Math.min(upperLimit, favorites.size()))), favorites.size());
        });
    }

    private Observable<ContentPage<Track>> onlineFavoritesObservable(int totalLimit, int totalOffset) {
        // The second argument is an end position, offset plus limit, as in the offline variant:
        // (0, 1000) here.
        return getDependencies().getServices()
                                .getTaggingService()
                                .getFavoriteTracks(totalOffset, totalOffset + totalLimit);
    }

    private void playAlarmContainer(List<Track> tracks, boolean isPlayingForward) {
        // A failed or empty load never starts playback.
        if (ListUtils.isEmpty(tracks)) {
            return;
        }
        final Track startTrack = playContext.getAlarmTrack();
        // The target position comes from the stored index; the passed list only supplies its size.
        int trackIndex = calculateAlarmContainerIndex(tracks, isPlayingForward);
        if (index != trackIndex
            || index == -1
            || getRepeatMode() == Repeat.REPEAT_ONE) {
            //will only attempt to replay the container IF
            // - we are playing a new track... OR
            // - our alarmTrack does not exist in this container (-1)... OR
            // - we are playing on repeat one mode.
            getPlayerContentSequencer().playInPlace(getNextPlayContext(startTrack),
                                                    trackIndex,
                                                    false,
                                                    tracks,
                                                    true,
                                                    null,
                                                    null);
        }

    }

    /**
     * A favorite track gets the favorites context with no id; any other track gets the context of
     * its album. Both use the offline state at the time of the call.
     */
    private PlayContext getNextPlayContext(Track track) {
        if (isFavoriteTrack(track)) {
            return PlayContextFactory.create(PlayContext.Type.FAVORITE_TRACKS, null, isOffline());
        } else {
            return PlayContextFactory.create(PlayContext.Type.ALBUM, track.getAlbumId(), isOffline());
        }
    }

    /**
     * Steps index one forward or back, then applies the repeat mode. With 10 tracks under
     * REPEAT_ALL, moving forward from index 9 gives 10, which wraps to 0, and moving back from 0
     * gives -1, which wraps to 9. Under OFF the same moves stay at the current index, and
     * REPEAT_ONE always keeps it. A negative index, or any other Repeat value, gives -1.
     */
    private int calculateAlarmContainerIndex(List<Track> tracks, boolean isPlayingForward) {
        final int oldIndex = index;
        if (oldIndex < 0) {
            return -1;
        }
        //first calculate new index based on forward / previous redirection
        final int newIndex = isPlayingForward ? (oldIndex + 1) : (oldIndex - 1);
        final int lastTrack = tracks.size() - 1;
        //next recalculate based on repeat mode (off, repeat all, one)
        final Repeat repeatMode = getRepeatMode();
        switch (repeatMode) {
            case REPEAT_ALL:
                if (newIndex == -1) {//if before first track... next should be last track
                    return lastTrack;
                } else if (newIndex == tracks.size()) {//if next to last track... next should be first track
                    return 0;
                }
                return newIndex;
            case REPEAT_ONE:
                return index;
            case OFF:
                if (newIndex == -1 || newIndex == tracks.size()) {
                    return index; //keep current track in tracks
                }
                return newIndex;
            default:
                break;
        }
        return -1;
    }

    private boolean isFavoriteTrack(Track track) {
        // Favorite status is looked up by track id.
        return ContentUtils.isFavorite(track.getTrackId());
    }

    private boolean isOffline() {
        return DependenciesManager.get().getNetworkState().isOffline();
    }

    private Repeat getRepeatMode() {
        final Repeat mode = RepeatManager.getInstance().getRepeatMode(playContext);
        // ENDLESS is handled as OFF here, so the container follows the OFF rules at its ends.
        if (mode == Repeat.ENDLESS) {
            return Repeat.OFF;
        }
        return mode;
    }

    private PlayerContentSequencer getPlayerContentSequencer() {
        return getDependencies().getPlayerContentSequencer();
    }

    private AppDependencies getDependencies() {
        return DependenciesManager.get();
    }
}
