/*
 * Downloaded-only variant of the matched tracks context: it reads tracks from the local offline
 * store instead of the network, so its callbacks fire before the methods return. It opens the
 * matches screen with downloads-only mode set on the intent.
 */
package com.zentevio.player.playcontext;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zentevio.activity.MyShazamMatchesActivity;
import com.zentevio.activity.BaseActivity;
import com.zentevio.net.NetworkCallback;

import java.util.List;

import com.zentevio.content.Track;
import common.PageResult;
import core.OfflineTrackStore;
import core.AppComponent;

public class ShazamOfflineMatchedTracksPlayContext extends AbstractPlayContext {
    ShazamOfflineMatchedTracksPlayContext(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected Intent innerGetIntentForPlayContextActivity(Context context) {
        Intent intent = new Intent(context, MyShazamMatchesActivity.class);
        BaseActivity.setDownloadsOnlyMode(intent, true);
        return intent;
    }

    @Override
    public PlayContext.Type getType() {
        return PlayContext.Type.SHAZAM_OFFLINE_MATCHED_TRACKS;
    }

    @Override
    public void getTrackList(NetworkCallback<List<Track>> networkCallback) {
        // Loads positions 0 to 200, keyed by a string resource, from a freshly created store on
        // every call.
        PageResult<Track> load = new OfflineTrackStore().load(0, 200, AppComponent.get().getString(2131232633));
        // A null page, null items or an empty list all become one generic error; no partial
        // success is reported.
        if (load == null || load.getItems() == null || load.getItems().size() <= 0) {
            networkCallback.onError(new Exception("no data"));
        } else {
            getCallbackForTracksCallback(networkCallback).onSuccess(load);
        }
    }

    @Override
    public void getSingleTrack(int trackNumber, NetworkCallback<Track> networkCallback) {
        // Same checks as getTrackList for the range trackNumber to trackNumber + 1; the raw page's
        // first item is cast to Track.
        PageResult load = new OfflineTrackStore().load(trackNumber, trackNumber + 1, AppComponent.get().getString(2131232633));
        if (load == null || load.getItems() == null || load.getItems().size() <= 0) {
            networkCallback.onError(new Exception("no data"));
        } else {
            networkCallback.onSuccess(((Track) load.getItems().get(0)));
        }
    }

    @Override
    public String getContainerName(Context context) {
        return context.getString(2131231457);
    }
}
