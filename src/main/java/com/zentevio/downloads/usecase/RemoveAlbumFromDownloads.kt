/*
 * Removes an album from downloads by passing its id to the download cleaner inside launchDownload.
 * Execute returns that Job, so callers can wait on or cancel the removal.
 */
package com.zentevio.downloads.usecase

import com.zentevio.downloads.DownloadCleaner
import com.zentevio.extensions.launchDownload
import com.zentevio.util.dependencies.DependenciesManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**Removes an album from downloads.*/
class RemoveAlbumFromDownloads(
    private val scope: CoroutineScope = DependenciesManager.get().getCoroutineScope(),
    private val downloadCleaner: DownloadCleaner = DependenciesManager.get().getDownloadCleaner(),
) {
    /**Removes an album from downloads*/
    fun execute(albumId: String): Job =
        scope.launchDownload {
            downloadCleaner.removeAlbum(albumId)
        }
}
