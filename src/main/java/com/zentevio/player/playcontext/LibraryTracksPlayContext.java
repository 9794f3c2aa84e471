/*
 * Play context for all tracks in the user's library, which keeps playing offline. In downloads
 * mode or offline, both the list and the queue come from the downloads repository on the IO
 * scheduler. Online, getTrackList reads one page from the track service, while the queue uses
 * ShuffledPagedTrackLoader. That loader takes the caller's shuffle flag and startIndex, so only
 * this context's queue uses them.
 */
package com.zentevio.player.playcontext;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.Flowable;

import io.reactivex.rxjava3.schedulers.Schedulers;


import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zentevio.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.mymusic.tracks.MyTracksActivity;
import com.zentevio.player.loader.PlayerTrackConvertible;
import com.zentevio.util.dependencies.DependenciesManager;

import model.PageDataSource;
import model.ShuffledPagedTrackLoader;
import com.zentevio.content.Track;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.random.Random;

import paging.ApiResponse;

public class LibraryTracksPlayContext extends AbstractPlayContext {
    /**
     * These limits go only to ShuffledPagedTrackLoader. getTrackList uses its own 200 literals, so
     * changing PAGE_SIZE does not change it.
     */
    private static final int MAX_PAGES = 4;
    private static final int MAX_SIZE = 10000;
    private static final int PAGE_SIZE = 200;

    LibraryTracksPlayContext(Bundle savedInstanceState) {
        super(savedInstanceState);
    }

    private Single<List<Track>> getDownloadedTracks() {
        // Subscribes on the IO scheduler, so the repository read does not run on the calling
        // thread.
        return DependenciesManager.get().getDownloadsRepository().getDownloadedTracks().subscribeOn(Schedulers.io());
    }

    @Override
    public String getContainerName(Context context) {
        return context.getString(R.string.FS_mymusic_libraryTracksTitle);
    }

    @Override
    public Single<List<Track>> getTrackList() {
        // Offline counts as downloads mode, so no network request is made.
        if (isDownloadsMode() || DependenciesManager.get().getNetworkState().isOffline()) {
            return getDownloadedTracks();
        }
        // The track service takes the limit before the offset, so this requests the first 200
        // tracks.
        return DependenciesManager.get().getDataService().getTrackService().getLibraryTracks(200, 0).map(response -> response.getData()).firstOrError();
    }

    @Override
    public PlayContext.Type getType() {
        return PlayContext.Type.LIBRARY_TRACKS;
    }

    @Override
    public Intent innerGetIntentForPlayContextActivity(Context context) {
        Intent intent = new Intent(context, MyTracksActivity.class);
        BaseActivity.setDownloadsOnlyMode(intent, isDownloadsMode());
        return intent;
    }

    @Override
    @NonNull
    public Flowable<List<PlayerTrackConvertible>> loadPlayerTracks(int startIndex, boolean shuffle) {
        if (isDownloadsMode() || DependenciesManager.get().getNetworkState().isOffline()) {
            return getDownloadedTracks().toFlowable().map(tracks -> new ArrayList<>((Collection) tracks));
        }
        // Online, the caller's shuffle and startIndex shape the queue, together with
        // Random.Default and the class limits.
        return new ShuffledPagedTrackLoader(new DataSource(), shuffle, PAGE_SIZE, MAX_SIZE, MAX_PAGES, startIndex, Random.Default).load().map(tracks -> new ArrayList<>((Collection) tracks));
    }

    @Override
    public boolean shouldContinuePlayingOffline() {
        return true;
    }

    private static class DataSource implements PageDataSource {
        @Override
        @NonNull
        public Single<ApiResponse<List<Track>>> load(int offset, int limit) {
            // Same argument order as getTrackList, limit then offset. For example, the second page
            // of 200 passes 200 and 200.
            return DependenciesManager.get().getDataService().getTrackService().getLibraryTracks(limit, offset).firstOrError();
        }
    }
}
