/*
 * Keeps the user's play queue in memory, loaded from Database at construction and written back
 * after each change. Every change is announced by broadcasting QUEUE_CHANGED and then
 * TRACK_CHANGED intents. Each mutating method bumps a strictly increasing timestamp, which readers
 * can compare through getTimestamp. addAlbum and addPlaylist load tracks through ContentLoader and
 * append them via addTracks on success. Static helpers let broadcast receivers tell added from
 * removed changes and read the removed index.
 */
package com.zentevio.player.sequencer;

import android.content.Context;
import android.content.Intent;

import com.prirara.torraria.R;
import com.zentevio.content.Playlist;
import com.zentevio.content.Track;
import com.zentevio.database.Database;
import com.zentevio.net.DataService;
import com.zentevio.net.NetworkCallback;
import com.zentevio.util.UiUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import data.ContentLoader;

public class Queue {

    /**
     * Receivers check these keys through the static helpers below, which test only whether a key
     * is present, not its value.
     */
    private static final String ADDED_TRACK_INTENT_EXTRA = "ADDED_TRACK_INTENT_EXTRA";
    private static final String REMOVED_TRACK_INTENT_EXTRA = "REMOVED_TRACK_INTENT_EXTRA";
    private static final String REMOVED_TRACK_INTENT_EXTRA_INDEX = "REMOVED_TRACK_INTENT_EXTRA_INDEX";

    private final Context cContext;

    private final Database cDatabase;

    private final DataService cDataService;

    /**
     * The constructor replaces this initial list with database.getQueueTracks().
     */
    private List<Track> cTracks = new LinkedList();

    private long cTimestamp;

    public Queue(Context context, Database database, DataService dataService) {
        this.cContext = context;
        this.cDatabase = database;
        this.cDataService = dataService;
        this.cTracks = database.getQueueTracks();
        updateTimestamp();
    }

    // Keeps the timestamp strictly increasing, even for changes within the same millisecond.
    private void updateTimestamp() {
        long currentTimeMillis = System.currentTimeMillis();
        long timestamp = this.cTimestamp;
        // Example: if the stored value is 1000 and the clock still reads 1000, the result is 1001.
        // Another call at 1000 gives 1002, and once the clock passes that, the clock value is
        // used.
        if (currentTimeMillis <= timestamp) {
            this.cTimestamp = timestamp + 1;
        } else {
            this.cTimestamp = currentTimeMillis;
        }
    }

    public List<Track> getTracks() {
        // Returns a new LinkedList, so callers can change it without touching the queue. The Track
        // objects themselves are shared.
        return new LinkedList(this.cTracks);
    }

    public void removeTrack(String trackId, int index) {
        // The timestamp moves even when the checks below fail and nothing is removed.
        updateTimestamp();
        if (index >= 0 && index < this.cTracks.size()) {
            Track track = this.cTracks.get(index);
            // The index and the id must both match, so a stale index from a queue that changed in
            // the meantime cannot remove a different track. On a mismatch there is no save and no
            // broadcast.
            if (track.getTrackId().equals(trackId)) {
                this.cTracks.remove(index);
                saveToDatabase();
                triggerQueueChangedIntentForRemovedTrack(index);
            }
        }
    }

    public void addTrack(Track track) {
        updateTimestamp();
        // Only this path stores a single track with addQueueTrack instead of rewriting the whole
        // list. The database is written before the in-memory list changes.
        this.cDatabase.addQueueTrack(track);
        this.cTracks.add(track);
        triggerQueueChangedIntentForAddedTracks();
        UiUtils.showToast(this.cContext, R.string.generic_tracks_added_to_queue);
    }

    public void addTracks(List<Track> tracks) {
        updateTimestamp();
        this.cTracks.addAll(tracks);
        saveToDatabase();
        triggerQueueChangedIntentForAddedTracks();
        UiUtils.showToast(this.cContext, R.string.generic_tracks_added_to_queue);
    }

    public void setTracks(List<Track> tracks) {
        updateTimestamp();
        // Copies the argument, so later edits to the caller's list do not reach the queue. It also
        // means the immutable Collections.emptyList() passed by clear is never modified here.
        this.cTracks = new LinkedList(tracks);
        saveToDatabase();
        triggerQueueChangedIntentForAddedTracks();
    }

    public void clear() {
        // clear bumps the timestamp twice, here and again in setTracks: from 1000 in the same
        // millisecond it ends at 1002. It broadcasts with the added-tracks extra and shows no
        // toast.
        updateTimestamp();
        setTracks(Collections.emptyList());
    }

    private void saveToDatabase() {
        this.cDatabase.saveQueueTracks(this.cTracks);
    }

    private void triggerQueueChangedIntentForAddedTracks() {
        Intent intent = new Intent("com.prirara.QUEUE_CHANGED");
        intent.putExtra(ADDED_TRACK_INTENT_EXTRA, true);
        this.cContext.sendBroadcast(intent);
        this.cContext.sendBroadcast(new Intent("com.prirara.TRACK_CHANGED"));
    }

    private void triggerQueueChangedIntentForRemovedTrack(int removedTrackIndex) {
        Intent intent = new Intent("com.prirara.QUEUE_CHANGED");
        intent.putExtra(REMOVED_TRACK_INTENT_EXTRA, true);
        intent.putExtra(REMOVED_TRACK_INTENT_EXTRA_INDEX, removedTrackIndex);
        this.cContext.sendBroadcast(intent);
        this.cContext.sendBroadcast(new Intent("com.prirara.TRACK_CHANGED"));
    }

    public void addAlbum(String albumId, boolean fromLibrary, boolean downloadTracks) {
        // The empty onError means a failed load leaves the queue and timestamp unchanged and shows
        // nothing.
        ContentLoader.loadAlbumTracks(this.cDataService, this.cDatabase, albumId, fromLibrary, downloadTracks, new NetworkCallback<List<Track>>() {
            @Override
            public void onSuccess(List<Track> tracks) {
                Queue.this.addTracks(tracks);
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    public void addPlaylist(String playlistId, boolean downloadTracks) {
        ContentLoader.loadPlaylist(this.cDatabase, playlistId, downloadTracks, new NetworkCallback<Playlist>() {
            @Override
            public void onSuccess(Playlist playlist) {
                // An empty playlist only shows a toast. addTracks is not called, so the timestamp
                // does not move.
                if (playlist.getTracks().size() == 0) {
                    UiUtils.showToast(R.string.generic_playlist_is_empty);
                } else {
                    Queue.this.addTracks(playlist.getTracks());
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    public long getTimestamp() {
        return this.cTimestamp;
    }

    public static boolean isRemovedTrackIntent(Intent intent) {
        return intent.getExtras() != null && intent.getExtras().containsKey(REMOVED_TRACK_INTENT_EXTRA);
    }

    public static boolean isAddedTracksIntent(Intent intent) {
        return intent.getExtras() != null && intent.getExtras().containsKey(ADDED_TRACK_INTENT_EXTRA);
    }

    public static int getRemovedTrackIndex(Intent intent) {
        // Returns 0 both when there are no extras and, through Bundle.getInt's default, when the
        // index key is missing. Call isRemovedTrackIntent first to tell these cases apart.
        if (intent.getExtras() != null) {
            return intent.getExtras().getInt(REMOVED_TRACK_INTENT_EXTRA_INDEX);
        }
        return 0;
    }
}
