/*
 * Bundles a playing track, its media info and its millisecond start time.
 */
package com.zentevio.player.metering

import com.torraria.player.player_v2.model.PlayerTrack
import media.MediaInfo

data class MediaPlaybackEvent(
    val track: PlayerTrack,
    val trackMediaInfo: MediaInfo,
    val startTime: Long
)
