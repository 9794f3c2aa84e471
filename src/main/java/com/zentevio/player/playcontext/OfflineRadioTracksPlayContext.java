package com.zentevio.player.playcontext;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zentevio.content.Track;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

/**
 * A station's stored tracks, played when the station can't stream (My stations, cached stations).
 * The callers hand the tracks to the player with the context, and the sequencer's CachedStationMode
 * plays them; the context reopens My stations and keeps playing offline.
 */
public class OfflineRadioTracksPlayContext extends AbstractPlayContext {

    OfflineRadioTracksPlayContext(Bundle bundle) {
        super(bundle);
    }

    @Override
    public Type getType() {
        return Type.OFFLINE_RADIO_TRACKS;
    }

    @Override
    public Single<List<Track>> getTrackList() {
        return Single.error(new Throwable("The station's tracks come with the play request."));
    }

    @Override
    public boolean shouldContinuePlayingOffline() {
        return true;
    }

    @Override
    protected Intent innerGetIntentForPlayContextActivity(Context context) {
        return new Intent().setClassName(context, "com.zentevio.activity.radio.MyStationsActivity");
    }
}
