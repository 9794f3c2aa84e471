/*
 * Holds one artist credited on a video, with the roles named.
 */
package com.torraria.service.network.types.v3

data class VideoContributingArtist(
    val id: String,
    val roles: List<String>,
    val name: String
)
