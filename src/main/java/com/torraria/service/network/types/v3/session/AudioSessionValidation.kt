/*
 * Holds an item id with session, device and context ids, which may be null, plus the audio bit
 * depth, sample rate and format.
 */
package com.torraria.service.network.types.v3.session

data class AudioSessionValidation(
    val sessionId: String?,
    val id: String,
    val deviceId: String?,
    val contextId: String?,
    val bitDepth: Int,
    val sampleRate: Int,
    val format: String
)
