package com.torraria.service.network.types.v3

/**
 * Only reviews and images may be null; every other field, counts and flags included, must be
 * given.
 */
data class Album(
    val type: String,
    val id: String,
    val upc: String,
    val href: String,
    val name: String,
    val label: String,
    val copyright: Copyright,
    val discCount: Int,
    val trackCount: Int,
    val isExplicit: Boolean,
    val isSingle: Boolean,
    val isAvailableInHiRes: Boolean,
    val contributingArtists: List<AlbumsContributingArtist>,
    val isStreamable: Boolean,
    val hasImage: Boolean,
    val genres: List<GenreNamesOnly>,
    val reviews: List<ReviewShort>?,
    val releaseDate: String,
    val originalReleaseDate: String,
    val distributor: String,
    val discNumber: Int,
    val isAvailableInAtmos: Boolean,
    val images: List<AlbumImage>?,
)
