/*
 * A MATCHED_TRACKS play context whose track list comes from ContentManager's matched tracks. Its
 * intent reopens TrackMatchActivity, and its container name is the track match banner string. It
 * keeps no state of its own beyond what AbstractPlayContext holds from the Bundle.
 */
package com.zentevio.player.playcontext;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zentevio.R;
import com.zentevio.activity.TrackMatchActivity;
import com.zentevio.content.Track;
import com.zentevio.net.NetworkCallback;

import java.util.List;

import common.ContentManager;
import common.LoadCallback;
import common.PageResult;

/**
 * Plays the tracks that track match found in this session, as the track match screen lists them.
 */
public class MatchedTracksPlayContext extends AbstractPlayContext {

    MatchedTracksPlayContext(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected Intent innerGetIntentForPlayContextActivity(Context context) {
        return new Intent(context, TrackMatchActivity.class);
    }

    @Override
    public PlayContext.Type getType() {
        return PlayContext.Type.MATCHED_TRACKS;
    }

    @Override
    public String getContainerName(Context context) {
        return context.getString(R.string.trackmatch_banner);
    }

    @Override
    public void getTrackList(final NetworkCallback<List<Track>> callback) {
        // Passes 0 and Integer.MAX_VALUE as the page bounds so that one PageResult carries the
        // whole list. Only its items reach the caller, and any load error is handed to the
        // callback unchanged.
        ContentManager.getInstance().loadMatchedTracks(0, Integer.MAX_VALUE, new LoadCallback<PageResult<Track>>() {
            @Override
            public void onSuccess(PageResult<Track> result) {
                callback.onSuccess(result.getItems());
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }
}
