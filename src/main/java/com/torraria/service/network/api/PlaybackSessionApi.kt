package com.torraria.service.network.api

import com.torraria.service.network.types.v3.session.AudioSessionValidation
import com.torraria.service.network.types.v3.session.PlaybackSessionResponse
import com.torraria.service.network.types.v3.session.VideoSessionValidation
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The playback sessions of the signed-in member (NAPI v3): before a track streams, the service
 * validates it for this device and opens, or continues, the member's playback session.
 */
interface PlaybackSessionApi {

    @POST("v3/sessions/audio")
    suspend fun validateAudioSession(@Body validation: AudioSessionValidation): PlaybackSessionResponse

    @POST("v3/sessions/video")
    suspend fun validateVideoSession(@Body validation: VideoSessionValidation): PlaybackSessionResponse
}
