/*
 * Asks the downloader to cancel an album's download inside launchDownload on the scope. Both the
 * scope and the downloader come from DependenciesManager unless passed in.
 */
package com.zentevio.downloads.usecase

import com.zentevio.downloads.Downloader
import com.zentevio.extensions.launchDownload
import com.zentevio.util.dependencies.DependenciesManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**Cancels the download of an album.*/
class CancelAlbumDownload(
    private val scope: CoroutineScope = DependenciesManager.get().getCoroutineScope(),
    private val downloader: Downloader = DependenciesManager.get().getDownloader(),
) {
    /**
     * Returns the Job from launchDownload, so callers can join or cancel it.
     */
    fun execute(albumId: String): Job = scope.launchDownload {
        downloader.cancelAlbumDownload(albumId)
    }
}
