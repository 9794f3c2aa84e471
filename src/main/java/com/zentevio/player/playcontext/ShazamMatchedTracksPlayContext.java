/*
 * Play context for the user's matched tracks, loaded from the data service with no login check. It
 * opens the matches activity, answers false to continuing playback offline, and uses one fixed
 * container name. Single lookups fetch a one-item page and unwrap it.
 */
package com.zentevio.player.playcontext;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zentevio.activity.MyShazamMatchesActivity;
import com.zentevio.net.NetworkCallback;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.List;

import com.zentevio.content.Track;
import common.PageResult;

public class ShazamMatchedTracksPlayContext extends AbstractPlayContext {
    ShazamMatchedTracksPlayContext(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected Intent innerGetIntentForPlayContextActivity(Context context) {
        return new Intent(context, MyShazamMatchesActivity.class);
    }

    @Override
    public PlayContext.Type getType() {
        return PlayContext.Type.SHAZAM_MATCHED_TRACKS;
    }

    @Override
    public boolean shouldContinuePlayingOffline() {
        return false;
    }

    @Override
    public void getTrackList(NetworkCallback<List<Track>> networkCallback) {
        // Fetches positions 0 to 200 in one page and converts it through the shared tracks
        // callback.
        DependenciesManager.get().getDataService().getShazamMatchedTracks(0, 200, getCallbackForTracksCallback(networkCallback));
    }

    @Override
    public void getSingleTrack(int trackNumber, final NetworkCallback<Track> networkCallback) {
        // Requests from trackNumber to trackNumber + 1, e.g. 5 to 6 for track 5, and passes on
        // only the page's first item.
        DependenciesManager.get().getDataService().getShazamMatchedTracks(trackNumber, trackNumber + 1, new NetworkCallback<PageResult<Track>>() {
            @Override
            public void onSuccess(PageResult<Track> result) {
                // An empty page becomes an IndexOutOfBoundsException; service errors are forwarded
                // unchanged.
                if (result.getItems().isEmpty()) {
                    networkCallback.onError(new IndexOutOfBoundsException("No track at the requested index"));
                    return;
                }
                networkCallback.onSuccess(result.getItems().get(0));
            }

            @Override
            public void onError(Exception e) {
                networkCallback.onError(e);
            }
        });
    }

    @Override
    public String getContainerName(Context context) {
        return context.getString(2131231457);
    }
}
