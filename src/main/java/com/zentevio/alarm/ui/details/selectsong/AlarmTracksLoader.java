package com.zentevio.alarm.ui.details.selectsong;

import android.text.TextUtils;

import androidx.lifecycle.d;
import androidx.lifecycle.l;

import com.torraria.service.network.NetworkConstants;
import com.zentevio.content.Track;
import com.zentevio.content.paging.ContentPage;
import com.zentevio.napi.mapping.SearchResultMapper;
import com.zentevio.recycler.loader.BaseLoader;
import com.zentevio.recycler.loader.LoaderContract;
import com.zentevio.search.SearchResult;
import com.zentevio.util.dependencies.AppDependencies;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.concurrent.Callable;

import rx.e_2;

/**
 * Alarm track list loader
 */
public class AlarmTracksLoader extends BaseLoader<Track> implements d {

    private String searchQuery;

    AlarmTracksLoader(LoaderContract.AdapterProvider<Track> adapterProvider) {
        super(adapterProvider);
    }

    void setSearchQuery(String query) {
        this.searchQuery = query;
        reload();
    }

    @Override
    public void reload() {
        // A new query pages again from the start: the end flag is reset and any pending load is
        // cancelled first.
        this.endReached = false;
        this.cancelLoading();
        super.reload();
    }

    @Override
    protected e_2<ContentPage<Track>> loadItems(int start, int pageSize) {
        // Offline takes priority: local tracks are listed whatever the search query is.
        if (isOffline()) {
            return loadOfflineTracks(start, pageSize);
        }
        // A null or empty query lists tagged tracks. Any other query runs a track search.
        if (TextUtils.isEmpty(searchQuery)) {
            return loadTaggedTracks(start, pageSize);
        } else {
            return searchTracks(searchQuery, start, pageSize);
        }
    }

    private e_2<ContentPage<Track>> loadOfflineTracks(int start, int pageSize) {
        return e_2.a((Callable<ContentPage<Track>>) () -> fetchOfflineTracks(pageSize, start));
    }

    private ContentPage fetchOfflineTracks(int pageSize, int start) throws Exception {
        return getDependencies()
                .getLocalStorage()
                .getTrackStorage()
                .getTracks(pageSize, start + pageSize);
    }

    private e_2<ContentPage<Track>> loadTaggedTracks(int start, int pageSize) {
        return getDependencies()
                .getNetworkServices()
                .getTaggingService()
                .getTaggedTracks(pageSize, start + pageSize);
    }

    private e_2<ContentPage<Track>> searchTracks(String query, int start, int pageSize) {
        return getDependencies()
                .getNetworkServices()
                .getSearchService()
                .search(query, NetworkConstants.SearchType.TRACK, start, pageSize)
                .i(AlarmTracksLoader::toContentPage);
    }

    /**
     * Turns a search result into a page of its tracks, keeping the total that the result reports.
     */
    private static ContentPage toContentPage(SearchResult result) {
        return SearchResultMapper.createPage(result.getTracks(), result.getTotal());
    }

    private boolean isOffline() {
        return getDependencies().getNetworkMonitor().isOffline();
    }

    private AppDependencies getDependencies() {
        return DependenciesManager.get();
    }

    @Override
    public void f(l owner) {
        this.cancelLoading();
    }

}
