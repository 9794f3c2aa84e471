/*
 * Collects track ids in one shared list and sends them to the tagging service's blacklist call as
 * a single batch. getInstance lazily creates one process-wide instance under the class lock, so
 * every caller adds to and reads the same list. pushToServer reports its outcome through a
 * TrackBlacklistListener. On success only the ids the server returned leave the queue, so any
 * others stay for a later push.
 */
package com.zentevio.playlist.builder.blacklist;

import com.zentevio.napi.TaggingService;
import com.zentevio.net.NetworkCallback;
import com.zentevio.util.ListUtils;
import com.zentevio.util.Logger;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.List;

public class PendingTracksForBlacklist {

    private static final String TAG = "TrackBlacklist";
    /**
     * Created on the first getInstance call and then shared by all callers.
     */
    private static PendingTracksForBlacklist instance;

    /**
     * Ids waiting for the blacklist call, with duplicates kept as added; getTrackIds returns this
     * same list, so changes a caller makes to it land here.
     */
    private List<String> trackIds = new ArrayList<>();

    public static synchronized PendingTracksForBlacklist getInstance() {
        if (instance == null) {
            instance = new PendingTracksForBlacklist();
        }
        return instance;
    }

    public List<String> getTrackIds() {
        return trackIds;
    }

    public void clear() {
        trackIds.clear();
    }

    public void addTrack(String trackId) {
        trackIds.add(trackId);
    }

    /**
     * For callers that don't need the outcome; NO_OP lets the other overload call the listener
     * without a null check.
     */
    public void pushToServer() {
        pushToServer(TrackBlacklistListener.NO_OP);
    }

    public void pushToServer(final TrackBlacklistListener listener) {
        Logger.debug(TAG, "Adding tracks to Blacklist: " + trackIds);
        if (ListUtils.isEmpty(trackIds)) {
            // Nothing to send, report success right away
            listener.onTracksAdded(trackIds);
            return;
        }

        // The queued list itself is handed to the service, and onSuccess later removes entries
        // from that same list.
        getTaggingService().addToBlacklist(trackIds, new NetworkCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                Logger.debug(TAG, "Tracks added to Blacklist: " + data);
                // Only confirmed ids are dropped: queue [a, b, c] with response [a, c] leaves [b],
                // and ids added while the request was running also stay.
                trackIds.removeAll(data);
                listener.onTracksAdded(data);
            }

            @Override
            public void onError(Exception exc) {
                Logger.error(TAG, "Error while adding tracks to Blacklist: " + exc.getMessage());
                // The queue is left as it was, so the next push sends every id again.
                listener.onFailure();
            }
        });
    }


    private TaggingService getTaggingService() {
        return DependenciesManager.get().getServices().getTaggingService();
    }

    /**
     * Receives either the ids the server confirmed or a bare failure signal.
     */
    public interface TrackBlacklistListener {

        TrackBlacklistListener NO_OP = new TrackBlacklistListener() {

            @Override
            public void onTracksAdded(List<String> data) {

            }

            @Override
            public void onFailure() {

            }
        };

        void onTracksAdded(List<String> data);
        void onFailure();
    }

}
