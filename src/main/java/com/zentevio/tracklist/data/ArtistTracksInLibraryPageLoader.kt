/*
 * Loads an artist's tracks one page at a time, from either the downloads database or the artist
 * service. The choice is made by the offline flag, which is fixed when the loader is built.
 * Offline loads ignore the page number and return every downloaded track by this artist in a
 * single list result. Online loads ask the service for the requested page and size.
 */
package com.zentevio.tracklist.data

import com.zentevio.downloads.DownloadsDatabase
import com.zentevio.napi.ArtistService
import com.zentevio.ui.dataload.PageLoader
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxSingle
import paging.ListPagedResult
import common.PageResult

class ArtistTracksInLibraryPageLoader(
    private val artistId: String,
    private val offline: Boolean,
    private val artistService: ArtistService,
    private val downloadsDatabase: DownloadsDatabase
) : PageLoader {

    // Offline tracks use the loader's default page size, online pages request 50 tracks
    override val pageSize: Int = if (offline) {
        defaultPageSize
    } else {
        50
    }

    override fun loadPage(page: Int, pageSize: Int): Single<out PageResult> {
        return if (offline) {
            // Offline mode ignores page and pageSize, so every call returns the same full
            // downloaded list.
            loadOfflineTracks()
        } else {
            loadOnlineTracks(page, pageSize)
        }
    }

    private fun loadOfflineTracks(): Single<PageResult> = rxSingle {
        ListPagedResult(downloadsDatabase.getDownloadedTrackForArtist(artistId))
    }

    private fun loadOnlineTracks(page: Int, pageSize: Int): Single<out PageResult> {
        // Only the first emitted result is used, and a stream that completes with nothing becomes
        // an error.
        return artistService
            .getArtistTracks(artistId, page, pageSize)
            .firstOrError()
    }
}
