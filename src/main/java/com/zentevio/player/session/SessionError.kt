package com.zentevio.player.session

/**
 * Why the service refused to validate a playback session.
 */
enum class SessionError {
    CONTENT_NOT_FOUND,
    MISSING_OR_INVALID_PARAM,
    SERVER_ERROR,
    UNKNOWN,
    UNAUTHORIZED,
    DEVICE_NOT_REGISTERED,
    SESSION_NOT_EXISTS,
    ACCOUNT_STREAMING_ON_ANOTHER_DEVICE,
    MISSING_ENTITLEMENT
}
