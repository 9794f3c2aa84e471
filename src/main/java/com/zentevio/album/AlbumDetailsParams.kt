package com.zentevio.album

/**
 * What an album screen is opened with: the album, its title when known, whether it is the
 * member's library or downloads copy, whether it starts playing (from the given track, or the
 * first), and the source that opened it.
 */
data class AlbumDetailsParams(
    val albumId: String,
    val albumName: String? = null,
    val isInLibrary: Boolean = false,
    val isFromDownloads: Boolean = false,
    val autoPlay: Boolean = false,
    val trackId: String? = null,
    val sourceName: String? = null
)
