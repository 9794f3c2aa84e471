package com.zentevio.downloads

import android.os.Handler
import androidx.lifecycle.LiveData
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.zentevio.download.DownloadStatus

/** One download of the media download store, as the debug list shows it: its id, name and status. */
data class MediaDownload(val id: String, val name: String, val status: DownloadStatus)

/**
 * The media download store's downloads (ExoPlayer's download manager) for the debug download list
 * (DebugMediaDownloaderActivity), again after each change of the store while observed.
 */
class DownloadsViewModel(private val downloadStore: DownloadManager) {

    fun downloadItems(): LiveData<List<MediaDownload>> = object : LiveData<List<MediaDownload>>() {
        private val handler = Handler(downloadStore.applicationLooper)

        private val listener = object : DownloadManager.Listener {
            override fun onDownloadChanged(manager: DownloadManager, download: Download, finalException: Exception?) = publish()

            override fun onDownloadRemoved(manager: DownloadManager, download: Download) = publish()
        }

        override fun onActive() {
            handler.post {
                downloadStore.addListener(listener)
                publish()
            }
        }

        override fun onInactive() {
            handler.post { downloadStore.removeListener(listener) }
        }

        private fun publish() {
            postValue(storedDownloads())
        }

        private fun storedDownloads(): List<MediaDownload> {
            val downloads = mutableListOf<MediaDownload>()
            downloadStore.downloadIndex.getDownloads().use { cursor ->
                while (cursor.moveToNext()) downloads.add(cursor.download.toMediaDownload())
            }
            return downloads
        }
    }

    private fun Download.toMediaDownload() =
        MediaDownload(request.id, request.data.decodeToString(), MediaDownloader.statusOf(this))
}
