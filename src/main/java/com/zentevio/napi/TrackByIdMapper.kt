package com.zentevio.napi

import M8.o_2
import com.torraria.service.network.types.v3.V3TracksResponse
import mapping.DownloadLog
import model.LibraryTrack

internal class TrackByIdMapper(private val trackId: String) : o_2<V3TracksResponse, LibraryTrack> {

    /**
     * Only the first track is mapped. An empty list throws, naming the requested id.
     */
    override fun apply(trackResponse: V3TracksResponse): LibraryTrack =
        trackResponse.tracks.firstOrNull()?.let(DownloadLog::toLibraryTrack)
            ?: throw IllegalArgumentException("No tracks found for id: $trackId")
}
