/*
 * Loads pages of tracks for the alarm song list, picking the source on every page. It uses
 * downloaded tracks when the app is offline, the tagging service's favorite tracks when there is
 * no search text, and a track search otherwise. Each source's result is reduced to a plain track
 * list and passed to the page callback. Loaded pages reach the load listener given at
 * construction.
 */
package com.zentevio.alarm.ui.details.selectsong;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.torraria.service.network.NetworkConstants;
import com.zentevio.content.Track;
import com.zentevio.content.paging.ContentPage;
import com.zentevio.net.NetworkCallback;
import com.zentevio.recycler.ContentAdapter;
import com.zentevio.recycler.contentloader.ContentLoader;
import com.zentevio.search.SearchResult;
import com.zentevio.util.ListUtils;
import com.zentevio.util.dependencies.AppDependencies;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.List;

import schedulers.AppSchedulers;

/**
 * Alarm track list loader
 */
public class AlarmTracksLoader extends ContentAdapter<Track> implements DefaultLifecycleObserver {

    /**
     * Null or empty means no search. It changes only through `setSearchQuery`, which reloads at
     * once.
     */
    private String searchQuery;

    AlarmTracksLoader(ContentLoader.LoadListener adapterProvider) {
        setLoadListener(adapterProvider);
    }

    void setSearchQuery(String query) {
        this.searchQuery = query;
        reload();
    }

    public void reload() {
        loadContent();
    }

    @Override
    protected void fetchPage(int start, int pageSize, PageCallback<Track> callback) {
        // Offline is checked per page, so a change of state between pages switches the source
        // partway through the list.
        if (isOffline()) {
            loadOfflineTracks(start, pageSize, callback);
            return;
        }
        if (TextUtils.isEmpty(searchQuery)) {
            loadTaggedTracks(start, pageSize, callback);
        } else {
            searchTracks(searchQuery, start, pageSize, callback);
        }
    }

    private void loadOfflineTracks(int start, int pageSize, PageCallback<Track> callback) {
        // The whole downloaded list is fetched for each page and cut from `start` to `start +
        // pageSize`, an end that may lie past its size. Results arrive on the main thread, and
        // non-Exception errors are wrapped because the callback accepts only `Exception`.
        getDependencies().getOfflineLibrary().getDownloadedTracks()
                .observeOn(AppSchedulers.mainThread())
                .subscribe(tracks -> callback.onSuccess(ListUtils.safeSubList(tracks, start, start + pageSize)),
                        error -> callback.onError(error instanceof Exception ? (Exception) error : new Exception(error)));
    }

    private void loadTaggedTracks(int start, int pageSize, PageCallback<Track> callback) {
        getDependencies()
                .getNetworkServices()
                .getTaggingService()
                .getFavoriteTracks(start, start + pageSize, answer(callback, ContentPage::getItems));
    }

    private void searchTracks(String query, int start, int pageSize, PageCallback<Track> callback) {
        getDependencies()
                .getNetworkServices()
                .getSearchService()
                .search(query, NetworkConstants.SearchType.TRACK, pageSize, start, answer(callback, SearchResult::getTracks));
    }

    /** The service's answer as a page of tracks. */
    private static <R> NetworkCallback<R> answer(PageCallback<Track> callback, PageOf<R> pageOf) {
        // Adapts a network callback to the page callback, passing errors through unchanged.
        return new NetworkCallback<R>() {
            @Override
            public void onSuccess(R result) {
                callback.onSuccess(pageOf.tracks(result));
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        };
    }

    /**
     * Extracts the track list from a service result, so `answer` serves both the tagging and the
     * search calls.
     */
    private interface PageOf<R> {
        List<Track> tracks(R result);
    }

    private boolean isOffline() {
        return getDependencies().getOfflineStatusManager().isOffline();
    }

    private AppDependencies getDependencies() {
        return DependenciesManager.get();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Cancels loading when the observed lifecycle ends.
        this.cancel();
    }

}
