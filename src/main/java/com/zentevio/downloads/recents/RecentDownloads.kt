/*
 * Presents the download records kept in the database as a live list for a recents screen, and
 * deletes records that have no tracks left. Each database emission is mapped to fresh status
 * objects from the download state service, so the list carries current progress and counts. As a
 * queue listener, the class also marks items that the queue reports as finished. Database work
 * runs either inside the flow's transform or in coroutines launched on the injected scope.
 */
package com.zentevio.downloads.recents

import com.zentevio.content.RhapsodyContentType
import com.zentevio.downloads.DownloadItem
import com.zentevio.downloads.DownloadQueue
import com.zentevio.downloads.DownloadStateService
import com.zentevio.downloads.DownloadsDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class RecentDownloads internal constructor(
    private val scope: CoroutineScope,
    private val downloadsDatabase: DownloadsDatabase,
    downloadQueue: DownloadQueue,
    private val downloadStateService: DownloadStateService
) : DownloadQueue.Listener {

    init {
        // The object registers itself with the queue on construction, and nothing here removes
        // that registration.
        downloadQueue.addListener(this)
    }

    // Items without any tracks left are deleted from the recents and left out of the list
    val items: Flow<List<DownloadItem>>
        get() = downloadsDatabase.observeDownloads().map { list ->
            list.mapNotNull { downloadItem ->
                when (downloadItem) {
                    is DownloadItem.DownloadingItem -> {
                        // Only in-progress items are looked up by both content id and source id,
                        // while failed and completed items use the content id alone.
                        val downloadStatus =
                            downloadStateService.getDownloadingStatus(downloadItem.getContent().getId(), downloadItem.getSourceId())
                        downloadItem.copy(status = downloadStatus)
                    }
                    is DownloadItem.FailedItem -> {
                        val downloadStatus = downloadStateService.getFailedStatus(downloadItem.getContent().getId())
                        // A total or downloaded count of zero or less counts as empty, for example
                        // total 5 with 0 downloaded. The row is deleted while the flow is being
                        // collected and is left out of this emission.
                        if (downloadStatus.getTotalCount() <= 0 || downloadStatus.getDownloadedCount() <= 0) {
                            deleteItemById(downloadItem.getContent().getId())
                            null
                        } else {
                            downloadItem.copy(status = downloadStatus)
                        }
                    }
                    is DownloadItem.CompletedItem -> {
                        val downloadStatus = downloadStateService.getCompletedStatus(downloadItem.getContent().getId())
                        // Completed items follow the same emptiness rule as failed ones.
                        if (downloadStatus.getTotalCount() <= 0 || downloadStatus.getDownloadedCount() <= 0) {
                            deleteItemById(downloadItem.getContent().getId())
                            null
                        } else {
                            downloadItem.copy(status = downloadStatus)
                        }
                    }
                    else -> downloadItem
                }
            }
        }

    override fun onItemsChanged(items: List<DownloadItem>) {
        // The listener callback cannot suspend, so database updates run later on the scope, after
        // the callback returns.
        scope.launch {
            items
                .filter { it.getState().isFinished() }
                .forEach { removeItem(it) }
        }
    }

    suspend fun deleteItemById(id: String) = downloadsDatabase.deleteAlbum(id)

    /**
     * Rows are deleted one by one in sequence, with one database call for each row returned.
     */
    suspend fun deleteAllItems() = downloadsDatabase.getAllDownloads().forEach { deleteItemById(it.id) }

    fun removeAllAsync() {
        scope.launch {
            deleteAllItems()
        }
    }

    // Favorites are stored under a default item instead of their own key
    suspend fun removeItem(item: DownloadItem): Unit =
        if (item.key.getContentId() == RhapsodyContentType.FAVORITES_ID)
            removeItem(DownloadItem.DownloadItemBuilder())
        else
            downloadsDatabase.updateTrackStatus(item, 200)
}
