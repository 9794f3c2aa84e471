/*
 * Play context for a genre's popular tracks, backed by the data service's track charts request.
 * The full list needs a logged-in user, while single-track lookups query the charts directly; both
 * deliver results through network callbacks. The container name comes from string resources and is
 * formatted with the content name when one is known.
 */
package com.zentevio.player.playcontext;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zentevio.activity.PopularGenreMusicPagerActivity;
import com.zentevio.net.NetworkCallback;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.List;

import com.zentevio.content.Track;
import common.PageResult;

public class GenrePopularTracksPlayContext extends AbstractPlayContext {
    GenrePopularTracksPlayContext(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected Intent innerGetIntentForPlayContextActivity(Context context) {
        return PopularGenreMusicPagerActivity.createIntent(context, getContentId(), null);
    }

    @Override
    public PlayContext.Type getType() {
        return PlayContext.Type.GENRE_POPULAR_TRACKS;
    }

    @Override
    public boolean isAvailableOffline() {
        return false;
    }

    @Override
    public void getTrackList(NetworkCallback<List<Track>> networkCallback) {
        if (DependenciesManager.get().getLoginManager().isLoggedIn()) {
            // When no user is logged in the callback is never called.
            DependenciesManager.get().getDataService().getTrackCharts(getContentId(), 0, 200, getCallbackForTracksCallback(networkCallback));
        }
    }

    @Override
    public void getSingleTrack(int trackNumber, final NetworkCallback<Track> networkCallback) {
        // Start and end are both trackNumber, and no login check is made here, unlike
        // getTrackList.
        DependenciesManager.get().getDataService().getTrackCharts(getContentId(), trackNumber, trackNumber, new NetworkCallback<PageResult<Track>>() {
            @Override
            public void onSuccess(PageResult<Track> result) {
                // An empty page still reaches the caller, as an IndexOutOfBoundsException passed
                // to onError; otherwise only the first item is delivered.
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
        // Without a content name a fixed string is used; otherwise the name is filled into a
        // format string.
        if (this.contentName == null) {
            return context.getString(2131232015);
        }
        return context.getString(2131231244, this.contentName);
    }
}
