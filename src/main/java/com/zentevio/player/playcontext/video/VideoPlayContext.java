package com.zentevio.player.playcontext.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zentevio.content.Track;
import com.zentevio.player.playcontext.AbstractPlayContext;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

/**
 * Base of the video lists' contexts. The factory rebuilds them from a saved Bundle; the tree has no
 * video list API (napi.VideoRepository is empty and the server replacement serves no videos), so
 * their track list fails as an unavailable list does.
 */
public abstract class VideoPlayContext extends AbstractPlayContext {

    public VideoPlayContext(Bundle bundle) {
        super(bundle);
    }

    @Override
    public Single<List<Track>> getTrackList() {
        return Single.error(new Throwable("Videos are not available."));
    }

    @Override
    protected Intent innerGetIntentForPlayContextActivity(Context context) {
        return null;
    }
}
