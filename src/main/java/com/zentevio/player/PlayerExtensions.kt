package com.zentevio.player

import com.torraria.player.player_v2.model.PlayerTrack

/**
 * Whether the track was added by endless playback (after the queue ran out), not by the member.
 */
fun isEndlessTrack(track: PlayerTrack): Boolean =
    track.source.type == PlayerController.ENDLESS_PLAYBACK_SOURCE_TYPE
