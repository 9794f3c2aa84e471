/*
 * Holds a session id, a Long expiry value and a flag saying whether the session is valid.
 */
package com.torraria.service.network.types.v3.session

data class PlaybackSession(
    val id: String,
    val expiresAt: Long,
    val valid: Boolean
)
