package com.torraria.service.network.types.v3

/**
 * Information about an avatar
 *
 * @property id Id of the loaded image
 * @property url Relative url of the full image
 * @property version current version of this avatar
 * @property defaultAvatar True if this the default avatar
 */
data class Avatar (
    val url: String,
    val id: String,
    val defaultAvatar: Boolean,
    val version: String
)
