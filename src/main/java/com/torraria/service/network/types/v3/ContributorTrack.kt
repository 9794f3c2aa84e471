package com.torraria.service.network.types.v3

/**
 * A typed catalog metadata record
 *
 * @property id The unique Torraria Id for this record
 * @property name The full name of this record (Artist, Album, etc.)
 * @property role The contributor's role
 */
data class ContributorTrack (
    val id: String,
    val name: String,
    val role: String
)
