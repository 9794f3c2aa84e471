/*
 * Pairs a Playlist list with PagingMeta, which here may be null.
 */
package com.torraria.service.network.types.v3

data class V3PlaylistsResponse(val playlists: List<Playlist>, val meta: PagingMeta?)
