/*
 * Contract for finding, starting, resuming, cancelling and retrying DownloadRequest downloads;
 * reDownload is the only method with a default body.
 */
package com.zentevio.downloads

import images.DownloadRequest

interface ImageDownloader {
    suspend fun getDownloadById(id: String): DownloadRequest?
    fun resumeDownload(download: DownloadRequest)
    suspend fun startDownload(download: DownloadRequest): DownloadRequest?
    suspend fun reDownload(download: DownloadRequest) {
        // Starts first and then resumes the same passed-in request; the request returned by
        // startDownload is ignored.
        startDownload(download)
        resumeDownload(download)
    }

    suspend fun cancelDownload(download: DownloadRequest): DownloadRequest?
    suspend fun retryFailedDownloads(): List<DownloadRequest>?
}
