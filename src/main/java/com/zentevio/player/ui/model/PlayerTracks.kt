/*
 * Pairs display tracks with a current index and circular flag; the index is not range-checked.
 */
package com.zentevio.player.ui.model

data class PlayerTracks(
    val currentTrackIndex: Int,
    val tracks: List<PlayerTrackDisplayItem>,
    val circular: Boolean
) {
    override fun toString(): String {
        return "PlayerTracks(currentTrackIndex=$currentTrackIndex, tracks=$tracks, circular=$circular)"
    }
}
