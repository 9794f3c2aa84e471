/*
 * Declares two playback entry points that take every collaborator as a call argument and return
 * nothing, so the caller supplies all dependencies on each call.
 */
package com.zentevio.player.playbackbridge;

import android.content.Context;

import com.zentevio.net.DataService;
import com.zentevio.player.PlaybackContext;

import com.zentevio.content.Track;
import core.PlaybackQueue;
import core.PlaybackListener;
import com.zentevio.database.Database;
import core.TrackStore;
import core.TrackFilter;
import core.PlayerHelper;

public interface IRhapsodyPlaybackBridge {
    void postSlowBufferRunnable(Context context, String trackId, PlayerHelper playerHelper);

    /**
     * Receives the track both as an object and as a separate id, plus its container id and name, a
     * play id and a flag.
     */
    void play(Context context, PlayerHelper playerHelper, DataService dataService, Database database, TrackStore trackStore, TrackFilter trackFilter, PlaybackListener playbackListener, PlaybackContext playbackContext, PlaybackQueue playbackQueue, Track track, String trackId, String contentId, String contentName, int currentPlayId, boolean enabled);
}
