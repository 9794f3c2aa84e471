/*
 * Play context for one artist's tracks within the user's library. It is built with the library
 * flag on and keeps playing offline. In downloads mode or offline, both the track list and the
 * queue come from one ContentLoader.getArtistTracks request. Otherwise the queue is paged through
 * the inner DataSource with PagedTrackLoader. Its screen intent opens the artist library content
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
import com.zentevio.artist.library.ArtistLibraryContentActivity;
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
import data.ContentLoader;

public class ArtistTracksInLibraryPlayContext extends AbstractPlayContext {
    @Deprecated
    ArtistTracksInLibraryPlayContext(Bundle savedInstanceState) {
        super(savedInstanceState);
    }

    public ArtistTracksInLibraryPlayContext(@NonNull String contentId, @NonNull String contentName, boolean isDownloadsMode) {
        super(contentId, contentName, isDownloadsMode, true);
    }

    @Override
    public String getContainerName(Context context) {
        // Joins the artist name and the localized library label with a space.
        return this.contentName + " " + context.getString(R.string.library);
    }

    @Override
    public Single<List<Track>> getTrackList() {
        // Offline counts as downloads mode here, so the request switches to its downloads form
        // without the flag being set.
        boolean downloadsMode = isDownloadsMode() || DependenciesManager.get().getNetworkState().isOffline();
        return ContentLoader.getArtistTracks(getContentId(), 0, 200, downloadsMode).map(response -> response.getData());
    }

    @Override
    public PlayContext.Type getType() {
        return PlayContext.Type.ARTIST_TRACKS_IN_LIBRARY;
    }

    @Override
    public Intent innerGetIntentForPlayContextActivity(Context context) {
        return ArtistLibraryContentActivity.createIntent(context, this.contentId, this.contentName, isDownloadsMode());
    }

    @Override
    @NonNull
    public Flowable<List<PlayerTrackConvertible>> loadPlayerTracks(int startIndex, boolean shuffle) {
        // In downloads mode or offline the queue reuses getTrackList's single request for 200 tracks.
        // Otherwise the queue is paged.
        if (isDownloadsMode() || DependenciesManager.get().getNetworkState().isOffline()) {
            return getTrackList().toFlowable().map(tracks -> new ArrayList<>((Collection) tracks));
        }
        // The pages always pass false as the downloads argument, which is safe only because this
        // branch runs online and outside downloads mode.
        return new PagedTrackLoader(new DataSource(), 200, 200, 0).load().map(tracks -> new ArrayList<>((Collection) tracks));
    }

    @Override
    public boolean shouldContinuePlayingOffline() {
        // Overrides the base default, so the screen intent is still built while offline.
        return true;
    }

    private class DataSource implements PageDataSource {
        @Override
        @NonNull
        public Single<ApiResponse<List<Track>>> load(int offset, int limit) {
            // Passes offset and offset + limit as the range. For example, offset 0 with limit 200
            // passes 0 and 200.
            return ContentLoader.getArtistTracks(ArtistTracksInLibraryPlayContext.this.getContentId(), offset, offset + limit, false);
        }
    }
}
