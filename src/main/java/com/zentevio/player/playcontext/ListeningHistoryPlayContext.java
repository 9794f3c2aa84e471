/*
 * Play context for the recent-tracks history. Its tracks come from the data service, it links to
 * the history screen, it is capped at 200 items and it reports itself as unavailable offline.
 */
package com.zentevio.player.playcontext;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirara.torraria.R;
import com.zentevio.content.Track;
import com.zentevio.listeninghistory.ListeningHistoryActivity;
import com.zentevio.net.NetworkCallback;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.List;

public class ListeningHistoryPlayContext extends AbstractPlayContext {

    public ListeningHistoryPlayContext(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected Intent innerGetIntentForPlayContextActivity(Context callingContext) {
        return new Intent(callingContext, ListeningHistoryActivity.class);
    }

    @Override
    public void getTrackList(NetworkCallback<List<Track>> callback) {
        // Requests recent tracks with 0 and the 200-item limit, routing the result through
        // getCallbackForTracksCallback before it reaches the caller.
        DependenciesManager.get().getDataService().getRecentTracks(0, getMaxItemsPossibleToLoad(), getCallbackForTracksCallback(callback));
    }

    @Override
    public Type getType() {
        return Type.LISTENING_HISTORY;
    }

    @Override
    public String getContainerName(Context c) {
        return c.getString(R.string.listening_history_title);
    }

    /**
     * The same value is the limit sent with getRecentTracks.
     */
    @Override
    public int getMaxItemsPossibleToLoad() {
        return 200;
    }

    @Override
    public boolean isAvailableOffline() {
        return false;
    }
}
