/*
 * Wraps a standard track-list sequencer and, while offline mode is on, exposes only the downloaded
 * tracks, keeping its own list and index beside the wrapped ones. List, index and navigation calls
 * branch on the enabled flag: offline they work on the filtered list, online they delegate.
 * Switching offline filters the wrapped list and translates the current index; switching back
 * restores the track saved at the switch unless the user has moved since. Refreshes, initial loads
 * and download changes re-run the filter after the wrapped sequencer has updated, while repeat,
 * shuffle and the track-gone callback pass straight through.
 */
package com.zentevio.player.sequencer;

import android.content.Context;

import com.zentevio.player.Repeat;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.sequencer.mode.IOfflineSequencerMode;
import com.zentevio.player.sequencer.mode.StandardTrackListSequencerMode;
import com.zentevio.player.sequencer.mode.TracklistSequencerMode;

import java.util.LinkedList;
import java.util.List;

import com.zentevio.content.Track;
import core.DownloadManager;
import com.zentevio.database.Database;
import com.zentevio.util.Logger;

class OfflineSequencerModeWrapper implements TracklistSequencerMode, IOfflineSequencerMode {
    private Context cContext;
    private final Database cDatabase;
    private final DownloadManager cDownloadManager;
    /**
     * True while offline mode is active; decides whether list, index and navigation calls use the
     * filtered list or delegate.
     */
    private boolean cEnabled;
    /**
     * Cleared by the first refresh; until then an offline refresh adopts the wrapped sequencer's
     * index.
     */
    private boolean cFirstTimeRefresh = true;
    /**
     * Time of the last offline switch, compared in getTimestamp against the wrapped sequencer's
     * timestamp.
     */
    private long cOfflineChangedTimestamp;
    /**
     * Downloaded subset of the wrapped list, replaced by a new list on each filter pass.
     */
    private List<Track> cOfflineTracks = new LinkedList<>();
    /**
     * Index into cOfflineTracks, not into the wrapped list.
     */
    private int cOfflineTrackIndex;
    private final StandardTrackListSequencerMode cWrapped;
    /**
     * Track id and its count from getCurrentTrackIdCount, captured when going offline so going
     * online can return to that track; cleared when the user moves to another track or the play
     * state becomes 3.
     */
    private int savedTrackIdCount_wentOffline;
    private String savedTrackId_wentOffline;

    public OfflineSequencerModeWrapper(Context context, Database database, DownloadManager downloadManager, StandardTrackListSequencerMode standardTrackListSequencerMode, boolean enabled) {
        this.cWrapped = standardTrackListSequencerMode;
        this.cEnabled = enabled;
        this.cDatabase = database;
        this.cDownloadManager = downloadManager;
        this.cContext = context;
    }

    @Override
    public void setOfflineEnabled(boolean offlineEnabled) {
        // Acts only on an actual change, so repeated calls with the same value do nothing.
        if (offlineEnabled && !this.cEnabled) {
            Track currentTrack = getCurrentTrack();
            // The saved id and count are read while the flag is still false, so they describe the
            // wrapped list and its index.
            this.savedTrackId_wentOffline = currentTrack == null ? null : currentTrack.getId();
            this.savedTrackIdCount_wentOffline = currentTrack == null ? 0 : StandardTrackListSequencerMode.getCurrentTrackIdCount(this.cWrapped.getTrackList(), currentTrack.getId(), getCurrentTrackIndex());
            this.cEnabled = offlineEnabled;
            this.cOfflineChangedTimestamp = System.currentTimeMillis();
            // Seeding with the wrapped index and filtering the wrapped list lets findNewTrackIndex
            // translate the full-list position into the offline list.
            this.cOfflineTrackIndex = this.cWrapped.getCurrentTrackIndex();
            filterTheListAndSetTrackIndexOnChange(this.cWrapped.getTrackList());
        } else if (!offlineEnabled && this.cEnabled) {
            Track currentTrack = getCurrentTrack();
            // A saved id means no navigation happened while offline, so that track is restored;
            // otherwise the current offline track, or index 0 if there is none, is located in the
            // full list.
            if (this.savedTrackId_wentOffline != null) {
                this.cWrapped.setTrackIndex(this.savedTrackId_wentOffline, this.savedTrackIdCount_wentOffline);
            } else if (currentTrack == null) {
                this.cWrapped.setTrackIndex(0);
            } else {
                String id = currentTrack.getId();
                this.cWrapped.setTrackIndex(id, StandardTrackListSequencerMode.getCurrentTrackIdCount(this.cOfflineTracks, id, this.cOfflineTrackIndex));
            }
            this.cEnabled = offlineEnabled;
            this.cOfflineChangedTimestamp = System.currentTimeMillis();
        }
    }

