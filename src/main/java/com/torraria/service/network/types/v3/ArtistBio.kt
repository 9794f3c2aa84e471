package com.torraria.service.network.types.v3

/**
 * Basic biographical information on an Artist
 *
 * @property title Title of this biography
 * @property author Who wrote this biography
 * @property bio The contents
 */
data class ArtistBio (
    val title: String,
    val author: String,
    val bio: String
)
