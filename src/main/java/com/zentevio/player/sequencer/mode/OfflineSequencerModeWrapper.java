/*
 * While enabled, this class shows a filtered view of a StandardTrackListSequencerMode that holds
 * only the tracks that pass a download check, and it keeps its own index into that view. While
 * disabled, it forwards navigation and queries to the wrapped mode. setOfflineEnabled switches
 * between the two. Turning it on records the current track and builds the filtered list from the
 * wrapped list. Turning it off points the wrapped mode back at the recorded track or at the
 * current offline track. Refreshes, initial loads and download changes run through the wrapped
 * mode first, and the filtered list is rebuilt afterwards. Offline navigation wraps around the
 * filtered list and saves the current track after each move.
 */
package com.zentevio.player.sequencer.mode;

import android.content.Context;

import com.zentevio.content.ContentIdType;
import com.zentevio.content.Track;
import com.zentevio.database.Database;
import com.zentevio.download.DownloadChecker;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.sequencer.RefreshReason;
import com.zentevio.player.sequencer.Repeat;
import com.zentevio.player.sequencer.TrackIsGoneRunnable;
import com.zentevio.player.sequencer.UpdatedTrackIndex;
import com.zentevio.player.validation.PlaybackValidationContext;
import com.zentevio.util.Logger;

import java.util.LinkedList;
import java.util.List;

/**
 * This wraps another {@link TracklistSequencerMode} to provide "offline" functionality.
 * Basically, only show the tracks in a playlist/whatever that are downloaded.
 * <p/>
 * This is a bit complicated because there are multiple versions of the track list.
 * <p/>
 * The wrapped SequencerMode has the full list of tracks, some of which may be downloaded.
 * Then there is a filtered version of this list which includes only the downloaded tracks.
 * There is an index that pertains to this filtered list.
 * There is another index that pertains to the full list, when offline mode is turned off.
 */
public class OfflineSequencerModeWrapper implements TracklistSequencerMode {
    /**
     * Id of the track that was current when offline mode was turned on. Going back online restores
     * it, but setTrackIndex with another index, user-initiated next, previous and play state 3
     * clear it. Automatic advances leave it in place.
     */
    private String savedTrackId_wentOffline;
    /**
     * Id count paired with the saved id, computed over the full wrapped list at the moment offline
     * mode was enabled.
     */
    private int savedTrackIdCount_wentOffline;
    private final StandardTrackListSequencerMode cWrapped;
    /**
     * Time of the last offline on/off switch. getTimestamp reports whichever of this and the
     * wrapped mode's timestamp is newer.
     */
    private long cOfflineChangedTimestamp;
    private boolean cEnabled;
    /**
     * Tracks of the wrapped list that pass isDownloaded, in the same order. Each filter pass
     * replaces this with a new list instead of editing it.
     */
    private List<Track> cOfflineTracks = new LinkedList<>();
    /**
     * Index into cOfflineTracks. It is read only while cEnabled is true.
     */
    private int cOfflineTrackIndex;
    private Context cContext;
    private final Database cDatabase;
    /**
     * Cleared by the first refresh without a track list. If that refresh happens offline, it also
     * copies the wrapped index into cOfflineTrackIndex.
     */
    private boolean cFirstTimeRefresh = true;

    public OfflineSequencerModeWrapper(Context context, Database database, StandardTrackListSequencerMode wrapped,
                                       boolean enabled) {
        cWrapped = wrapped;
        cEnabled = enabled;
        cDatabase = database;
        cContext = context;
    }

    /**
     * Calls that repeat the current state do nothing.
     */
    public void setOfflineEnabled(boolean enabled) {
        if (enabled && !cEnabled) {
            // cEnabled is still false here, so this reads the wrapped mode and the saved id and
            // count describe the full list.
            Track track = getCurrentTrack();
            savedTrackId_wentOffline = track == null ? null : track.getId();
            savedTrackIdCount_wentOffline = track == null ? 0 : StandardTrackListSequencerMode.getCurrentTrackIdCount(
                    cWrapped.getTrackList(), track.getId(), getCurrentTrackIndex());

            cEnabled = enabled;
            cOfflineChangedTimestamp = System.currentTimeMillis();
            // The full-list index is the starting point. The filter pass maps it from the full
            // list into the filtered list and may fire the track-gone callback.
            cOfflineTrackIndex = cWrapped.getCurrentTrackIndex();
            filterTheListAndSetTrackIndexOnChange(cWrapped.getTrackList());
        } else if (!enabled && cEnabled) {
            // cEnabled is still true here, so this is the current track of the offline list.
            Track track = getCurrentTrack();
            // The saved id wins if nothing cleared it since going offline. Otherwise, an empty
            // offline position falls back to the first track. Otherwise the current offline track
            // is located by id, with a count computed over the offline list.
            if (savedTrackId_wentOffline != null) {
                cWrapped.setTrackIndex(savedTrackId_wentOffline, savedTrackIdCount_wentOffline);
            } else if (track == null) {
                cWrapped.setTrackIndex(0);
            } else {
                String trackId = track.getId();
                int idCount = StandardTrackListSequencerMode.getCurrentTrackIdCount(cOfflineTracks, trackId, cOfflineTrackIndex);
                cWrapped.setTrackIndex(trackId, idCount);
            }
            cEnabled = enabled;
            cOfflineChangedTimestamp = System.currentTimeMillis();
        }
    }

