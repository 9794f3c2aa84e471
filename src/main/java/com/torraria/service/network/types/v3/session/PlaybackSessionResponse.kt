/*
 * Wraps one playback session together with an optional numeric code and an optional message.
 */
package com.torraria.service.network.types.v3.session

data class PlaybackSessionResponse(
    val session: PlaybackSession,
    val code: Int?,
    val message: String?
)