    private boolean filterTheListAndSetTrackIndexOnChange(List<Track> list) {
        // Remembers which track the old index pointed at in the given list, to detect below
        // whether it survived the filter.
        String trackIdFromList = StandardTrackListSequencerMode.getTrackIdFromList(list, this.cOfflineTrackIndex);
        this.cOfflineTracks = new LinkedList<>();
        // The new list is always built from the wrapped list, whichever list was passed in; the
        // argument only serves as the old state.
        for (Track track : this.cWrapped.getTrackList()) {
            if (isDownloaded(track)) {
                this.cOfflineTracks.add(track);
            }
        }
        // Unchanged contents leave the index alone and report false.
        if (Track.listComparator.areEqual(list, this.cOfflineTracks)) {
            return false;
        }
        UpdatedTrackIndex newIndex = StandardTrackListSequencerMode.findNewTrackIndex(list, this.cOfflineTracks, this.cOfflineTrackIndex);
        this.cOfflineTrackIndex = newIndex.index;
        String offlineTrackId = StandardTrackListSequencerMode.getTrackIdFromList(this.cOfflineTracks, this.cOfflineTrackIndex);
        // Fires the track-gone callback only when a previously valid track id now maps to a
        // different track, e.g. the current track was undownloaded; the rolledOver flag from
        // findNewTrackIndex is passed along.
        if (!(trackIdFromList == null || trackIdFromList.equals(offlineTrackId))) {
            getTrackIsGoneRunnable().run(newIndex.rolledOver);
        }
        return true;
    }

    private boolean isDownloaded(Track track) {
        if (track == null) {
            return false;
        }
        // Queue tracks count when the database holds them; a queue track missing there returns
        // false without consulting the download manager.
        if (this.cWrapped.getPlayContext().getType() == PlayContext.Type.QUEUE) {
            if (this.cDatabase.containsTrack(track.getId())) {
                return true;
            }
        } else if (this.cWrapped.getPlayContext().getType() == PlayContext.Type.PLAYLIST && this.cWrapped.getPlayContext().getContentId().startsWith("mp.")) {
            if (this.cDownloadManager.getDownloadStatus(track.getId(), this.cWrapped.getPlayContext().getContentId(), true).isDownloadComplete()) {
                return true;
            }
        } else if (this.cDownloadManager.getDownloadStatus(track.getId(), null, true).isDownloadComplete()) {
            return true;
        }
        return false;
    }

    private void checkForPossibleNewData() {
        if (this.cEnabled) {
            // Snapshots list and index before filtering, since the filter replaces both.
            List<Track> oldTracks = new LinkedList<>(this.cOfflineTracks);
            int oldTrackIndex = this.cOfflineTrackIndex;
            if (filterTheListAndSetTrackIndexOnChange(this.cOfflineTracks)) {
                // Maps the snapshot position into the new list and applies it through
                // setTrackIndex, which also persists the current track.
                UpdatedTrackIndex newIndex = StandardTrackListSequencerMode.findNewTrackIndex(oldTracks, getTrackList(), oldTrackIndex);
                setTrackIndex(newIndex.index);
            }
        }
    }

    /**
     * Returns null for a null list or an index outside 0 to size - 1 instead of throwing.
     */
    private static String getTrackIdFromList(List<Track> list, int i) {
        if (list == null) {
            return null;
        }
        if (i < 0) {
            return null;
        }
        if (i >= list.size()) {
            return null;
        }
        return ((Track) list.get(i)).getId();
    }

    private static Track getTrackFromList(List<Track> list, int i) {
        if (list == null) {
            return null;
        }
        if (i < 0) {
            return null;
        }
        if (i >= list.size()) {
            return null;
        }
        return (Track) list.get(i);
    }

    @Override
    public List<Track> getTrackList() {
        if (this.cEnabled) {
            return this.cOfflineTracks;
        }
        return this.cWrapped.getTrackList();
    }

    @Override
    public int getCurrentTrackIndex() {
        if (this.cEnabled) {
            return this.cOfflineTrackIndex;
        }
        return this.cWrapped.getCurrentTrackIndex();
    }

