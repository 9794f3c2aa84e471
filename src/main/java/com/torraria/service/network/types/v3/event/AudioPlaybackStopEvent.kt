/*
 * Immutable record of an audio playback stop that repeats every field of the start event and adds
 * an offline flag, a stopTime string and an integer duration.
 */
package com.torraria.service.network.types.v3.event

import com.torraria.service.network.types.PlayContext

data class AudioPlaybackStopEvent(
        val id: String,
        val format: String,
        val bitRate: Int,
        val bitDepth: Int,
        val sampleRate: Int,
        val offline: Boolean,
        val stopTime: String,
        val duration: Int,
        val context: PlayContext,
        val startTime: String
)
