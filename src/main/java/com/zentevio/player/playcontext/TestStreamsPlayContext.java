package com.zentevio.player.playcontext;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zentevio.content.Track;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

/**
 * The debug settings' test streams (NewPlayerUtils.isTestStreamTrack tells their tracks by this
 * type's name). Their list lives in the debug database, which the build leaves out, so the list
 * fails as an unavailable one does.
 */
public class TestStreamsPlayContext extends AbstractPlayContext {

    TestStreamsPlayContext(Bundle bundle) {
        super(bundle);
    }

    @Override
    public Type getType() {
        return Type.TEST_STREAMS;
    }

    @Override
    public Single<List<Track>> getTrackList() {
        return Single.error(new Throwable("Test streams are not available."));
    }

    @Override
    protected Intent innerGetIntentForPlayContextActivity(Context context) {
        return null;
    }
}
