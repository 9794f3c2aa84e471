package com.zentevio.downloads

/** Told of each batch of download state changes, in the order they happened. */
interface DownloadStateListener {
    fun onDownloadStateChanged(events: List<DownloadEvent>)
}
