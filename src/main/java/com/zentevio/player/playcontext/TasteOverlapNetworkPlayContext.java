/*
 * Play context for tracks trending among the listener's friends. getTrackList asks NapiClient for
 * recommendations, passing the 30-item limit, and forwards only their track list, with errors
 * passed through unchanged. It opens the trending-friends screen and is unavailable offline.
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
import com.zentevio.profile.listenernetwork.recommendedtracks.TrendingFriendsTracksActivity;

import java.util.List;

public class TasteOverlapNetworkPlayContext extends AbstractPlayContext {

    TasteOverlapNetworkPlayContext(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected Intent innerGetIntentForPlayContextActivity(Context callingContext) {
        return new Intent(callingContext, TrendingFriendsTracksActivity.class);
    }

    @Override
    public Type getType() {
        return Type.TASTE_OVERLAP_NETWORK;
    }

    @Override
    public void getTrackList(final NetworkCallback<List<Track>> callback) {
        // Adapts the RecommendationResult callback to the track-list callback; only
        // recommendationResult.tracks is passed on, and the rest of the result is dropped.
        NapiClient.getInstance().getTrendingFriendsTracks(getMaxItemsPossibleToLoad(), new NetworkCallback<RecommendationResult>() {
            public void onSuccess(RecommendationResult recommendationResult) {
                callback.onSuccess(recommendationResult.tracks);
            }

            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public String getContainerName(Context context) {
        return context.getString(R.string.trending_from_your_friends);
    }

    /**
     * The same 30 is the count sent with the trending-friends request.
     */
    @Override
    public int getMaxItemsPossibleToLoad() {
        return 30;
    }

    @Override
    public boolean isAvailableOffline() {
        return false;
    }
}
