/*
 * RxJava map function that turns a tracks response into one LibraryTrack, using only the first
 * track. An empty list throws IllegalArgumentException naming the requested id, which fails the
 * surrounding Single.
 */
package com.zentevio.napi

import io.reactivex.rxjava3.functions.Function
import com.torraria.service.network.types.v3.V3TracksResponse
import mapping.TracksMapper
import model.LibraryTrack

internal class TrackByIdMapper(private val trackId: String) : Function<V3TracksResponse, LibraryTrack> {

    override fun apply(trackResponse: V3TracksResponse): LibraryTrack =
        trackResponse.tracks.firstOrNull()?.let(TracksMapper::toLibraryTrack)
            ?: throw IllegalArgumentException("No tracks found for id: $trackId")
}
