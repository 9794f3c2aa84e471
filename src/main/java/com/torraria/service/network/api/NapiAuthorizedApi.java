/*
 * Declares the Retrofit endpoints for the current account's data under /me: profile, follows,
 * member search, playlist library, favorites, recommendations, taste profiles and charts, plus a
 * screen-name check and avatar upload. Retrofit builds the implementation from the annotations, so
 * each method becomes one HTTP request. Its path, query and body come straight from the
 * parameters, and its return type names what the reply is parsed into. Every method sends the
 * header Accept-Version: 2.0.0, and paths are relative to the base URL of the adapter that creates
 * this interface.
 */
package com.torraria.service.network.api;

import com.torraria.service.network.types.ChartsResponse;
import com.torraria.service.network.types.FavoriteContentBody;
import com.torraria.service.network.types.FavoriteContentResponse;
import com.torraria.service.network.types.ImageResponse;
import com.torraria.service.network.types.MemberGuidListWrapper;
import com.torraria.service.network.types.MemberGuidWrapper;
import com.torraria.service.network.types.PlaylistBody;
import com.torraria.service.network.types.PlaylistCopyBody;
import com.torraria.service.network.types.PlaylistRenameBody;
import com.torraria.service.network.types.PlaylistStatusList;
import com.torraria.service.network.types.PlaylistVisibilityBody;
import com.torraria.service.network.types.PlaylistsResponse;
import com.torraria.service.network.types.ProfileList;
import com.torraria.service.network.types.ProfileMetadataList;
import com.torraria.service.network.types.ProfileMetadataWrapper;
import com.torraria.service.network.types.RecommendedTracks;
import com.torraria.service.network.types.RecommendedUsersResponse;
import com.torraria.service.network.types.TasteOverlapResponse;
import com.torraria.service.network.types.TimeRange;
import com.torraria.service.network.types.Tracks;
import com.torraria.user.ProfileUpdateBody;

import o.ApiCall;
import o.TypedImage;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;

public interface NapiAuthorizedApi {

    @GET("/me")
    @Headers("Accept-Version: 2.0.0")
    ApiCall<ProfileMetadataWrapper> getSignedInProfile();

    /**
     * The whole guids string fills one path segment, so if several ids are meant the caller joins
     * them before the call; a null value makes Retrofit throw instead of sending.
     */
    @GET("/me/following/{guids}")
    @Headers("Accept-Version: 2.0.0")
    ApiCall<MemberGuidListWrapper> isFollowing(@Path("guids") String guids);

    /**
     * The ints are primitives and always sent, so limit 20 and offset 40 add limit=20&offset=40
     * after the apikey, while a null apikey is left out of the query by Retrofit.
     */
    @GET("/members/{guid}/followers")
    @Headers("Accept-Version: 2.0.0")
    ApiCall<ProfileMetadataList> getFollowers(
            @Path("guid") String guid,
            @Query("apikey") String apiKey,
            @Query("limit") int limit,
            @Query("offset") int offset);

    @GET("/members/{guid}/following")
    @Headers("Accept-Version: 2.0.0")
    ApiCall<ProfileMetadataList> getFollowing(
            @Path("guid") String guid,
            @Query("apikey") String apiKey,
            @Query("limit") int limit,
            @Query("offset") int offset);


    /**
     * Same paging as getFollowers, but for the current account, so no guid is needed.
     */
    @GET("/me/followers")
    @Headers("Accept-Version: 2.0.0")
    ApiCall<ProfileMetadataList> getMyFollowers(
            @Query("apikey") String apiKey,
            @Query("limit") int limit,
            @Query("offset") int offset);


    @GET("/me/following")
    @Headers("Accept-Version: 2.0.0")
    ApiCall<ProfileMetadataList> getMyFollowing(
            @Query("apikey") String apiKey,
            @Query("limit") int limit,
            @Query("offset") int offset);

