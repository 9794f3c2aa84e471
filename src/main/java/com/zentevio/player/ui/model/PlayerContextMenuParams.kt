/*
 * Groups a ContentItem and reporting source name with optional extras defaulting to null or false.
 */
package com.zentevio.player.ui.model

import com.zentevio.content.ContentItem

data class PlayerContextMenuParams(
    val stationId: String? = null,
    val isAudioBookContainer: Boolean = false,
    val content: ContentItem,
    val reportingSourceName: String,
    val downloadContextId: String? = null,
)
