/*
 * Runs a combined search: one query fetches catalog results and videos in parallel, merges them
 * into one AllSearchData, stamps current download status on tracks, albums and member playlists,
 * and exposes the result through ContentLoader2. setQuery drives loading by resetting or reloading
 * the loader. While the loader is started, download events update matching items in place and
 * trigger a refresh. Removed member playlists are dropped from the shown data. onCleared undoes
 * the registrations made in init.
 */
package com.zentevio.browse.search

import androidx.lifecycle.ViewModel
import com.zentevio.content.RhapsodyContentType
import com.zentevio.downloads.DownloadEvent
import com.zentevio.downloads.DownloadStateListener
import com.zentevio.reporting.amplitude.events.SearchSectionTitles
import com.zentevio.ui.dataload.ContentLoader2
import com.zentevio.ui.dataload.Loader
import com.zentevio.util.dependencies.DependenciesManager
import com.zentevio.content.ContentItem
import video.Video
import download.DownloadItemUpdate
import search.SearchResults
import paging.ApiResponse
import playlist.PlaylistNavigator
import recent.RecentContentItem
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.rx3.rxSingle

class AllSearchViewModel : ViewModel(), PlaylistNavigator.Listener {
    private val downloadManager = DependenciesManager.get().getDownloadManager()
    private val recentRepository = DependenciesManager.get().getRepositories().getRecentContentRepository()
    private val loader = AllSearchLoader()
    /**
     * autoLoad is false, so setQuery's reload call starts loading when the query changes.
     */
    val dataLoader = ContentLoader2(loader, autoLoad = false)

    val query
        get() = loader.query

    /**
     * The observer is attached before any load can run. The PlaylistNavigator registration is
     * released in onCleared.
     */
    init {
        dataLoader.addListener(DownloadStateObserver())
        PlaylistNavigator.register(this)
    }

    /**
     * Searches the sections in a fixed order: artists, tracks, albums, videos, editorial
     * playlists, member playlists. It returns the 1-based index inside the first section holding
     * the id, not a position across the whole list. It returns 0 when there is no data or no
     * match. Example: an id absent from artists but at index 2 of tracks gives 3.
     */
    fun findContentPosition(content: ContentItem): Int {
        val data = dataLoader.value ?: return 0
        val contentId = content.id
        return data.artists.indexOfFirst { it.id == contentId }.takeIf { it >= 0 }?.inc()
            ?: data.tracks.indexOfFirst { it.id == contentId }.takeIf { it >= 0 }?.inc()
            ?: data.albums.indexOfFirst { it.id == contentId }.takeIf { it >= 0 }?.inc()
            ?: data.videos.indexOfFirst { it.id == contentId }.takeIf { it >= 0 }?.inc()
            ?: data.playlists.indexOfFirst { it.id == contentId }.takeIf { it >= 0 }?.inc()
            ?: data.memberPlaylists.indexOfFirst { it.id == contentId }.takeIf { it >= 0 }?.inc()
            ?: 0
    }

    /**
     * Uses the same section order as findContentPosition, so an id present in two sections is
     * labelled by the earlier one. It returns an empty string when there is no data or no match.
     */
    fun getSectionTitle(contentId: String): String {
        val data = dataLoader.value ?: return ""

        val artistPosition = data.artists.indexOfFirst { it.id == contentId }
        if (artistPosition >= 0) {
            return SearchSectionTitles.format(" - Artists Section", artistPosition + 1)
        }

        val trackPosition = data.tracks.indexOfFirst { it.id == contentId }
        if (trackPosition >= 0) {
            return SearchSectionTitles.format(" - Tracks Section", trackPosition + 1)
        }

        val albumPosition = data.albums.indexOfFirst { it.id == contentId }
        if (albumPosition >= 0) {
            return SearchSectionTitles.format(" - Albums Section", albumPosition + 1)
        }

        val videoPosition = data.videos.indexOfFirst { it.id == contentId }
        if (videoPosition >= 0) {
            return SearchSectionTitles.format(" - Video Section", videoPosition + 1)
        }

        val playlistPosition = data.playlists.indexOfFirst { it.id == contentId }
        if (playlistPosition >= 0) {
            return SearchSectionTitles.format(" - Editorial Playlists Section", playlistPosition + 1)
        }

        val memberPlaylistPosition = data.memberPlaylists.indexOfFirst { it.id == contentId }
        if (memberPlaylistPosition >= 0) {
            return SearchSectionTitles.format(" - Member Playlists Section", memberPlaylistPosition + 1)
        }

        return ""
    }

