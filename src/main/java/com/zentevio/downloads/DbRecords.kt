package com.zentevio.downloads

import com.torraria.service.network.types.PlaylistVisibility
import com.zentevio.download.DownloadStatus

/** A row of the downloads list: a downloaded (or downloading) playlist, album or track. */
data class DbDownload(val id: String, val type: String, val name: String?, val addedAt: Long)

/** A stored playlist of the downloads, with the ids of its tracks in order. */
data class DbPlaylist(
    val id: String,
    val name: String?,
    val ownerId: String?,
    val visibility: PlaylistVisibility?,
    val trackIds: List<String>,
    val addedAt: Long,
)

/** A stored album of the downloads, with the ids of its tracks in order. */
data class DbAlbum(
    val id: String,
    val name: String?,
    val artistId: String?,
    val artistName: String?,
    val trackIds: List<String>,
    val addedAt: Long,
)

/** The downloads as they stand after a change of the store. */
data class DownloadsChange(val downloads: List<DbDownload>)

/** An album's download status from its stored tracks. */
data class AlbumDownloadStatus(val albumId: String, val status: DownloadStatus)
