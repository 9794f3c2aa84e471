/*
 * Play context for the trending-today tracks: it opens the trending-today activity, takes its
 * container name from a string resource, and loads tracks from NapiClient. Only the result's track
 * list or the error is passed on to the caller's callback. It is not available offline.
 */
package com.zentevio.player.playcontext;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirara.torraria.R;
import com.zentevio.content.RecommendationResult;
import com.zentevio.content.Track;
import com.zentevio.napi.NapiClient;
import com.zentevio.net.NetworkCallback;
import com.zentevio.profile.listenernetwork.recommendedtracks.TrendingTodayTracksActivity;

import java.util.List;

public class TasteOverlapTrendingTodayPlayContext extends AbstractPlayContext {

    TasteOverlapTrendingTodayPlayContext(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected Intent innerGetIntentForPlayContextActivity(Context context) {
        return new Intent(context, TrendingTodayTracksActivity.class);
    }

    @Override
    public PlayContext.Type getType() {
        return PlayContext.Type.TASTE_OVERLAP_TRENDING_TODAY;
    }

    @Override
    public String getContainerName(Context context) {
        return context.getString(R.string.trending_today);
    }

    @Override
    public int getMaxItemsPossibleToLoad() {
        return 30;
    }

    @Override
    public void getTrackList(final NetworkCallback<List<Track>> callback) {
        // The request asks for the same 30 that getMaxItemsPossibleToLoad reports, so the size can
        // be changed in one place.
        NapiClient.getInstance().getTrendingTodayTracks(getMaxItemsPossibleToLoad(), new NetworkCallback<RecommendationResult>() {
            @Override
            public void onSuccess(RecommendationResult data) {
                // Only data.tracks is passed to the caller, and it goes through as it arrived.
                callback.onSuccess(data.tracks);
            }

            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }
        });
    }

    @Override
    public boolean isAvailableOffline() {
        return false;
    }
}
