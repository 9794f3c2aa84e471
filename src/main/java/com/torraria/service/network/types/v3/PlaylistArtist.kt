/*
 * Holds an artist's id and name, as listed on a Playlist.
 */
package com.torraria.service.network.types.v3

data class PlaylistArtist(val id: String,
                          val name: String)
