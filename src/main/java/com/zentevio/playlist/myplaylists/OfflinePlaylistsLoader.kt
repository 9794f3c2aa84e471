/*
 * Loads downloaded playlists for a paged list as one single page. The first request reads every
 * stored playlist from the downloads database, keeps those matching the query, sorts them by the
 * saved sort setting and sets their download status through DownloadStateMapper. Later offsets
 * yield an empty result and hasMore reports false, so paging stops after the first page; tabSize
 * is ignored here.
 */
package com.zentevio.playlist.myplaylists

import com.zentevio.content.util.Sort
import com.zentevio.downloads.DownloadsDatabase
import com.zentevio.recycler.contentloader.ContentLoader
import com.zentevio.recycler.contentloader.PagedContentLoader
import com.zentevio.util.SortSettings
import com.zentevio.util.dependencies.DependenciesManager
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.rx3.rxSingle
import com.zentevio.content.Playlist
import paging.EmptyPagedResult

class OfflinePlaylistsLoader(
    private val query: String,
    loadListener: ContentLoader.LoadListener
) : PagedContentLoader<Playlist>(20, loadListener) {

    private val database: DownloadsDatabase = DependenciesManager.get().downloadsDatabase

    override fun createRequestObservable(tabSize: Int, offset: Int): Observable<EmptyPagedResult<Playlist>> {
        // Every offline playlist is delivered with the first page
        return if (offset > 0) {
            // Any offset past zero gets an empty page, so repeated paging calls add nothing.
            Observable.just(EmptyPagedResult.empty())
        } else {
            // rxSingle runs the suspending database read in a coroutine and emits one result.
            rxSingle {
                val sort: Sort = SortSettings.getSort()
                val playlists = filterByQuery(database.getDownloadedPlaylists()).sorted(sort)
                // The total equals the list size, e.g. 7 matches give a page of 7 with total 7.
                EmptyPagedResult(playlists, playlists.size)
            }
                .flatMap(DownloadStateMapper)
                .toObservable()
        }
    }

    override fun hasMore(): Boolean = false

    private fun filterByQuery(list: List<Playlist>): List<Playlist> =
        if (query.isEmpty()) list
        else list.filter { it.name.contains(query.trim(), true) }

    private fun List<Playlist>.sorted(sort: Sort): List<Playlist> {
        // With no else branch, this when only compiles while Sort has exactly these two cases.
        return when (sort) {
            Sort.DATE -> sortedWith(DateComparator())
            Sort.ALPHA -> sortedWith(AlphaComparator())
        }
    }
}

/** The downloaded playlists, each dated by when it was downloaded. */
private suspend fun DownloadsDatabase.getDownloadedPlaylists(): List<Playlist> =
    getAllPlaylists().map { stored ->
        Playlist(stored.id, stored.name, stored.addedAt, null).also { playlist ->
            playlist.setOwnerId(stored.ownerId)
            playlist.setVisibility(stored.visibility)
            // Track count is the number of stored track ids.
            playlist.setTrackCount(stored.trackIds.size)
        }
    }
