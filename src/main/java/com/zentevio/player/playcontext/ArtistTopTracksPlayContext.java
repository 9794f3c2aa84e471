/*
 * Play context for an artist's top tracks. getTrackList reads one range from the cached artist
 * service, while loadPlayerTracks pages through the uncached artist service with PagedTrackLoader
 * and the inner DataSource. It keeps the base offline default, so its screen intent is null while
 * offline. That intent opens the artist screen for this content id.
 */
package com.zentevio.player.playcontext;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.Flowable;


import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zentevio.R;
import com.zentevio.activity.ArtistActivity;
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

public class ArtistTopTracksPlayContext extends AbstractPlayContext {
    ArtistTopTracksPlayContext(Bundle savedInstanceState) {
        super(savedInstanceState);
    }

    @Override
    public String getContainerName(Context context) {
        // Wraps the artist name, stored as contentName, in the top tracks title string.
        return context.getString(R.string.artistDetails_topTracks_viewTitle, this.contentName);
    }

    @Override
    public Single<List<Track>> getTrackList() {
        DataService service = DependenciesManager.get().getDataService();
        // Asks the cached service for the range 0 to 200 and keeps only the first emitted
        // response's data.
        return service.getCachedArtistService().getTopTracks(getContentId(), 0, 200).map(response -> response.getData()).firstOrError();
    }

    @Override
    public PlayContext.Type getType() {
        return PlayContext.Type.ARTIST_TOP_TRACKS;
    }

    @Override
    public Intent innerGetIntentForPlayContextActivity(Context context) {
        // The artist screen shows the artist's top tracks.
        Intent intent = new Intent(context, ArtistActivity.class);
        ArtistActivity.putArtistExtras(intent, getContentId(), getContentName(), false, false, null);
        return intent;
    }

    @Override
    @NonNull
    public Flowable<List<PlayerTrackConvertible>> loadPlayerTracks(int startIndex, boolean shuffle) {
        // Builds the queue from pages instead of the single getTrackList request. startIndex and
        // shuffle are not used.
        return new PagedTrackLoader(new DataSource(), 200, 200, 0).load().map(tracks -> new ArrayList<>((Collection) tracks));
    }

    private class DataSource implements PageDataSource {
        @Override
        @NonNull
        public Single<ApiResponse<List<Track>>> load(int offset, int limit) {
            // Passes offset and offset + limit as the second and third arguments. For example,
            // offset 200 with limit 200 passes 200 and 400.
            return DependenciesManager.get().getDataService().getArtistService().getTopTracks(ArtistTopTracksPlayContext.this.contentId, offset, offset + limit).firstOrError();
        }
    }
}
