/*
 * Pairs a non-null Track list with required PagingMeta.
 */
package com.torraria.service.network.types.v3

data class V3TracksResponse(
    val tracks: List<Track>,
    val meta: PagingMeta
)