    // Return true if there was a change
    private boolean filterTheListAndSetTrackIndexOnChange(List<Track> originalList) {

        // The id at the current offline index is read from the passed list before the rebuild, so
        // it can be compared with the id at the remapped index afterwards.
        String lastTrackId = StandardTrackListSequencerMode.getTrackIdFromList(originalList, cOfflineTrackIndex);
        cOfflineTracks = new LinkedList<>();
        // The new list is always built from the wrapped mode's current list. originalList serves
        // only as the previous state for the comparison and the index mapping.
        for (Track track : cWrapped.getTrackList()) {
            if (isDownloaded(track)) {
                cOfflineTracks.add(track);
            }
        }
        // If the track ids are the same, the index is left untouched.
        if (Track.TrackIds.isSame(originalList, cOfflineTracks)) {
            return false;
        }

        UpdatedTrackIndex newIndex = StandardTrackListSequencerMode.findNewTrackIndex(originalList, cOfflineTracks, cOfflineTrackIndex);
        cOfflineTrackIndex = newIndex.index;
        String newTrackId = StandardTrackListSequencerMode.getTrackIdFromList(cOfflineTracks, cOfflineTrackIndex);
        // The track-gone callback runs only when a track was current before and a different id, or
        // none, is current now. The rolledOver flag from the remapping is passed on.
        if (lastTrackId != null) {
            if (!lastTrackId.equals(newTrackId)) {
                getTrackIsGoneRunnable().run(newIndex.rolledOver);
            }
        }
        return true;
    }


    /**
     * A null track counts as not downloaded. The check depends on the play context: a queue asks
     * the database, a playlist whose content id is a playlist id checks against that playlist, and
     * anything else checks the track without a container id.
     */
    private boolean isDownloaded(Track track) {
        if (track == null) {
            return false;
        }

        // Check for and quickly return true, special handling for playlists
        if (cWrapped.getPlayContext().getType() == PlayContext.Type.QUEUE) {
            if (cDatabase.isTrackDownloaded(track.getId())) {
                return true;
            }
        } else if ((cWrapped.getPlayContext().getType() == PlayContext.Type.PLAYLIST) && ContentIdType.isPlaylistId(cWrapped.getPlayContext().getContentId())) {
            if (DownloadChecker.check(track.getId(), cWrapped.getPlayContext().getContentId(), true).isDownloaded()) {
                return true;
            }
        } else {
            if (DownloadChecker.check(track.getId(), null, true).isDownloaded()) {
                return true;
            }
        }

        return false;
    }

    private void checkForPossibleNewData() {
        if (cEnabled) {
            // The old list and index are copied before filtering, because filtering replaces
            // cOfflineTracks and moves cOfflineTrackIndex.
            LinkedList<Track> oldList = new LinkedList<>(cOfflineTracks);
            int oldIndex = cOfflineTrackIndex;
            boolean didChange = filterTheListAndSetTrackIndexOnChange(cOfflineTracks);
            if (didChange) {
                // The old position is mapped again into the new list and applied through
                // setTrackIndex, which range-checks it and saves the current track.
                UpdatedTrackIndex newIndex = StandardTrackListSequencerMode.findNewTrackIndex(oldList, getTrackList(), oldIndex);
                setTrackIndex(newIndex.index);
            }
        }
    }

    /**
     * Returns null for a null list or for an index outside 0 to size - 1 instead of throwing.
     */
    private static Track getTrackFromList(List<Track> tracks, int index) {
        if (tracks == null) {
            return null;
        }
        if (index < 0) {
            return null;
        }
        if (index >= tracks.size()) {
            return null;
        }
        return tracks.get(index);
    }

    private static String getTrackIdFromList(List<Track> tracks, int index) {
        if (tracks == null) {
            return null;
        }
        if (index < 0) {
            return null;
        }
        if (index >= tracks.size()) {
            return null;
        }
        return tracks.get(index).getId();
    }

