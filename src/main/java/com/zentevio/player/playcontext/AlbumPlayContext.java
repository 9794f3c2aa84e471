/*
 * Album play context for albums outside the library. It is built with the library flag off and
 * loads tracks through ContentLoader with the third argument false. Because
 * shouldContinuePlayingOffline keeps the base default of false, getPlayContextActivityIntent
 * returns null while offline. The album screen intent it builds takes its library argument from
 * the network state.
 */
package com.zentevio.player.playcontext;

import io.reactivex.rxjava3.core.Single;


import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zentevio.activity.AlbumActivity;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.util.dependencies.DependenciesManager;

import data.ContentLoader;

import com.zentevio.content.Track;

import java.util.Collections;
import java.util.List;

public class AlbumPlayContext extends AbstractPlayContext {
    @Deprecated
    AlbumPlayContext(Bundle savedInstanceState) {
        super(savedInstanceState);
    }

    public AlbumPlayContext(@NonNull String contentId, @NonNull String contentName, boolean isDownloadsMode) {
        super(contentId, contentName, isDownloadsMode, false);
    }

    @Override
    public Single<List<Track>> getTrackList() {
        // The second argument is true in downloads mode or offline. Only the first emission
        // counts, and a null album gives an empty list.
        return ContentLoader.getAlbum(getContentId(), isDownloadsMode() || isOffline(), false).firstOrError().map(album -> {
            if (album == null) {
                return Collections.EMPTY_LIST;
            }
            return album.getTracks();
        });
    }

    @Override
    public PlayContext.Type getType() {
        return PlayContext.Type.ALBUM;
    }

    @Override
    public Intent innerGetIntentForPlayContextActivity(Context context) {
        Intent intent = new Intent(context, AlbumActivity.class);
        // getType here is always ALBUM, so the library argument reduces to the offline check.
        AlbumActivity.putAlbumExtras(intent, getContentId(), null, getType() == PlayContext.Type.ALBUM_IN_LIBRARY || DependenciesManager.get().getNetworkState().isOffline(), isDownloadsMode());
        return intent;
    }
}
