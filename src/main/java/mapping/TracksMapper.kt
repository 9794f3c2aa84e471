package mapping

import com.torraria.service.network.types.v3.Track
import com.torraria.service.network.types.v3.V3TracksResponse
import model.LibraryTrack
import paging.ApiResponse

/** NAPI v3 tracks as the app's library tracks. */
object TracksMapper {

    /** The answer's tracks with the list's total count. */
    @JvmStatic
    fun toTracks(response: V3TracksResponse): ApiResponse<List<LibraryTrack>> =
        ApiResponse(response.tracks.map(::toLibraryTrack), response.meta.totalCount)

    /** A track without a preview clip gets an empty address. */
    @JvmStatic
    fun toLibraryTrack(track: Track): LibraryTrack =
        LibraryTrack(id = track.id, name = track.name, url = track.previewURL ?: "")
}
