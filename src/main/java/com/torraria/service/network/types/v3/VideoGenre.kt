/*
 * Holds one genre tag on a video: type, id and name.
 */
package com.torraria.service.network.types.v3

data class VideoGenre(
    val type: String,
    val id: String,
    val name: String
)
