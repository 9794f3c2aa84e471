package com.torraria.service.network.types.v3

/**
 * Outer wrapper to submit a list of favorites
 *
 * @property favorites The list of favorite to submit
 */
data class FavoritesRequestBody (
    val favorites: List<FavoriteRequestEntity>
)
