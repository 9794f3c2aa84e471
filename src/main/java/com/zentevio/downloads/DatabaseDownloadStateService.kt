/*
 * Answers status queries from the in-memory queue first and the database second, so an entry being
 * worked on reports its live state. It registers on the queue at construction and turns each batch
 * of queue changes into DownloadEvents for its own listeners.
 */
package com.zentevio.downloads

import com.zentevio.download.DownloadStatus
import downloads.DownloadPaths
import java.io.File

/**
 * Download statuses from the downloads being worked on (the queue) first, then from the downloads
 * database; every change on the queue goes to the listeners as download events.
 */
class DatabaseDownloadStateService internal constructor(
    private val downloadsDatabase: DownloadsDatabase,
    private val downloadQueue: DownloadQueue,
) : DownloadStateService, DownloadQueue.Listener {

    /**
     * Guarded by its own monitor; notify calls a copy, so a listener may remove itself while being
     * called.
     */
    private val listeners = mutableListOf<DownloadStateListener>()

    init {
        downloadQueue.addListener(this)
    }

    override fun addListener(listener: DownloadStateListener) {
        synchronized(listeners) { if (listener !in listeners) listeners.add(listener) }
    }

    override fun removeListener(listener: DownloadStateListener) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    /**
     * A queued playlist entry wins; once it has been split into tracks or removed, the database
     * answers.
     */
    override suspend fun getPlaylistStatus(playlistId: String): DownloadStatus =
        downloadQueue.getItem(playlistId)?.status ?: downloadsDatabase.getPlaylistStatus(playlistId)

    override suspend fun getAlbumStatus(albumId: String): DownloadStatus =
        downloadQueue.getItem(albumId)?.status ?: downloadsDatabase.getAlbumDownloadStatus(albumId)

    override suspend fun getTrackStatus(trackId: String, containerId: String?): DownloadStatus {
        val queued = downloadQueue.getItem(trackId) as? DownloadItem.DownloadingItem
        // A track queued for another container falls through: asked with album a while the track
        // is queued for playlist p, the database is asked with a instead.
        if (queued != null && (containerId == null || queued.contentType == containerId)) return queued.status
        return downloadsDatabase.getTracks(listOf(trackId), containerId).firstOrNull()?.status
            ?: DownloadStatus.GENERIC_DOWNLOAD_STATUS
    }

    override fun isDownloaded(trackId: String): Boolean {
        val file = File(DownloadPaths.getTrackFilePath(trackId))
        // An empty or missing file, or a folder at the path, counts as not downloaded.
        return file.isFile && file.length() > 0
    }

    override fun onItemsAdded(items: List<DownloadItem>) = notify(items.map(::eventOf))

    override fun onItemsChanged(items: List<DownloadItem>) = notify(items.map(::eventOf))

    /**
     * A removed track is no longer downloaded (cancelled or deleted); a removed playlist or album
     * gave way to its tracks and keeps its status.
     */
    override fun onItemsRemoved(items: List<DownloadItem>) = notify(items.map {
        if (it is DownloadItem.DownloadingItem) eventOf(it).copy(state = DownloadStatus.GENERIC_DOWNLOAD_STATUS) else eventOf(it)
    })

    override fun onItemsCleared(clearedItems: List<DownloadItem>) = onItemsRemoved(clearedItems)

    private fun eventOf(item: DownloadItem) =
        DownloadEvent(item.id, (item as? DownloadItem.DownloadingItem)?.contentType, item.status)

    private fun notify(events: List<DownloadEvent>) {
        // Listeners run outside the lock, on the thread that changed the queue.
        synchronized(listeners) { listeners.toList() }.forEach { it.onDownloadStateChanged(events) }
    }
}
