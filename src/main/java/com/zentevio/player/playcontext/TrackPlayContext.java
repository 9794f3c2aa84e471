/*
 * Plays one track. The context carries the track id; getTrackList fetches that track from
 * ContentRepository and wraps it in a one-item list, and the container intent opens the album
 * screen for it.
 */
package com.zentevio.player.playcontext;

import io.reactivex.rxjava3.core.Single;


import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zentevio.activity.AlbumActivity;
import com.zentevio.util.ListUtils;
import com.zentevio.util.dependencies.DependenciesManager;

import com.zentevio.content.Track;

import java.util.List;

import data.ContentRepository;

public class TrackPlayContext extends AbstractPlayContext {

    public TrackPlayContext(@NonNull Track track) {
        // Both downloads mode and the superclass's fourth flag are false for a context made from a
        // Track.
        super(track.getTrackId(),
                track.getName(),
                false,
                false);
    }

    @Deprecated
    TrackPlayContext(Bundle intentExtras) {
        super(intentExtras);
    }

    @Override
    protected Intent innerGetIntentForPlayContextActivity(Context context) {
        // Opens the album screen with only this track's id; the album id is null.
        Intent intent = new Intent(context, AlbumActivity.class);
        AlbumActivity.putTrackExtras(intent, getContentId(), false, false);
        return intent;
    }

    @Override
    public Type getType() {
        return PlayContext.Type.TRACK;
    }

    @Override
    public Single<List<Track>> getTrackList() {
        // The repository stream is keyed by track id and the app guid. firstOrError takes its
        // first emission, or errors if the stream completes empty; ListUtils.wrap turns that one
        // track into the list.
        return ContentRepository.getTracks(
                getContentId(),
                com.zentevio.util.AppSettings.getGuid())
                .map(ListUtils::wrap)
                .firstOrError();
    }
}
