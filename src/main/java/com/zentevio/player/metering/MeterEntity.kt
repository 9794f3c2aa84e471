/*
 * Holds one flat playback metering record; MeteringEntityCreator fills it with id, numFailed and
 * lastFailureTime all set to zero.
 */
package com.zentevio.player.metering

data class MeterEntity(
    val id: Long,
    val mediaId: String,
    val format: String,
    val bitrate: Int?,
    val bitDepth: Int?,
    val sampleRate: Int?,
    val offline: Boolean,
    val stopTime: String?,
    val duration: Int,
    val playContextId: String,
    val playContextType: String,
    val startTime: String,
    val numFailed: Int,
    val lastFailureTime: Long
)
