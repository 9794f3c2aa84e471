/*
 * Describes one rejected favorites update entry by status, message, error and path.
 */
package com.torraria.service.network.types.v3

data class FavoritesUpdateFailureResponse(
    val timestamp: String,
    val status: Int,
    val message: String,
    val error: String,
    val path: String
)