    @Override
    public List<Track> getTrackList() {
        // This returns the field itself, and filtering replaces that list instead of changing it,
        // so a reference a caller holds goes out of date after the next filter pass.
        if (cEnabled) {
            return cOfflineTracks;
        }

        return cWrapped.getTrackList();
    }

    @Override
    public int getCurrentTrackIndex() {
        if (cEnabled) {
            return cOfflineTrackIndex;
        }
        return cWrapped.getCurrentTrackIndex();
    }

    @Override
    public Track getPreviousTrack() {
        // In offline mode this returns null at index 0 rather than wrapping, while previous()
        // wraps to the last track.
        if (cEnabled) {
            int index = cOfflineTrackIndex;
            if (index == 0) {
                return null;
            }
            return getTrackFromList(cOfflineTracks, index - 1);
        }
        return cWrapped.getPreviousTrack();
    }

    @Override
    public Track getCurrentTrack() {
        // An empty list gives null silently. An index out of range gives null with a warning.
        if (cEnabled) {
            if (cOfflineTracks.isEmpty()) {
                return null;
            }
            if (cOfflineTrackIndex >= 0 && cOfflineTrackIndex < cOfflineTracks.size()) {
                return cOfflineTracks.get(cOfflineTrackIndex);
            }
            Logger.warn("", "Error in getCurrentTrack: index was " + cOfflineTrackIndex + " but list was " +
                    cOfflineTracks.size());
            return null;
        }
        return cWrapped.getCurrentTrack();
    }

    @Override
    public Track getNextTrack() {
        if (cEnabled) {
            // With no wrap-around, the last track has no next track. For an empty list, size - 1
            // is -1, so this also returns null.
            if (cOfflineTrackIndex >= cOfflineTracks.size() - 1) {
                return null;
            }
            return getTrackFromList(cOfflineTracks, cOfflineTrackIndex + 1);
        }
        return cWrapped.getNextTrack();
    }

    @Override
    public void setTrackIndex(int index) {
        // Moving to any other index drops the saved went-offline track, so going back online keeps
        // the new choice.
        if (index != getCurrentTrackIndex()) {
            savedTrackId_wentOffline = null;
        }
        if (cEnabled) {
            // An out-of-range offline index is logged and replaced by 0, and that track is still
            // saved. For example, index 5 on a 3-track list becomes 0.
            if (index < 0 || index >= cOfflineTracks.size()) {
                Logger.warn("", "Error in setTrackIndex: index was " + index + " but list was " +
                        cOfflineTracks.size());
                cOfflineTrackIndex = 0;
                saveCurrentTrack();
                return;
            }
            cOfflineTrackIndex = index;
            saveCurrentTrack();
        } else {
            cWrapped.setTrackIndex(index);
        }
    }

    /**
     * Persists the current offline track with the play context. When no track is current, the id
     * is null.
     */
    private void saveCurrentTrack() {
        Track track = getCurrentTrack();
        String trackId = track == null ? null : track.getId();
        int idCount = StandardTrackListSequencerMode.getCurrentTrackIdCount(cOfflineTracks, trackId, cOfflineTrackIndex);
        StandardTrackListSequencerMode.saveCurrentTrack(getPlayContext(), track, idCount);
    }

    @Override
    public void next(boolean userInitiated) {
        // Only user-initiated skips clear the saved track, so automatic advances while offline
        // still let going online return to the track that was current when going offline.
        if (userInitiated) {
            savedTrackId_wentOffline = null;
        }
        if (cEnabled) {
            // Wraps to the start. With 3 tracks, index 2 becomes 3 and then 0.
            cOfflineTrackIndex++;
            if (cOfflineTrackIndex >= cOfflineTracks.size()) {
                cOfflineTrackIndex = 0;
            }
            saveCurrentTrack();
        } else {
            cWrapped.next(userInitiated);
        }
    }

    @Override
    public void previous() {
        savedTrackId_wentOffline = null;
        if (cEnabled) {
            // Wraps to the end. Index 0 becomes size - 1, which is -1 when the list is empty.
            cOfflineTrackIndex--;
            if (cOfflineTrackIndex < 0) {
                cOfflineTrackIndex = cOfflineTracks.size() - 1;
            }
            saveCurrentTrack();
        } else {
            cWrapped.previous();
        }
    }

    @Override
    public void refresh(RefreshReason reason, final Runnable runOnDataChanged) {
        if (cEnabled) {
            // The filtered list is rebuilt inside the wrapped mode's callback, before the caller's
            // callback, so the caller sees the updated offline list.
            cWrapped.refresh(reason, new Runnable() {
                @Override
                public void run() {
                    filterTheListAndSetTrackIndexOnChange(cOfflineTracks);
                    if (cFirstTimeRefresh) {
                        // On the first refresh, the wrapped index overrides the remapped one.
                        cOfflineTrackIndex = cWrapped.getCurrentTrackIndex();
                        cFirstTimeRefresh = false;
                    }
                    if (runOnDataChanged != null) {
                        runOnDataChanged.run();
                    }
                }
            });
        } else {
            cWrapped.refresh(reason, runOnDataChanged);
            // Clearing the flag here stops a later offline refresh from copying the wrapped index.
            cFirstTimeRefresh = false;
        }
    }

