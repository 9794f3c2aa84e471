package com.torraria.service.network.types.v3

/**
 * A single playlist via API v3
 */
data class Playlist(val type: String,
                    val id: String,
                    val name: String,
                    val lastModifiedDate: String,
                    val href: String,
                    val trackCount: Int,
                    val isPrivate: Boolean,
                    val includeAdditionalData: Boolean,
                    val images: List<PlaylistImage>,
                    val description: String,
                    val favoriteCount: Int,
                    val isDmcaCompatible: Boolean,
                    val artists: List<PlaylistArtist>,
                    val links: PlaylistLinks)
