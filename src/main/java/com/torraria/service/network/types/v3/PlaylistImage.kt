/*
 * Describes one image of a Playlist, with its size and flags.
 */
package com.torraria.service.network.types.v3

/**
 * Only type may be null here; width, height and version are Long.
 */
data class PlaylistImage(val type: String?,
                         val id: String,
                         val url: String,
                         val contentId: String,
                         val width: Long,
                         val height: Long,
                         val isDefault: Boolean,
                         val version: Long,
                         val imageType: String)
