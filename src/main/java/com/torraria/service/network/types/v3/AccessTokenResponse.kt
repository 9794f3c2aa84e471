package com.torraria.service.network.types.v3

import com.google.gson.annotations.SerializedName

/** The OAuth server's answer with the member's tokens and account guid. */
data class AccessTokenResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("refresh_token") val refreshToken: String?,
    @SerializedName("expires_in") val expiresIn: Long,
    @SerializedName("token_type") val tokenType: String?,
    @SerializedName("guid") val guid: String
)
