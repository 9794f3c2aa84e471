/*
 * Play context for the new release sampler, which has no id, name or flags. It loads its tracks
 * from the sampler that NapiClient returns and opens the sampler track screen. It keeps the base
 * offline default, so getPlayContextActivityIntent returns null offline.
 */
package com.zentevio.player.playcontext;

import io.reactivex.rxjava3.core.Single;


import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zentevio.R;
import com.zentevio.napi.NapiClient;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.tracklist.ui.NewReleaseSamplerTracksActivity;

import com.zentevio.content.Track;

import java.util.List;

public class NewReleaseSamplerPlayContext extends AbstractPlayContext {
    public NewReleaseSamplerPlayContext() {
        // Passing a null Bundle leaves id and name null and both flags false.
        super((Bundle) null);
    }

    NewReleaseSamplerPlayContext(Bundle savedInstanceState) {
        super(savedInstanceState);
    }

    @Override
    public String getContainerName(Context context) {
        return context.getString(R.string.FS_newReleaseSampler_viewTitle);
    }

    @Override
    public Single<List<Track>> getTrackList() {
        // Takes the track list from the first emitted sampler, and an empty stream ends in an
        // error.
        return NapiClient.getInstance().getNewReleaseSampler().map(sampler -> sampler.getTracks()).firstOrError();
    }

    @Override
    public PlayContext.Type getType() {
        return PlayContext.Type.NEW_RELEASE_SAMPLER;
    }

    @Override
    protected Intent innerGetIntentForPlayContextActivity(Context context) {
        // Passes the fullscreen player screen event name to the screen it opens.
        return NewReleaseSamplerTracksActivity.createIntent(context, EventName.PLAY_FULLSCREEN_PLAYER_SCREEN.eventName);
    }
}
