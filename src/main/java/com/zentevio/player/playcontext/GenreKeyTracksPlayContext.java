/*
 * Play context for a genre's key tracks, fetched online only: it opens the genre tracks pager,
 * reports itself as not available offline, and loads up to 200 tracks through the data service
 * when a user is logged in.
 */
package com.zentevio.player.playcontext;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zentevio.activity.GenreTracksPagerActivity;
import com.zentevio.net.NetworkCallback;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.List;

import com.zentevio.content.Track;

public class GenreKeyTracksPlayContext extends AbstractPlayContext {
    GenreKeyTracksPlayContext(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected Intent innerGetIntentForPlayContextActivity(Context context) {
        return GenreTracksPagerActivity.createIntentAtPosition(context, getContentId(), null, 1);
    }

    @Override
    public PlayContext.Type getType() {
        return PlayContext.Type.GENRE_KEY_TRACKS;
    }

    @Override
    public boolean isAvailableOffline() {
        return false;
    }

    @Override
    public void getTrackList(NetworkCallback<List<Track>> networkCallback) {
        if (DependenciesManager.get().getLoginManager().isLoggedIn()) {
            // When no user is logged in the callback is never invoked, so callers must not wait on
            // it; otherwise one request covers positions 0 to 200.
            DependenciesManager.get().getDataService().getKeyTracks(getContentId(), 0, 200, getCallbackForTracksCallback(networkCallback));
        }
    }
}
