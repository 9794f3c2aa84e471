package com.zentevio.player.session

import retrofit2.HttpException

/**
 * Reads the session error from the service's HTTP error: its status, and for 403 the error code
 * that the answer's body names.
 */
class SessionHttpErrorMapper {

    fun map(exception: HttpException): SessionError = when (exception.code()) {
        400 -> SessionError.MISSING_OR_INVALID_PARAM
        401 -> SessionError.UNAUTHORIZED
        403 -> forbidden(exception.response()?.errorBody()?.string().orEmpty())
        404 -> SessionError.CONTENT_NOT_FOUND
        409 -> SessionError.ACCOUNT_STREAMING_ON_ANOTHER_DEVICE
        in 500..599 -> SessionError.SERVER_ERROR
        else -> SessionError.UNKNOWN
    }

    private fun forbidden(body: String): SessionError = when {
        body.contains("NoOnDemandPlayback") || body.contains("Entitlement", ignoreCase = true) ->
            SessionError.MISSING_ENTITLEMENT
        body.contains("Device", ignoreCase = true) -> SessionError.DEVICE_NOT_REGISTERED
        body.contains("Session", ignoreCase = true) -> SessionError.SESSION_NOT_EXISTS
        else -> SessionError.UNKNOWN
    }
}
