package com.torraria.service.network.types.v3

/**
 * All sixteen fields are non-null; data-class equality compares every one, including each list's
 * contents.
 */
data class Video(
    val type: String,
    val id: String,
    val name: String,
    val href: String,
    val genres: List<VideoGenre>,
    val contributingArtists: List<VideoContributingArtist>,
    val venue: Venue,
    val playbackSeconds: Long,
    val isStreamable: Boolean,
    val isExplicit: Boolean,
    val images: List<VideoImage>,
    val distributor: String,
    val label: List<String>,
    val copyright: Copyright,
    val videoModels: List<String>,
    val category: String
)
