/*
 * Searches one playlist type page by page and returns the playlists with their download status
 * filled in. The search subscription is moved to the RxJava io scheduler. Each downloadable
 * playlist is then updated in place inside rxSingle before the list is wrapped with the reported
 * total.
 */
package com.zentevio.browse.search.data

import com.torraria.service.network.SearchService.PlaylistType
import com.zentevio.content.AContent
import com.zentevio.napi.NapiSearchService
import com.zentevio.util.dependencies.DependenciesManager
import com.zentevio.content.Playlist2
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.rx3.rxSingle
import paging.EmptyPagedResult

class PlaylistSearchDataSource(
    private val searchService: NapiSearchService,
    private val playlistType: PlaylistType
) : SearchDataSource {

    private val downloadManager = DependenciesManager.get().downloadStateService()

    override fun search(query: String, start: Int, count: Int): Single<EmptyPagedResult> =
        searchService.searchPlaylists(query, playlistType, start, count)
            .firstOrError()
            .subscribeOn(Schedulers.io())
            .flatMap {
                rxSingle {
                    // Attach the current download state to each downloadable playlist.
                    it.data.forEach { playlist ->
                        if (Playlist2.isDownloadable(playlist)) {
                            val status = downloadManager.getPlaylistDownloadStatus(playlist.id)
                            playlist.update(status)
                        }
                    }
                    // There is no zero-count shortcut, so an empty result still comes back as a
                    // page with no items and the reported total.
                    EmptyPagedResult(it.data as List<AContent>, it.total())
                }
            }

}
