/*
 * Immutable record of an audio playback start: an id, the audio format properties, its PlayContext
 * and a start time kept as a string.
 */
package com.torraria.service.network.types.v3.event

import com.torraria.service.network.types.PlayContext

data class AudioPlaybackStartEvent(
        val id: String,
        val format: String,
        val bitRate: Int,
        val bitDepth: Int,
        val sampleRate: Int,
        val context: PlayContext,
        val startTime: String)
