/*
 * Carries session, item, device and context ids; only sessionId and deviceId may be null.
 */
package com.torraria.service.network.types.v3.session

data class VideoSessionValidation(
    val sessionId: String?,
    val id: String,
    val deviceId: String?,
    val contextId: String
)
