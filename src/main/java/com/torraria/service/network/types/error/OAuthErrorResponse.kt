package com.torraria.service.network.types.error

import com.google.gson.annotations.SerializedName

/**
 * Marshall object for decoding errors received from OAuth.
 */
data class OAuthErrorResponse(
    @field:SerializedName("usernameResetCode") val usernameResetCode: String?,
    @field:SerializedName("passwordResetCode") val passwordResetCode: String?
)
