/*
 * Maps a station id to a station type through its content type: artist and track stations map to
 * Artist and Track, and every other content type falls back to Editorial.
 */
package com.zentevio.reporting.amplitude.events

import com.zentevio.content.RhapsodyContentType

enum class StationType(val type: String) {
    Artist("Artist"),
    Track("Track"),
    Editorial("Editorial");

    companion object {
        fun fromStationId(stationId: String): StationType {
            return when (RhapsodyContentType.getRhapsodyContentType(stationId)) {
                RhapsodyContentType.ARTIST_STATION -> Artist
                RhapsodyContentType.TRACK_STATION -> Track
                else -> Editorial
            }
        }
    }
}
