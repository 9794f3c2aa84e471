/*
 * Maps a track and play context to a display status by comparing them with the player's current
 * context, state and track.
 */
package com.zentevio.ui.tracks

import com.torraria.player.player_v2.model.PlayerState
import com.zentevio.player.playcontext.PlayContext
import com.zentevio.util.dependencies.DependenciesManager
import com.zentevio.content.ContentItem

enum class PlayingStatus {
    NONE, PLAYING, PAUSED;

    companion object {
        @JvmStatic
        fun from(track: ContentItem, context: PlayContext?): PlayingStatus {
            val controller = DependenciesManager.get().getPlayer()
            val isSameContext = controller.playContext == context
            val playerState = controller.playerState

            // All three must match. For example, the same context, state PAUSED and the same id
            // give PAUSED, because every non-IDLE state other than PLAYING maps to PAUSED.
            return if (
                isSameContext
                && playerState != PlayerState.IDLE
                && controller.currentTrack?.trackId == track.id
            ) {
                if (playerState == PlayerState.PLAYING) PlayingStatus.PLAYING else PlayingStatus.PAUSED
            } else {
                PlayingStatus.NONE
            }
        }
    }

}
