/*
 * Immutable record of a video playback stop that repeats the start event's fields and adds an
 * offline flag, a stopTime string and an integer duration.
 */
package com.torraria.service.network.types.v3.event

import com.torraria.service.network.types.PlayContext

data class VideoPlaybackStopEvent(
        val id: String,
        val videoModel: String,
        val offline: Boolean,
        val stopTime: String,
        val duration: Int,
        val context: PlayContext,
        val startTime: String)
