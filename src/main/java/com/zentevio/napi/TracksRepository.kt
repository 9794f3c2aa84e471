/*
 * Fetches track data through two services: an RxJava TrackService for single tracks and stream
 * URLs, and a coroutine service for top tracks. getTrackById first resolves the subscription from
 * UserProfileRepository, so the lookup carries its partner and country, then maps the first
 * result.
 */
package com.zentevio.napi

import io.reactivex.rxjava3.core.Single
import android.net.Uri
import com.torraria.service.network.CoroutineTrackService
import com.torraria.service.network.TrackService
import mapping.TracksMapper
import model.LibraryTrack
import java.io.IOException

class TracksRepository(
    private val trackService: TrackService,
    private val coroutineTrackService: CoroutineTrackService,
    private val userProfileRepository: UserProfileRepository
) {

    // Looks the track up with the partner and country of the current subscription.
    fun getTrackById(trackId: String): Single<LibraryTrack> =
        userProfileRepository.getSubscriptionWithFallback().flatMap {
            trackService.getTracks(trackId, it.partnerId, it.country).firstOrError()
        }.map(TrackByIdMapper(trackId))

    /**
     * Synchronous call that uses only the first stream. It returns null when the response, its
     * streams list, the first stream or its primaryUrl is missing.
     */
    @Throws(IOException::class)
    fun getStreamUri(
        trackId: String,
        format: String,
        formatVariant: Int,
        qualityId: Int,
        routerMask: Int
    ): Uri? =
        trackService.getStreams(trackId, format, formatVariant, qualityId, routerMask)
            ?.streams?.firstOrNull()?.primaryUrl?.let {
                Uri.parse(it)
            }

    /**
     * Results come wrapped in a Result. A non-successful code or a null body becomes a failure
     * whose Throwable message is the error body text, or null when there is none.
     */
    suspend fun getTopTracks() = runCatching {
        val response = coroutineTrackService.getTopTracks()
        val body = response.body()
        if (response.isSuccessful && body != null) {
            TracksMapper.toTracks(body)
        } else {
            throw Throwable(response.errorBody()?.string())
        }
    }
}