    @Override
    public Track getPreviousTrack() {
        if (this.cEnabled) {
            // No wrap-around here: index 0 gives null, although previous() wraps to the end.
            if (this.cOfflineTrackIndex == 0) {
                return null;
            }
            return getTrackFromList(this.cOfflineTracks, this.cOfflineTrackIndex - 1);
        }
        return this.cWrapped.getPreviousTrack();
    }

    @Override
    public Track getCurrentTrack() {
        if (this.cEnabled) {
            if (this.cOfflineTracks.isEmpty()) {
                return null;
            }
            // An index outside the list is logged and yields null rather than an exception.
            if (this.cOfflineTrackIndex >= 0 && this.cOfflineTrackIndex < this.cOfflineTracks.size()) {
                return this.cOfflineTracks.get(this.cOfflineTrackIndex);
            }
            Logger.warn("", "Error in getCurrentTrack: index was " + this.cOfflineTrackIndex + " but list was " + this.cOfflineTracks.size());
            return null;
        }
        return this.cWrapped.getCurrentTrack();
    }

    @Override
    public Track getNextTrack() {
        if (this.cEnabled) {
            // The last position gives null; with 3 tracks, index 2 meets 2 >= 3 - 1.
            if (this.cOfflineTrackIndex >= this.cOfflineTracks.size() - 1) {
                return null;
            }
            return getTrackFromList(this.cOfflineTracks, this.cOfflineTrackIndex + 1);
        }
        return this.cWrapped.getNextTrack();
    }

    @Override
    public void setTrackIndex(int i) {
        // Moving to a different position drops the saved pre-offline track, so going online keeps
        // the new choice.
        if (i != getCurrentTrackIndex()) {
            this.savedTrackId_wentOffline = null;
        }
        if (this.cEnabled) {
            // Out-of-range values fall back to 0 and are still persisted, e.g. index 5 on a
            // 3-track list becomes 0.
            if (i < 0 || i >= this.cOfflineTracks.size()) {
                Logger.warn("", "Error in setTrackIndex: index was " + i + " but list was " + this.cOfflineTracks.size());
                this.cOfflineTrackIndex = 0;
                saveCurrentTrack();
                return;
            }
            this.cOfflineTrackIndex = i;
            saveCurrentTrack();
        } else {
            this.cWrapped.setTrackIndex(i);
        }
    }

    private void saveCurrentTrack() {
        Track currentTrack = getCurrentTrack();
        // Persists the current id with its count from the offline list; both become null-safe
        // values when no track is current.
        StandardTrackListSequencerMode.saveCurrentTrack(this.cContext, currentTrack == null ? null : currentTrack.getId(), StandardTrackListSequencerMode.getCurrentTrackIdCount(this.cOfflineTracks, currentTrack == null ? null : currentTrack.getId(), this.cOfflineTrackIndex));
    }

    @Override
    public void next(boolean resetSavedTrack) {
        if (resetSavedTrack) {
            this.savedTrackId_wentOffline = null;
        }
        if (this.cEnabled) {
            // Wraps forward: with 3 tracks, index 2 becomes 3 and then 0. The saved track is
            // cleared only when resetSavedTrack is true.
            this.cOfflineTrackIndex++;
            if (this.cOfflineTrackIndex >= this.cOfflineTracks.size()) {
                this.cOfflineTrackIndex = 0;
                return;
            }
            return;
        }
        this.cWrapped.next(resetSavedTrack);
    }

    @Override
    public void previous() {
        this.savedTrackId_wentOffline = null;
        if (this.cEnabled) {
            // Wraps backward: index 0 becomes -1 and then size - 1.
            this.cOfflineTrackIndex--;
            if (this.cOfflineTrackIndex < 0) {
                this.cOfflineTrackIndex = this.cOfflineTracks.size() - 1;
                return;
            }
            return;
        }
        this.cWrapped.previous();
    }

