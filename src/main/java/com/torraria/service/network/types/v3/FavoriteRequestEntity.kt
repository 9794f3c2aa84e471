package com.torraria.service.network.types.v3

/**
 * Metadata information specifically for a favorited item
 *
 * @property id the unique Torraria Id for this record
 */
data class FavoriteRequestEntity (
    val id: String
)
