/*
 * Splits a favorites update result into accepted items and rejected entries.
 */
package com.torraria.service.network.types.v3

data class FavoritesUpdateResponse(
    val success: List<FavoritesUpdateSuccessResponse>,
    val rejectedIds: List<FavoritesUpdateFailureResponse>
)