    @Override
    public void refresh(RefreshReason refreshReason, final Runnable runnable) {
        if (this.cEnabled) {
            // Refilters only after the wrapped refresh completes, so the offline list reflects
            // refreshed data before the caller's runnable runs.
            this.cWrapped.refresh(refreshReason, new Runnable() {
                @Override
                public void run() {
                    OfflineSequencerModeWrapper.this.filterTheListAndSetTrackIndexOnChange(OfflineSequencerModeWrapper.this.cOfflineTracks);
                    // On the first refresh only, the offline index is replaced by the wrapped
                    // sequencer's index after filtering.
                    if (OfflineSequencerModeWrapper.this.cFirstTimeRefresh) {
                        OfflineSequencerModeWrapper.this.cOfflineTrackIndex = OfflineSequencerModeWrapper.this.cWrapped.getCurrentTrackIndex();
                        OfflineSequencerModeWrapper.this.cFirstTimeRefresh = false;
                    }
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            });
            return;
        }
        this.cWrapped.refresh(refreshReason, runnable);
        // Clearing the flag here means a refresh done online uses up the first-refresh handling.
        this.cFirstTimeRefresh = false;
    }

    @Override
    public PlayContext getPlayContext() {
        return this.cWrapped.getPlayContext();
    }

    @Override
    public void onPlaystateChanged(int newState) {
        // Play state 3 also drops the saved pre-offline track before the state is forwarded.
        if (newState == 3) {
            this.savedTrackId_wentOffline = null;
        }
        this.cWrapped.onPlaystateChanged(newState);
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public long getTimestamp() {
        // Reports whichever is newer: the last offline switch or the wrapped sequencer's own
        // timestamp.
        if (this.cOfflineChangedTimestamp > this.cWrapped.getTimestamp()) {
            return this.cOfflineChangedTimestamp;
        }
        return this.cWrapped.getTimestamp();
    }

    @Override
    public boolean isOkToFavoriteCurrentTrack() {
        return true;
    }

    @Override
    public void setRepeat(Repeat repeat) {
        this.cWrapped.setRepeat(repeat);
    }

    @Override
    public void setShuffleEnabled(boolean shuffleEnabled) {
        this.cWrapped.setShuffleEnabled(shuffleEnabled);
    }

    @Override
    public StandardPlayerContentSequencer.TrackIsGoneRunnable getTrackIsGoneRunnable() {
        return this.cWrapped.getTrackIsGoneRunnable();
    }

    @Override
    public void setTrackIsGoneRunnable(StandardPlayerContentSequencer.TrackIsGoneRunnable trackIsGoneRunnable) {
        this.cWrapped.setTrackIsGoneRunnable(trackIsGoneRunnable);
    }

    @Override
    public void onTrackDownloadedOrUndownloaded() {
        if (this.cEnabled) {
            // Offline, the filter is re-run before the wrapped sequencer is told.
            checkForPossibleNewData();
            this.cWrapped.onTrackDownloadedOrUndownloaded();
            return;
        }
        this.cWrapped.onTrackDownloadedOrUndownloaded();
    }

    @Override
    public StandardPlayerContentSequencer.Modes getSequencerMode() {
        return this.cWrapped.getSequencerMode();
    }

    @Override
    public void onTrackListDone() {
        // Goes to index 0 through setTrackIndex, so the saved track is cleared if the index
        // changes and, offline, the first track is persisted.
        setTrackIndex(0);
    }

    @Override
    public boolean isCurrentTrack(Track track, int i) {
        if (this.cEnabled) {
            // Offline, only the position is compared and the track argument is ignored.
            return i == this.cOfflineTrackIndex;
        }
        return this.cWrapped.isCurrentTrack(track, i);
    }

    @Override
    public void loadInitialTracks(List<Track> tracks, final Runnable runAfterTracksLoaded) {
        // Without a runnable the filter runs right after the wrapped call returns; with one it
        // runs inside the completion callback before the caller's runnable. Either way it runs
        // whether or not offline mode is on.
        if (runAfterTracksLoaded == null) {
            this.cWrapped.loadInitialTracks(tracks, null);
            filterTheListAndSetTrackIndexOnChange(this.cOfflineTracks);
            return;
        }
        this.cWrapped.loadInitialTracks(tracks, new Runnable() {
            @Override
            public void run() {
                OfflineSequencerModeWrapper.this.filterTheListAndSetTrackIndexOnChange(OfflineSequencerModeWrapper.this.cOfflineTracks);
                runAfterTracksLoaded.run();
            }
        });
    }

    @Override
    public void refresh(List<Track> originalTracks, RefreshReason reason, final Runnable runOnDataChanged) {
        if (this.cEnabled) {
            // Same ordering as the other refresh: wrapped refresh, then filter, then the caller's
            // runnable.
            this.cWrapped.refresh(originalTracks, reason, new Runnable() {
                @Override
                public void run() {
                    OfflineSequencerModeWrapper.this.filterTheListAndSetTrackIndexOnChange(OfflineSequencerModeWrapper.this.cOfflineTracks);
                    if (runOnDataChanged != null) {
                        runOnDataChanged.run();
                    }
                }
            });
            return;
        }
        this.cWrapped.refresh(originalTracks, reason, runOnDataChanged);
    }
}
