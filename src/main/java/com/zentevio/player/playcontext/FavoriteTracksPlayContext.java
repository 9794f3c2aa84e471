/*
 * Play context for the user's favorite tracks, with no content id or name. In downloads mode it
 * loads every favorite in one ContentLoader request and plays that list. Online it pages through
 * favorites with PagedTrackLoader and the inner DataSource. It keeps playing offline, and its
 * intent opens the favorites screen with the downloads flag carried over.
 */
package com.zentevio.player.playcontext;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.Flowable;


import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zentevio.R;
import com.zentevio.player.loader.PlayerTrackConvertible;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.activity.BaseActivity;
import com.zentevio.activity.MyFavoritesActivity;

import model.PageDataSource;
import model.PagedTrackLoader;
import com.zentevio.content.Track;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import paging.ApiResponse;
import data.ContentLoader;

public class FavoriteTracksPlayContext extends AbstractPlayContext {
    /**
     * Downloads mode lifts the limit to Integer.MAX_VALUE so that all downloaded favorites load in
     * one request. Otherwise the base limit of 200 holds.
     */
    public int getMaxItemsPossibleToLoad() {
        if (isDownloadsMode()) {
            return Integer.MAX_VALUE;
        }
        return 200;
    }

    @Deprecated
    FavoriteTracksPlayContext(Bundle savedInstanceState) {
        super(savedInstanceState);
    }

    public FavoriteTracksPlayContext(boolean isDownloadsMode) {
        // Id and name are null, so equality depends on type and the two flags alone.
        super(null, null, isDownloadsMode, false);
    }

    @Override
    public String getContainerName(Context context) {
        return context.getString(R.string.FS_playlist_favTracksTitle);
    }

    @Override
    public Single<List<Track>> getTrackList() {
        int maxItemsPossibleToLoad = getMaxItemsPossibleToLoad();
        // Uses the stored downloads flag only. Unlike the library contexts, being offline does not
        // switch to the downloads form.
        return ContentLoader.getFavoriteTracks(this.downloadsMode, 0, maxItemsPossibleToLoad).map(response -> response.getData());
    }

    @Override
    public PlayContext.Type getType() {
        return PlayContext.Type.FAVORITE_TRACKS;
    }

    @Override
    protected Intent innerGetIntentForPlayContextActivity(Context context) {
        Intent intent = new Intent(context, MyFavoritesActivity.class);
        BaseActivity.setDownloadsOnlyMode(intent, isDownloadsMode());
        return intent;
    }

    @Override
    @NonNull
    public Flowable<List<PlayerTrackConvertible>> loadPlayerTracks(int startIndex, boolean shuffle) {
        if (isDownloadsMode()) {
            return getTrackList().toFlowable().map(tracks -> new ArrayList<>((Collection) tracks));
        }
        // The online queue gets different loader arguments from the other paged contexts.
        // startIndex and shuffle are not used.
        return new PagedTrackLoader(new DataSource(), 200, 10000, 0).load().map(tracks -> new ArrayList<>((Collection) tracks));
    }

    @Override
    public boolean shouldContinuePlayingOffline() {
        return true;
    }

    private static class DataSource implements PageDataSource {
        @Override
        @NonNull
        public Single<ApiResponse<List<Track>>> load(int offset, int limit) {
            // Always requests the non-downloads form, passing offset and offset + limit as the
            // range and null as the last argument.
            return ContentLoader.getFavoriteTracksPage(false, offset, offset + limit, null);
        }
    }
}
