/*
 * Carries OAuth-style refresh fields, which Gson reads and writes under the snake_case names given
 * in SerializedName.
 */
package com.torraria.service.network.types.v3

import com.google.gson.annotations.SerializedName

data class RefreshTokenBody(
    @SerializedName("client_id") val clientId: String,
    @SerializedName("grant_type") val grantType: String,
    @SerializedName("refresh_token") val refreshToken: String
)
