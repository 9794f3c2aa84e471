/*
 * Carries five result lists, any of which may be null, plus required PagingMeta.
 */
package com.torraria.service.network.types.v3

data class V3SearchResponse(
    val tracks: List<Track>?,
    val albums: List<Album>?,
    val artists: List<Artist>?,
    val playlists: List<Playlist>?,
    val videos: List<Video>?,
    val meta: PagingMeta
)