    /**
     * Follows a member by posting the guid wrapper to the current account's following list; the
     * raw Response is returned unparsed.
     */
    @POST("/me/following")
    @Headers("Accept-Version: 2.0.0")
    ApiCall<Response> addFollower(@Body MemberGuidWrapper member);

    /**
     * Unfollows by deleting the member from the current account's following list, the inverse of
     * addFollower.
     */
    @DELETE("/me/following/{guid}")
    @Headers("Accept-Version: 2.0.0")
    ApiCall<Response> removeFollower(@Path("guid") String guid);

    @GET("/me/facebook/members")
    @Headers("Accept-Version: 2.0.0")
    ApiCall<ProfileList> findFacebookFriends(@Query("facebookAccessToken") String accessToken);

    @GET("/me/search/members")
    @Headers("Accept-Version: 2.0.0")
    ApiCall<ProfileList> profileSearch(
            @Query("q") String query,
            @Query("fullText") boolean fullText);


    /**
     * Typed as Object, so the reply is parsed into no specific model class.
     */
    @POST("/me")
    @Headers("Accept-Version: 2.0.0")
    ApiCall<Object> saveProfile(@Body ProfileUpdateBody body);

    /**
     * Shares its POST path with createPlaylist; the body type is the only difference between the
     * two requests.
     */
    @POST("/me/library/playlists")
    @Headers("Accept-Version: 2.0.0")
    ApiCall<PlaylistsResponse> copyPlaylistToLibrary(@Body PlaylistCopyBody body);

    @POST("/me/library/playlists")
    @Headers("Accept-Version: 2.0.0")
    ApiCall<PlaylistsResponse> createPlaylist(@Body PlaylistBody playlist);

    @DELETE("/me/library/playlists/{playlistId}")
    @Headers("Accept-Version: 2.0.0")
    ApiCall<Response> removePlaylistFromLibrary(
            @Path("playlistId") String playlistId);

    @PUT("/me/library/playlists/{playlistId}/privacy")
    @Headers("Accept-Version: 2.0.0")
    ApiCall<Response> setPlaylistVisibility(
            @Path("playlistId") String playlistId,
            @Body PlaylistVisibilityBody body);

    /**
     * Shares its PUT path with updatePlaylist; this one sends only a name field, updatePlaylist
     * sends a PlaylistBody.
     */
    @PUT("/me/library/playlists/{playlistId}")
    @Headers("Accept-Version: 2.0.0")
    ApiCall<Response> renamePlaylist(
            @Path("playlistId") String playlistId,
            @Body PlaylistRenameBody rename);

    @PUT("/me/library/playlists/{playlistId}")
    @Headers("Accept-Version: 2.0.0")
    ApiCall<Response> updatePlaylist(
            @Path("playlistId") String playlistId,
            @Body PlaylistBody body);

    @GET("/me/library/playlists/{id}")
    @Headers("Accept-Version: 2.0.0")
    ApiCall<PlaylistsResponse> getPlaylist(
            @Path("id") String playlistId,
            @Query("include") String include
    );

    /**
     * Reads status under favorites, not the library, with all ids passed as one ids query value.
     */
    @GET("/me/favorites/status")
    @Headers("Accept-Version: 2.0.0")
    ApiCall<PlaylistStatusList> getPlaylistsStatus(
            @Query("ids") String playlistGuids
    );

    @GET("/me/library/playlists/{id}/tracks")
    @Headers("Accept-Version: 2.0.0")
    ApiCall<Tracks> getPlaylistTracks(@Path("id") String playlistId
    );

    @GET("/me/favorites/{id}/members")
    @Headers("Accept-Version: 2.0.0")
    ApiCall<ProfileList> getPlaylistFollowers(
            @Path("id") String playlistId,
            @Query("limit") int limit,
            @Query("offset") int offset
    );

