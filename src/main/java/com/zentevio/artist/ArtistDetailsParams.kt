package com.zentevio.artist

/**
 * What an artist screen is opened with: the artist, its name when known, whether it is the
 * member's library or offline copy, the event that opened it and what it starts playing, if anything.
 */
data class ArtistDetailsParams(
    val artistId: String,
    val artistName: String? = null,
    val isInLibrary: Boolean = false,
    val isOfflineMode: Boolean = false,
    val eventName: String? = null,
    val autoPlaybackAction: AutoPlaybackAction? = null
)
