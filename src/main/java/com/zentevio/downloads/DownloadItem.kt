package com.zentevio.downloads

import com.zentevio.content.Album
import com.zentevio.content.ContentItem
import com.zentevio.content.Playlist2
import com.zentevio.content.Track
import com.zentevio.download.DownloadStatus

/**
 * An entry of the download queue: one track, a whole playlist or a whole album, with its download
 * status. A playlist or album entry lists the track entries it was split into once they are known.
 */
sealed class DownloadItem {
    abstract val id: String
    abstract val status: DownloadStatus

    fun getState(): DownloadStatus = status

    /** The queued content's id (the track's, album's or playlist's). */
    fun getContentId(): String = id

    /** The queued content: the track, the album or the playlist. */
    fun getContent(): ContentItem = when (this) {
        is DownloadingItem -> track
        is FailedItem -> playlist
        is CompletedItem -> album
    }

    /** One track; contentType is the id of the playlist, album or favourites it was downloaded for. */
    data class DownloadingItem(
        val track: Track,
        val contentType: String? = null,
        val addToLibrary: Boolean = false,
        val isRecoveryTrack: Boolean = false,
        override val status: DownloadStatus = DownloadStatus.pending(),
    ) : DownloadItem() {
        override val id: String get() = track.id
    }

    /** A playlist, with its tracks. */
    data class FailedItem(
        val playlist: Playlist2,
        val items: List<DownloadingItem> = emptyList(),
        override val status: DownloadStatus = DownloadStatus.pending(),
    ) : DownloadItem() {
        override val id: String get() = playlist.id
    }

    /** An album, with its tracks; hasAlbum when the album is (to be) in the member's library. */
    data class CompletedItem(
        val album: Album,
        val items: List<DownloadingItem> = emptyList(),
        val hasAlbum: Boolean = false,
        override val status: DownloadStatus = DownloadStatus.pending(),
    ) : DownloadItem() {
        override val id: String get() = album.id
    }
}
