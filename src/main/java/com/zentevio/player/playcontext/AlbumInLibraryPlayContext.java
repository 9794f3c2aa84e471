/*
 * Album play context for an album in the user's library. It is always built with the library flag
 * on and loads the album through ContentLoader with the third argument true. It keeps playing
 * offline and opens the album screen with the library argument set to true.
 */
package com.zentevio.player.playcontext;

import io.reactivex.rxjava3.core.Single;


import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zentevio.activity.AlbumActivity;

import data.ContentLoader;

import com.zentevio.content.Album;
import com.zentevio.content.Track;

import java.util.Collections;
import java.util.List;

public class AlbumInLibraryPlayContext extends AbstractPlayContext {
    @Deprecated
    AlbumInLibraryPlayContext(Bundle savedInstanceState) {
        super(savedInstanceState);
    }

    public AlbumInLibraryPlayContext(@NonNull String contentId, @NonNull String contentName, boolean isDownloadsMode) {
        super(contentId, contentName, isDownloadsMode, true);
    }

    @Override
    public Single<List<Track>> getTrackList() {
        // The second argument is true in downloads mode or when offline. Only the first emission
        // is taken, and a null album yields an empty list rather than an error.
        return ContentLoader.getAlbum(getContentId(), isDownloadsMode() || isOffline(), true).firstOrError().map(album -> {
            if (album == null) {
                return Collections.EMPTY_LIST;
            }
            return album.getTracks();
        });
    }

    @Override
    public PlayContext.Type getType() {
        return PlayContext.Type.ALBUM_IN_LIBRARY;
    }

    @Override
    public Intent innerGetIntentForPlayContextActivity(Context context) {
        Intent intent = new Intent(context, AlbumActivity.class);
        // The library argument is fixed to true, unlike AlbumPlayContext, where it depends on the
        // network.
        AlbumActivity.putAlbumExtras(intent, getContentId(), null, true, isDownloadsMode());
        return intent;
    }

    @Override
    public boolean shouldContinuePlayingOffline() {
        // Overrides the default false, so getPlayContextActivityIntent still returns an intent
        // while offline.
        return true;
    }
}
