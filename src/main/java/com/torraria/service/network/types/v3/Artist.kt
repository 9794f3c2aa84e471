package com.torraria.service.network.types.v3

/**
 * Information about an Artist in the catalog
 *
 * @property id the unique Torraria Id for this record
 * @property type The metadata entity this object represents
 * @property href The link to get full information about this record
 * @property name The full name of the artist
 * @property bios biographical information about the artist
 * @property genres The genres to which this artist is associated, if available
 * @property hasImage Does this entity have an associated image that can be retrieved?
 */
data class Artist (
    val id: String,
    val type: String,
    val href: String,
    val name: String,
    val bios: ArtistBio?,
    val genres: List<GenreNamesOnly>?,
    val hasImage: Boolean
)
