/*
 * Declares Retrofit reads of another member's data, addressed by guid under /members: profile,
 * public playlists, charts and followed playlists. Every method sends Accept-Version: 2.0.0, only
 * getProfile and getUserCharts carry an apikey, and the playlist calls page with limit and offset.
 */
package com.torraria.service.network.api;

import com.torraria.service.network.types.ChartsResponse;
import com.torraria.service.network.types.PlaylistsResponse;
import com.torraria.service.network.types.ProfileMetadataWrapper;

import o.ApiCall;

import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Path;
import retrofit.http.Query;

public interface NapiMetadataServerApi {

    @GET("/members/{guid}")
    @Headers("Accept-Version: 2.0.0")
    ApiCall<ProfileMetadataWrapper> getProfile(
            @Path("guid") String guid,
            @Query("apikey") String apiKey);

    @GET("/members/{guid}/library/playlists")
    @Headers("Accept-Version: 2.0.0")
    ApiCall<PlaylistsResponse> getPublicPlaylists(
            @Path("guid") String guid,
            @Query("limit") int limit,
            @Query("offset") int offset,
            @Query("include") String include
    );

    /**
     * Mirrors getMyCharts for a given member plus an apikey; include is sent unencoded, so the
     * caller must escape it, and fallback is always sent.
     */
    @GET("/members/{guid}/charts")
    @Headers("Accept-Version: 2.0.0")
    ApiCall<ChartsResponse> getUserCharts(
            @Path("guid") String userId,
            @Query(value = "limit") int limit,
            @Query(value = "type") String type,
            @Query(value = "include", encodeValue = false) String include,
            @Query(value = "range") String range,
            @Query(value = "catalog") String catalog,
            @Query(value = "apikey") String apikey,
            @Query(value = "fallback") boolean fallback
    );

    @GET("/members/{guid}/favorites/playlists")
    @Headers("Accept-Version: 2.0.0")
    ApiCall<PlaylistsResponse> getFollowedPlaylists(
            @Path("guid") String userId,
            @Query("limit") int limit,
            @Query("offset") int offset,
            @Query("include") String include
    );
}
