/*
 * Identifies one accepted favorites update entry by its id and media type.
 */
package com.torraria.service.network.types.v3

data class FavoritesUpdateSuccessResponse(val id: String, val mediaType: String)
