/*
 * An artist credited on an Album, with an id and a role.
 */
package com.torraria.service.network.types.v3

data class AlbumsContributingArtist(
    val id: String,
    val name: String,
    val role: String,
)