    /**
     * The write runs on the io scheduler and its completion is not observed by the caller.
     */
    fun addToRecent(content: ContentItem) {
        recentRepository
            .add(RecentContentItem.from(content))
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * A null or blank query clears the results. A repeat of the current query is ignored, so
     * typing "a" twice causes only one reload. Any other query replaces the current one and
     * reloads.
     */
    fun setQuery(query: String?) {
        if (query.isNullOrBlank()) {
            loader.query = null
            dataLoader.reset()
        } else if (loader.query != query) {
            loader.query = query
            dataLoader.reload()
        }
    }

    /**
     * Replaces the loaded value with a copy in which only the member playlists section is
     * filtered. Editorial playlists with the same id are kept.
     */
    override fun onPlaylistRemoved(playlistId: String) {
        super.onPlaylistRemoved(playlistId)
        val data = dataLoader.value ?: return
        dataLoader.value = data.copy(
            memberPlaylists = data.memberPlaylists.filter { it.id != playlistId }
        )
    }

    override fun onCleared() {
        dataLoader.dispose()
        PlaylistNavigator.unregister(this)
    }

    // Keeps the download state of the shown results in sync while the loader is active.
    private inner class DownloadStateObserver :
        ContentLoader2.Listener,
        DownloadStateListener {

        /**
         * The download listener is registered only while the loader is started, so no events
         * arrive between onStop and the next onStart.
         */
        override fun onStart() {
            downloadManager.addListener(this)
        }

        override fun onStop() {
            downloadManager.removeListener(this)
        }

        /**
         * The whole batch is processed before refresh is called once. applyDownloadState is called
         * before the existing flag in each `||`, so every event is applied even after a flag is
         * already true. Event types other than tracks, albums and member playlists are skipped.
         */
        override fun onDownloadStateChanged(downloadUpdates: List<DownloadEvent>) {
            var isTrackUpdated = false
            var isAlbumUpdated = false
            var isPlaylistUpdated = false

            for (downloadUpdate in downloadUpdates) {
                when (RhapsodyContentType.getRhapsodyContentType(downloadUpdate.id)) {
                    RhapsodyContentType.TRACK -> {
                        isTrackUpdated = this@AllSearchViewModel.dataLoader.value
                            ?.tracks
                            .applyDownloadState(downloadUpdate) || isTrackUpdated
                    }
                    RhapsodyContentType.ALBUM -> {
                        isAlbumUpdated = this@AllSearchViewModel.dataLoader.value
                            ?.albums
                            .applyDownloadState(downloadUpdate) || isAlbumUpdated
                    }
                    RhapsodyContentType.MEMBER_PLAYLIST -> {
                        isPlaylistUpdated = this@AllSearchViewModel.dataLoader.value
                            ?.memberPlaylists
                            .applyDownloadState(downloadUpdate) || isPlaylistUpdated
                    }
                    else -> {
                        // NOP
                    }
                }
            }

            if (isTrackUpdated || isAlbumUpdated || isPlaylistUpdated) {
                this@AllSearchViewModel.dataLoader.refresh()
            }
        }

        /**
         * Returns false for a null list, for example when nothing has loaded yet. Every matching
         * item that implements DownloadItemUpdate is updated in place, including duplicates, and
         * updated is set to true even if the status did not change.
         */
        private fun List<ContentItem>?.applyDownloadState(downloadUpdate: DownloadEvent): Boolean {
            var updated = false
            this?.forEach {
                if (it.id == downloadUpdate.id && it is DownloadItemUpdate) {
                    it.applyUpdate(downloadUpdate.status)
                    updated = true
                }
            }
            return updated
        }
    }

    private object ResponseDataExtractor :
        io.reactivex.rxjava3.functions.Function<ApiResponse<List<Video>>, List<Video>> {

        /**
         * Unwraps the list of videos from the paged response, for use in map.
         */
        override fun apply(response: ApiResponse<List<Video>>): List<Video> = response.data
    }

    /**
     * Combines the two requests into one screen model. The video section comes from the separate
     * video request, and every other section comes from the catalog search.
     */
    private object SearchResultsCombiner : BiFunction<SearchResults, List<Video>, AllSearchData> {
        override fun apply(searchResults: SearchResults, videos: List<Video>): AllSearchData {
            return AllSearchData(
                artists = searchResults.artists,
                tracks = searchResults.tracks,
                albums = searchResults.albums,
                videos = videos,
                playlists = searchResults.playlists,
                memberPlaylists = searchResults.memberPlaylists
            )
        }
    }

    inner class AllSearchLoader : Loader<AllSearchData> {
        var query: String? = null

        /**
         * A null or empty query returns empty data without calling either service. Both requests
         * run through zip. A catalog search error fails the whole load, while a video error yields
         * an empty video section. Status stamping runs after zip, the work subscribes on io, and
         * results are delivered on the main thread.
         */
        override fun load(): Single<AllSearchData> {
            return query?.takeIf(String::isNotEmpty)?.let { query ->
                Single.zip(
                    fetchSearchResults(query),
                    fetchResultsOrEmpty(query),
                    SearchResultsCombiner
                ).flatMap(this::setDownloadStatusToSearchResults)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            } ?: Single.just(AllSearchData())
        }

        /**
         * firstOrError takes only the first emission of the search stream and fails if the stream
         * completes without emitting.
         */
        private fun fetchSearchResults(query: String) =
            DependenciesManager.get().getDataService()
                .searchService
                .search(
                    query,
                    3
                )
                .firstOrError()

        /**
         * onErrorReturnItem turns a video search failure into an empty list, so the zip above
         * still succeeds.
         */
        private fun fetchResultsOrEmpty(query: String): Single<List<Video>> =
            DependenciesManager.get()
                .getVideoService()
                .searchVideos(
                    query,
                    3,
                    0
                )
                .map(ResponseDataExtractor)
                .onErrorReturnItem(listOf())

        /**
         * Runs in a coroutine bridged to a Single. It mutates the loaded items in place and emits
         * the same data object, so the statuses are present before the UI first receives the
         * results.
         */
        private fun setDownloadStatusToSearchResults(data: AllSearchData): Single<AllSearchData> =
            rxSingle {
                data.tracks.forEach { track ->
                    downloadManager.getTrackStatus(track.id).let(track::applyUpdate)
                }
                data.albums.forEach { album ->
                    downloadManager.getAlbumStatus(album.id).let(album::applyUpdate)
                }
                data.memberPlaylists.forEach { playlist ->
                    downloadManager.getPlaylistStatus(playlist.id).let(playlist::applyUpdate)
                }
                return@rxSingle data
            }
    }
}
