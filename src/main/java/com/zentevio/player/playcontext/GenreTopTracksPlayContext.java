/*
 * Play context for a genre's popular tracks, or for overall popular tracks when no genre name or
 * id is set. It serves nothing offline. getTrackList fails offline, and the base offline check
 * makes the intent null. The queue pages through the genre service with PagedTrackLoader and the
 * inner DataSource. The intent opens either the general popular screen or the genre's popular
 * screen.
 */
package com.zentevio.player.playcontext;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.Flowable;


import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zentevio.R;
import com.zentevio.activity.PopularGenreMusicPagerActivity;
import com.zentevio.activity.PopularPagerActivity;
import com.zentevio.net.DataService;
import com.zentevio.player.loader.PlayerTrackConvertible;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.util.dependencies.DependenciesManager;

import model.PageDataSource;
import model.PagedTrackLoader;
import com.zentevio.content.Track;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import paging.ApiResponse;

public class GenreTopTracksPlayContext extends AbstractPlayContext {
    GenreTopTracksPlayContext(Bundle savedInstanceState) {
        super(savedInstanceState);
    }

    @Override
    public String getContainerName(Context context) {
        // A null name falls back to the plain popular title. Otherwise the genre name fills the
        // genre description.
        return this.contentName == null ? context.getString(R.string.popular) : context.getString(R.string.FS_globalScreen_popularGenosDesc, this.contentName);
    }

    public DataService getDataService() {
        return DependenciesManager.get().getDataService();
    }

    @Override
    public Single<List<Track>> getTrackList() {
        if (isOffline()) {
            // Fails instead of returning an empty list, so subscribers see an error while offline.
            return Single.error(new Throwable("This content is not available offline."));
        }
        // Reads the range 0 to 200 and keeps only the first response's data.
        return getDataService().getGenreService().getTopTracks(getContentId(), 0, 200).firstOrError().map(response -> response.getData());
    }

    @Override
    public PlayContext.Type getType() {
        return PlayContext.Type.POPULAR_GENRE_TRACKS;
    }

    @Override
    protected Intent innerGetIntentForPlayContextActivity(Context context) {
        if (getContentId() == null) {
            // A null id opens the general popular screen with argument 0 instead of a genre
            // screen.
            return PopularPagerActivity.createIntent(context, 0);
        }
        return PopularGenreMusicPagerActivity.createIntent(context, getContentId(), getContentName(), EventName.PLAY_FULLSCREEN_PLAYER_SCREEN.eventName);
    }

    @Override
    @NonNull
    public Flowable<List<PlayerTrackConvertible>> loadPlayerTracks(int startIndex, boolean shuffle) {
        // The queue pages through the genre service and does not check for offline. startIndex and
        // shuffle are ignored.
        return new PagedTrackLoader(new DataSource(), 200, 200, 0).load().map(tracks -> new ArrayList<>((Collection) tracks));
    }

    private class DataSource implements PageDataSource {
        @Override
        @NonNull
        public Single<ApiResponse<List<Track>>> load(int offset, int limit) {
            // Passes this context's id and the range offset to offset + limit. For example, offset
            // 400 with limit 200 passes 400 and 600.
            return GenreTopTracksPlayContext.this.getDataService().getGenreService().getTopTracks(GenreTopTracksPlayContext.this.getContentId(), offset, offset + limit).firstOrError();
        }
    }
}
