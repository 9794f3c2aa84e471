package com.torraria.service.network.types.v3

import com.torraria.service.network.types.GenresResponse
import com.torraria.service.network.types.Track

/**
 * A meta object for the v3 favorites data
 *
 * @property artists Artists who are favorites for this user
 * @property albums Albums who are favorites for this user
 * @property tracks Tracks who are favorites for this user
 * @property genres Genres who are favorites for this user
 * @property videos Videos who are favorites for this user
 */
data class FavoritesDataResponse (
    val artists: List<Artist>?,
    val albums: List<Album>?,
    val tracks: List<Track>?,
    val genres: List<GenresResponse.Genre>?,
    val videos: List<Video>?
)
