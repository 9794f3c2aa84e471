package com.torraria.service.network

import com.torraria.service.network.types.v2.StreamsResponse
import com.torraria.service.network.types.v3.V3TracksResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import java.io.IOException

/**
 * Tracks of the catalog for the member's partner and country (NAPI v3), and a track's streams
 * (NAPI v2.2), on the app's NAPI client.
 */
class TrackService(private val api: Api = NetworkManager.getInstance().create(Api::class.java)) {

    interface Api {
        @GET("v3/tracks/{ids}")
        fun getTracks(
            @Path("ids") ids: String,
            @Query("partnerId") partnerId: String,
            @Query("country") country: String
        ): Observable<V3TracksResponse>

        @GET("v2.2/tracks/{id}/streams")
        fun getStreams(
            @Path("id") trackId: String,
            @Query("format") format: String,
            @Query("formatVariant") formatVariant: Int,
            @Query("qualityId") qualityId: Int,
            @Query("routerMask") routerMask: Int
        ): Call<StreamsResponse>
    }

    /** The tracks of the ids (comma separated) as the partner's catalog in the country has them. */
    fun getTracks(trackIds: String, partnerId: String, country: String): Observable<V3TracksResponse> =
        api.getTracks(trackIds, partnerId, country)

    /** The track's streams in the format asked for, fetched now; null when the answer has no body. */
    @Throws(IOException::class)
    fun getStreams(trackId: String, format: String, formatVariant: Int, qualityId: Int, routerMask: Int): StreamsResponse? =
        api.getStreams(trackId, format, formatVariant, qualityId, routerMask).execute().body()
}
