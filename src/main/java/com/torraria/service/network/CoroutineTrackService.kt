package com.torraria.service.network

import com.torraria.service.network.types.v3.V3TracksResponse
import retrofit2.Response
import retrofit2.http.GET

/** The catalog's track lists (NAPI v3) for coroutine callers; create it on the NAPI client (NetworkManager.create). */
interface CoroutineTrackService {

    @GET("v3/tracks/top")
    suspend fun getTopTracks(): Response<V3TracksResponse>
}
