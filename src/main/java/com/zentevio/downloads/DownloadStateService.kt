package com.zentevio.downloads

import com.zentevio.download.DownloadStatus

/** The download status of playlists, albums and tracks, and the news of its changes. */
interface DownloadStateService {

    fun addListener(listener: DownloadStateListener)

    fun removeListener(listener: DownloadStateListener)

    suspend fun getPlaylistStatus(playlistId: String): DownloadStatus

    suspend fun getAlbumStatus(albumId: String): DownloadStatus

    /** The track's status as downloaded in the container (any container when null). */
    suspend fun getTrackStatus(trackId: String, containerId: String?): DownloadStatus

    /** The track's audio is on the device. */
    fun isDownloaded(trackId: String): Boolean
}
