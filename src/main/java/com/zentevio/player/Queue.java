package com.zentevio.player;

import android.content.Context;
import android.content.Intent;

import com.zentevio.R;
import com.zentevio.net.DataService;
import com.zentevio.net.NetworkCallback;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import com.zentevio.content.Playlist2;
import common.QueueTrackLoader;
import com.zentevio.content.Track;
import com.zentevio.database.Database;
import common.Navigator;

/**
 * This is a class representing the Queue.
 * <p/>
 * The queue is persisted in the database.
 */
public class Queue {

	private static final String REMOVED_TRACK_INTENT_EXTRA = "REMOVED_TRACK_INTENT_EXTRA";
    private static final String REMOVED_TRACK_INTENT_EXTRA_INDEX = "REMOVED_TRACK_INTENT_EXTRA_INDEX";

	private final Context cContext;
    private final Database cDatabase;
    private final DataService cDataService;

    private List<Track> cTracks = new LinkedList<Track>();
    private long cTimestamp;

    public Queue(Context context, Database database, DataService dataService) {
        cContext = context;
        cDatabase = database;
        cDataService = dataService;

        cTracks = database.loadTracks();

        updateTimestamp();
    }

    private void updateTimestamp() {
        // this way we'll avoid the case where the queue is updated a couple
        // times in a second (eg adding tracks, deleting a track)
        // and the timestamp is the same on a subsequent check
        long now = System.currentTimeMillis();

        if (now <= cTimestamp) {
            cTimestamp = cTimestamp + 1;
        } else {
            cTimestamp = now;
        }
    }

    /**
     * Returns all the tracks in the queue
     *
     * @return A List of tracks in the queue
     */
    public List<Track> getTracks() {
        return new LinkedList<Track>(cTracks);
    }

	/**
	 * Remove the track having this trackId
	 */
	public void removeTrack(String trackId, int pos) {
        updateTimestamp();

        if (pos >= 0 && pos < cTracks.size() && cTracks.get(pos).getId().equals(trackId)) {
            cTracks.remove(pos);
            saveToDatabase();

            triggerQueueChangedIntentForRemovedTrack(pos);
        }
	}

    /**
     * Adds a track to the queue
     *
     * @param track Track to add
     */
    public void addTrack(Track track) {
        updateTimestamp();

        cDatabase.insertTrack(track);
        cTracks.add(track);

        triggerQueueChangedIntent();

        Navigator.showToast(cContext, R.string.queue_added);
    }

    /**
     * Adds a bunch of tracks to the queue
     *
     * @param tracks The tracks to add
     */
    public void addTracks(List<Track> tracks) {
        updateTimestamp();

        for (Track track : tracks) {
            cTracks.add(track);
        }

        saveToDatabase();

        triggerQueueChangedIntent();

        Navigator.showToast(cContext, R.string.queue_added);
    }

    /**
     * Set the queue's tracks
     */
    public void setTracks(List<Track> tracks) {
        updateTimestamp();

        this.cTracks = new LinkedList<Track>(tracks);

        saveToDatabase();

        triggerQueueChangedIntent();
    }

    /**
     * Empties the queue
     */
    public void clear() {
        updateTimestamp();

        setTracks(Collections.<Track>emptyList());
    }

    private void saveToDatabase() {
        cDatabase.saveTracks(cTracks);
    }

    protected void triggerQueueChangedIntent() {
        Intent intentBroadcast = new Intent("com.prirara.QUEUE_CHANGED");
        Intent trackChangedBroadcast = new Intent("com.prirara.TRACK_CHANGED");

        cContext.sendBroadcast(intentBroadcast);
        cContext.sendBroadcast(trackChangedBroadcast);
    }

    protected void triggerQueueChangedIntentForRemovedTrack(int trackIndex) {
        Intent intentBroadcast = new Intent("com.prirara.QUEUE_CHANGED");
        intentBroadcast.putExtra(REMOVED_TRACK_INTENT_EXTRA, true);
        intentBroadcast.putExtra(REMOVED_TRACK_INTENT_EXTRA_INDEX, trackIndex);

        Intent trackChangedBroadcast = new Intent("com.prirara.TRACK_CHANGED");

        cContext.sendBroadcast(intentBroadcast);
        cContext.sendBroadcast(trackChangedBroadcast);
    }

    public void addAlbum(String albumId, boolean replace, boolean addToPlayerOnSuccess) {
        QueueTrackLoader.loadAlbumTracks(cDataService, cDatabase, albumId, replace, addToPlayerOnSuccess, new NetworkCallback<List<Track>>() {
            @Override
            public void onSuccess(List<Track> data) {
                addTracks(data);
            }

            @Override
            public void onError(Exception ex) {

            }
        });
    }

    public void addPlaylist(String playlistId, boolean addToPlayerOnSuccess) {
        QueueTrackLoader.loadPlaylistTracks(cDatabase, playlistId, addToPlayerOnSuccess, new NetworkCallback<Playlist2>() {
            @Override
            public void onSuccess(Playlist2 data) {
                if (data.getTracks().size() == 0) {
                    Navigator.showToast(R.string.message_empty_playlist);
                } else {
                    addTracks(data.getTracks());
                }
            }

            @Override
            public void onError(Exception ex) {

            }
        });
    }

    /**
	 * Gets a timestamp indicating when content of the queue has been
	 * modified
	 *
	 * @return the current timestamp
	 */
	public long getTimestamp() {
		return cTimestamp;
	}

    public static boolean isRemovedTrackIntent(Intent intent) {
        if (intent.getExtras() != null) {
            return intent.getExtras().containsKey(REMOVED_TRACK_INTENT_EXTRA);
        }

        return false;
    }

    public static int getRemovedTrackIndex(Intent intent) {
        if (intent.getExtras() != null) {
            return intent.getExtras().getInt(REMOVED_TRACK_INTENT_EXTRA_INDEX);
        }

        return 0;
    }
}
