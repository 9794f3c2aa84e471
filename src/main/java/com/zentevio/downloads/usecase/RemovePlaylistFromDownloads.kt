/*
 * Removes a playlist from downloads by handing the whole Playlist, not just an id, to the cleaner
 * inside launchDownload.
 */
package com.zentevio.downloads.usecase

import com.zentevio.downloads.DownloadCleaner
import com.zentevio.extensions.launchDownload
import com.zentevio.content.Playlist
import kotlinx.coroutines.CoroutineScope

/**Removes a playlist from downloads.*/
class RemovePlaylistFromDownloads(
    private val scope: CoroutineScope,
    private val downloadCleaner: DownloadCleaner,
) {
    /**Removes a playlist from downloads*/
    fun execute(playlist: Playlist) {
        // The Job from launchDownload is not returned, so callers cannot await the removal.
        scope.launchDownload {
            downloadCleaner.removePlaylist(playlist)
        }
    }
}
