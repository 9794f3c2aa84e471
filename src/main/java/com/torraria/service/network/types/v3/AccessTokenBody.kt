package com.torraria.service.network.types.v3

import com.google.gson.annotations.SerializedName

/** The body of the token request that trades an authorization code and credentials for tokens. */
data class AccessTokenBody(
    @SerializedName("client_id") val appId: String,
    @SerializedName("grant_type") val grantType: String,
    @SerializedName("redirect_uri") val redirectUri: String,
    @SerializedName("nonce") val nonce: String,
    @SerializedName("code") val authCode: String,
    @SerializedName("username") val username: String,
    @SerializedName("password") val password: String,
    @SerializedName("consents") val consents: Boolean,
    @SerializedName("keep_me_logged_in") val keepMeLoggedIn: Boolean
)
