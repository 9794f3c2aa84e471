/*
 * Keeps the downloads database in step with the download queue, and can rebuild the queue from
 * that database. It registers itself as a queue listener at construction, and each callback
 * launches an IO coroutine on the given scope. recover() reloads all stored downloads into the
 * queue. It then cancels all media downloads if the queue is still empty, or resumes a paused
 * downloader otherwise.
 */
package com.zentevio.downloads

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.zentevio.util.Logger

class DownloadRecovery internal constructor(
    private val scope: CoroutineScope,
    private val downloadQueue: DownloadQueue,
    private val downloadsDatabase: DownloadsDatabase,
    private val mediaDownloader: MediaDownloader,
) : DownloadQueueListener {
    init {
        downloadQueue.addListener(this)
    }

    private suspend fun recoverQueueFromDB() {
        val items = downloadsDatabase.getAllDownloads()
        items.forEach { item ->
            downloadQueue.add(item)
        }
        Logger.log("DownloadRecovery", "Recovered ${items.size} " + "queue items")
    }

    override fun onItemsAdded(items: List<DownloadItem>) {
        // The callback returns at once; separate launches may run concurrently, so writes from
        // different events have no guaranteed order.
        scope.launch(Dispatchers.IO) {
            items.forEach { item ->
                downloadsDatabase.insertTrack(item)
            }
        }
    }

    override fun onItemsCleared(clearedItems: List<DownloadItem>) {
        scope.launch(Dispatchers.IO) {
            downloadsDatabase.getAllAlbums()
        }
    }


    override fun onItemsChanged(items: List<DownloadItem>) {
        scope.launch(Dispatchers.IO) {
            items.forEach { item ->
                if (item.status.needsUpdate()) {
                    downloadsDatabase.updateTrack(item)
                }
            }
        }
    }

    override fun onItemsRemoved(items: List<DownloadItem>) {
        scope.launch(Dispatchers.IO) {
            items.forEach { item ->
                downloadsDatabase.updateTrack(item)
            }
        }
    }

    fun recover() {
        scope.launch(Dispatchers.IO) {
            recoverQueueFromDB()

            // This runs after the reload in the same coroutine, so it sees the restored items.
            if (downloadQueue.isEmpty()) {
                mediaDownloader.cancelAll()
                Logger.log("DownloadRecovery", "Queue empty -> cancel all media downloads")
            } else {
                if (mediaDownloader.isPaused()) {
                    Logger.log("DownloadRecovery", "MediaDownloader resumed...")
                    mediaDownloader.resume()
                }
            }
        }
    }
}
