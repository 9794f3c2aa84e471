/*
 * Display row for one track: ids, names, badge flags, artwork URL, album id, media type and its
 * index in the player.
 */
package com.zentevio.player.ui.model

import com.torraria.player.player_v2.model.PlayerTrack

/**
 * Equality and hashCode cover all eleven properties, so two rows for one trackId differ if
 * uniqueId or playerIndex differs.
 */
data class PlayerTrackDisplayItem(
    val uniqueId: Long,
    val trackId: String,
    val trackName: String,
    val artistName: String?,
    val isExplicit: Boolean,
    val isAtmos: Boolean,
    val isLossless: Boolean,
    val imageUrl: String?,
    val albumId: String?,
    val mediaType: PlayerTrack.MediaType,
    val playerIndex: Int
) {
    /**
     * Lists all eleven properties in declaration order.
     */
    override fun toString(): String {
        return "PlayerTrackDisplayItem(uniqueId=$uniqueId, trackId=$trackId, trackName=$trackName, " +
                "artistName=$artistName, isExplicit=$isExplicit, isAtmos=$isAtmos, isLossless=$isLossless, " +
                "imageUrl=$imageUrl, albumId=$albumId, mediaType=$mediaType, playerIndex=$playerIndex)"
    }
}
