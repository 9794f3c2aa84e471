/*
 * Cancels a playlist's download through the downloader inside launchDownload. The scope and the
 * downloader have no defaults and must be passed in.
 */
package com.zentevio.downloads.usecase

import com.zentevio.downloads.Downloader
import com.zentevio.extensions.launchDownload
import kotlinx.coroutines.CoroutineScope

/**Cancels the download of a playlist.*/
class CancelPlaylistDownload(
    private val scope: CoroutineScope,
    private val downloader: Downloader,
) {
    fun execute(playlistId: String) {
        // The Job from launchDownload is dropped, so callers cannot await it.
        scope.launchDownload {
            downloader.cancelPlaylistDownload(playlistId)
        }
    }
}
