/*
 * Play context for one user's recommended tracks, keyed by the bundle's content id. It fetches
 * that user's tracks, opens that user's track screen and takes its title from the stored content
 * name.
 */
package com.zentevio.player.playcontext;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirara.torraria.R;
import com.zentevio.content.Track;
import com.zentevio.napi.NapiClient;
import com.zentevio.net.NetworkCallback;
import com.zentevio.profile.listenernetwork.recommendedtracks.SingleUserTracksActivity;

import java.util.List;

public class TasteOverlapSingleUserPlayContext extends AbstractPlayContext {

    TasteOverlapSingleUserPlayContext(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected Intent innerGetIntentForPlayContextActivity(Context callingContext) {
        return SingleUserTracksActivity.createIntent(callingContext, getContentId(), contentName);
    }

    @Override
    public Type getType() {
        return Type.TASTE_OVERLAP_SINGLE_USER;
    }

    @Override
    public void getTrackList(NetworkCallback<List<Track>> callback) {
        // The request runs only when a content id is present. With a null id the method returns
        // without calling the callback, and the caller's callback is handed straight to NapiClient
        // otherwise.
        if (getContentId() != null) {
            NapiClient.getInstance().getRecommendedTracksByUser(getContentId(), callback);
        }
    }

    @Override
    public String getContainerName(Context context) {
        return context.getString(R.string.taste_overlap_best_from_user, contentName);
    }

    @Override
    public boolean isAvailableOffline() {
        return false;
    }
}