    @Override
    public PlayContext getPlayContext() {
        return cWrapped.getPlayContext();
    }

    @Override
    public void onPlaystateChanged(int newState) {
        // After this play state, going back online no longer returns to the saved track.
        if (newState == 3) {
            savedTrackId_wentOffline = null;
        }
        cWrapped.onPlaystateChanged(newState);
    }

    /**
     * In this mode, validation is always on-demand, thumbs are never allowed or recorded,
     * favoriting is always allowed and loading is never reported, whether offline or not.
     */
    @Override
    public PlaybackValidationContext getPlaybackValidationContext() {
        return PlaybackValidationContext.ON_DEMAND;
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
    public boolean isOkToFavoriteCurrentTrack() {
        return true;
    }

    @Override
    public void thumbUpTrack(Track track) {
        // Do nothing
    }

    @Override
    public void thumbDownTrack(Track track) {
        // Do nothing
    }

    /**
     * Reports the newer of the offline switch time and the wrapped mode's timestamp, so an on/off
     * switch counts as a change.
     */
    @Override
    public long getTimestamp() {
        if (cOfflineChangedTimestamp > cWrapped.getTimestamp()) {
            return cOfflineChangedTimestamp;
        }
        return cWrapped.getTimestamp();
    }

    @Override
    public void onTrackDownloadedOrUndownloaded() {
        if (cEnabled) {
            // The offline list is rebuilt and the index remapped before the wrapped mode is told
            // about the download change.
            checkForPossibleNewData();
            cWrapped.onTrackDownloadedOrUndownloaded();
        } else {
            cWrapped.onTrackDownloadedOrUndownloaded();
        }
    }

    @Override
    public void onTrackListDone() {
        // Goes through setTrackIndex, so offline mode restarts at the first filtered track and
        // saves it.
        setTrackIndex(0);
    }

    @Override
    public boolean wasTrackThumbedUp(Track track) {
        return false;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean isCurrentTrack(Track track, int idCount) {
        if (cEnabled) {
            return idCount == cOfflineTrackIndex;
        }
        return cWrapped.isCurrentTrack(track, idCount);
    }

    @Override
    public void loadInitialTracks(List<Track> initialTracklist, final Runnable runAfterTracksLoaded) {
        // The filter pass runs whether or not offline mode is enabled. Without a callback it runs
        // right after the wrapped call returns. Otherwise it runs before the caller's callback.
        if (runAfterTracksLoaded == null) {
            cWrapped.loadInitialTracks(initialTracklist, null);
            filterTheListAndSetTrackIndexOnChange(cOfflineTracks);
        } else {
            cWrapped.loadInitialTracks(initialTracklist, new Runnable() {
                @Override
                public void run() {
                    filterTheListAndSetTrackIndexOnChange(cOfflineTracks);
                    runAfterTracksLoaded.run();
                }
            });
        }
    }

    @Override
    public void refresh(List<Track> trackList, RefreshReason reason, final Runnable runOnDataChanged) {
        if (cEnabled) {
            // Like the other refresh, but this one never copies the wrapped index on a first
            // refresh.
            cWrapped.refresh(trackList, reason, new Runnable() {
                @Override
                public void run() {
                    filterTheListAndSetTrackIndexOnChange(cOfflineTracks);
                    if (runOnDataChanged != null) {
                        runOnDataChanged.run();
                    }
                }
            });
        } else {
            cWrapped.refresh(trackList, reason, runOnDataChanged);
        }
    }

    @Override
    public SequencerModeType getSequencerMode() {
        return cWrapped.getSequencerMode();
    }

    @Override
    public boolean setRepeat(Repeat repeat) {
        return cWrapped.setRepeat(repeat);
    }

    @Override
    public boolean setShuffleEnabled(boolean enabled) {
        return cWrapped.setShuffleEnabled(enabled);
    }

    @Override
    public void setTrackIsGoneRunnable(TrackIsGoneRunnable runnable) {
        // The callback is stored only in the wrapped mode, and getTrackIsGoneRunnable reads it
        // back, so one callback serves both modes.
        cWrapped.setTrackIsGoneRunnable(runnable);
    }

    private TrackIsGoneRunnable getTrackIsGoneRunnable() {
        return cWrapped.getTrackIsGoneRunnable();
    }
}
