package com.zentevio.downloads

import android.net.Uri
import android.os.Handler
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadRequest
import com.zentevio.download.DownloadStatus

/**
 * The media in the download store (ExoPlayer's download manager): what is stored under an id,
 * its address and status, and the downloads that run there.
 */
class MediaDownloader(private val downloadStore: DownloadManager) {

    /** The address of the media stored under [id]; null until it is completely downloaded. */
    fun getUri(id: String): Uri? =
        downloadStore.downloadIndex.getDownload(id)?.takeIf { it.state == Download.STATE_COMPLETED }?.request?.uri

    fun getStatus(id: String): DownloadStatus = statusOf(downloadStore.downloadIndex.getDownload(id))

    /**
     * Downloads [uri] into the store under [id] (again, if it is there already); [onStatus] hears
     * each change of its status on the store's thread, up to the download's end.
     */
    fun download(id: String, uri: Uri, name: String, onStatus: (DownloadStatus) -> Unit) {
        Handler(downloadStore.applicationLooper).post {
            downloadStore.addListener(object : DownloadManager.Listener {
                override fun onDownloadChanged(manager: DownloadManager, download: Download, finalException: Exception?) {
                    if (download.request.id != id) return
                    if (download.isTerminalState) manager.removeListener(this)
                    onStatus(statusOf(download))
                }

                override fun onDownloadRemoved(manager: DownloadManager, download: Download) {
                    if (download.request.id != id) return
                    manager.removeListener(this)
                    onStatus(DownloadStatus.failed(DownloadStatus.UNKNOWN_ERROR))
                }
            })
            downloadStore.addDownload(DownloadRequest.Builder(id, uri).setData(name.toByteArray()).build())
            resume()
        }
    }

    fun cancelById(id: String) = downloadStore.removeDownload(id)

    fun cancelAll() = downloadStore.removeAllDownloads()

    fun isPaused(): Boolean = downloadStore.downloadsPaused

    fun resume() = downloadStore.resumeDownloads()

    companion object {
        /** A stored download's status; none stored: not downloaded. */
        fun statusOf(download: Download?): DownloadStatus = when (download?.state) {
            null -> DownloadStatus.GENERIC_DOWNLOAD_STATUS
            Download.STATE_COMPLETED -> DownloadStatus.DOWNLOADED_COMPLETE_STATUS
            Download.STATE_FAILED -> DownloadStatus.failed(DownloadStatus.SERVER_ERROR)
            Download.STATE_DOWNLOADING -> DownloadStatus.inProgress(download.percentDownloaded.coerceAtLeast(0f) / 100f)
            else -> DownloadStatus.pending()
        }
    }
}
