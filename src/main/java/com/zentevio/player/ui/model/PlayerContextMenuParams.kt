package com.zentevio.player.ui.model

import content.Content

/**
 * Only content and reportingSourceName have no default and must be passed.
 */
data class PlayerContextMenuParams(
    val stationId: String? = null,
    val isAudioBookContainer: Boolean = false,
    val content: Content,
    val reportingSourceName: String,
    val downloadContextId: String? = null,
)
