package com.zentevio.downloads

import com.zentevio.download.DownloadStatus

/**
 * A change of download state: the track, album or playlist [id], the container the track was
 * downloaded in (null for a container's own event) and its new [state].
 */
data class DownloadEvent(
    val id: String,
    val containerId: String?,
    val state: DownloadStatus,
) {
    val status: DownloadStatus get() = state

    val trackId: String get() = id

    val contentUri: String get() = id
}