    /**
     * Despite the search path, no search text is sent: results depend only on paging, source,
     * include, sort and include_private, the last always sent as true or false.
     */
    @GET("/me/search/playlists")
    @Headers("Accept-Version: 2.0.0")
    ApiCall<PlaylistsResponse> getPlaylists(
            @Query("limit") int limit,
            @Query("offset") int offset,
            @Query("source") String playlistSource,
            @Query("include") String include,
            @Query("sort") String sort,
            @Query("include_private") boolean includePrivate
    );

    @GET("/me/recommendations/{user_id}/tracks")
    @Headers("Accept-Version: 2.0.0")
    ApiCall<RecommendedTracks> getRecommendedTracksByUser(
            @Path("user_id") String guid
    );

    @GET("/me/recommendations/listeners/tracks")
    @Headers("Accept-Version: 2.0.0")
    ApiCall<RecommendedTracks> getRecommendedTracksByTopListeners(
            @Query("limit") int limit
    );

    @GET("/me/recommendations/following/tracks")
    @Headers("Accept-Version: 2.0.0")
    ApiCall<RecommendedTracks> getRecommendedTracksByFollowedUsers(
            @Query("limit") int limit
    );

    @GET("/me/recommendations/combined/tracks")
    @Headers("Accept-Version: 2.0.0")
    ApiCall<RecommendedTracks> getRecommendedTracksByCombinedSources(
            @Query("limit") int limit
    );

    /**
     * The Java parameter names differ from the query keys, so match them by the annotations: type,
     * limit, perTypeLimit.
     */
    @GET("/me/tasteprofiles")
    @Headers("Accept-Version: 2.0.0")
    ApiCall<RecommendedUsersResponse> getRecommendedUsers(
            @Query("type") String sourceStringList,
            @Query("limit") int topUsersLimit,
            @Query("perTypeLimit") int perUserTypeLimit
    );

    /**
     * Retrofit turns the TimeRange into its query value with String.valueOf, so the value depends
     * on that type's toString.
     */
    @GET("/me/tasteprofiles/{user_id}")
    @Headers("Accept-Version: 2.0.0")
    ApiCall<TasteOverlapResponse> getTasteOverlap(
            @Path("user_id") String guid,
            @Query("range") TimeRange timeRange
    );

    /**
     * Because include has encodeValue false, its text goes into the URL as given: separators stay
     * literal, and anything needing escaping must be encoded by the caller.
     */
    @GET("/me/charts")
    @Headers("Accept-Version: 2.0.0")
    ApiCall<ChartsResponse> getMyCharts(
            @Query(value = "limit") int limit,
            @Query(value = "type") String type,
            @Query(value = "include", encodeValue = false) String include,
            @Query(value = "range") String range,
            @Query(value = "catalog") String catalog,
            @Query(value = "fallback") boolean fallback
    );


    /**
     * Sits outside /me and takes the apikey explicitly; a failed reply can be read with
     * ScreenNameCheckError, whose isScreenNameNotInUseError checks for code 1100.
     */
    @GET("/screenname/{screenName}")
    @Headers("Accept-Version: 2.0.0")
    ApiCall<Object> checkScreenNameIsAlreadyTaken(
            @Path("screenName") String screenName,
            @Query("apikey") String apikey
    );

    /**
     * Multipart upload: the image goes out as the part named avatar.
     */
    @Headers("Accept-Version: 2.0.0")
    @Multipart
    @POST("/me/avatar")
    ApiCall<ImageResponse> setAvatar(@Part("avatar") TypedImage avatar);

    @POST("/me/favorites")
    @Headers("Accept-Version: 2.0.0")
    ApiCall<FavoriteContentResponse> addContentToFavorites(@Body FavoriteContentBody favoriteContentBody,
                                          @Query("client") String client);

    /**
     * Unlike the other DELETE calls here, the reply is parsed into FavoriteContentResponse rather
     * than returned raw.
     */
    @DELETE("/me/favorites/{contentId}")
    @Headers("Accept-Version: 2.0.0")
    ApiCall<FavoriteContentResponse> removeContentFromFavorites(
            @Path("contentId") String contentId
    );
}
