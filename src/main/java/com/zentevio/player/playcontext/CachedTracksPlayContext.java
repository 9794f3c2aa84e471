/*
 * Play context for the playback manager's track cache. getTrackList returns the cached tracks
 * synchronously with no network call, and no activity intent is offered.
 */
package com.zentevio.player.playcontext;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zentevio.content.Track;
import com.zentevio.net.NetworkCallback;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.List;

public class CachedTracksPlayContext extends AbstractPlayContext {

    CachedTracksPlayContext(Bundle bundle) {
        super(bundle);
    }

    @Override
    public Type getType() {
        return Type.CACHED_TRACKS;
    }

    @Override
    public void getTrackList(NetworkCallback<List<Track>> callback) {
        // The cache is read at call time, so the list reflects whatever is cached when this method
        // runs.
        callback.onSuccess(DependenciesManager.get().getPlaybackManager().getTrackCache().getCachedTracks());
    }

    @Override
    public Intent innerGetIntentForPlayContextActivity(Context callingContext) {
        return null;
    }

}
