/*
 * Turns a failed access-token response body into a WeakCredentialsError, and reads reset codes
 * back from any Throwable.
 */
@file:JvmName("WeakCredentialsErrorKt")

package com.torraria.service.network.types.error

import com.google.gson.Gson
import com.torraria.service.network.types.v3.AccessTokenResponse
import retrofit2.Response

/**
 * Prefers the username code. Returns null for any other Throwable type.
 */
fun Throwable.getResetCode(): String? = (this as? WeakCredentialsError)?.let { usernameResetCode ?: passwordResetCode }

fun Throwable.isUsernameReset(): Boolean = (this as? WeakCredentialsError)?.let { usernameResetCode != null } ?: false

/**
 * An empty, null or unparseable body still gives a WeakCredentialsError with no codes, so this
 * never returns null.
 */
fun Response<AccessTokenResponse>.toWeakCredentialsError() = try {
    val errorResponse = this.errorBody()?.charStream()?.let {
        Gson().fromJson(it, OAuthErrorResponse::class.java)
    }
    errorResponse?.let {
        WeakCredentialsError(
            usernameResetCode = errorResponse.usernameResetCode,
            passwordResetCode = errorResponse.passwordResetCode
        )
    }
    // If all else fails make a default exception.
        ?: WeakCredentialsError()
} catch (e: Throwable) {
    WeakCredentialsError()
}
