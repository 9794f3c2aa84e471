/*
 * Immutable record of a video playback start: an id, a videoModel string, its PlayContext and a
 * start time kept as text.
 */
package com.torraria.service.network.types.v3.event

import com.torraria.service.network.types.PlayContext

data class VideoPlaybackStartEvent(
        val id: String,
        val videoModel: String,
        val context: PlayContext,
        val startTime: String)
