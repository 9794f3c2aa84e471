package com.zentevio.player.session

/**
 * The outcome of validating a track's playback session: the session that streams it, or why it
 * may not stream.
 */
sealed class SessionResult {

    data class Success(val sessionId: String, val expiresAt: Long) : SessionResult()

    data class Failure(val error: SessionError) : SessionResult()
}

/**
 * The stored session was sent while still valid and the service no longer knows it because it
 * expired meanwhile: its expiry (epoch milliseconds) has passed by now.
 */
internal fun isJustExpired(
    result: SessionResult,
    prevSession: SessionResult.Success?,
    now: Long = System.currentTimeMillis()
): Boolean =
    result is SessionResult.Failure &&
        result.error == SessionError.SESSION_NOT_EXISTS &&
        prevSession != null &&
        prevSession.expiresAt <= now
