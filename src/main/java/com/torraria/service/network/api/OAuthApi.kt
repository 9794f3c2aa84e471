/*
 * Retrofit interface for the OAuth sign-in: authorize yields the code, accessToken trades it for
 * tokens, and refreshToken renews them. Each call returns the raw Response, so a non-2xx status
 * doesn't throw. Callers check the status and body themselves.
 */
package com.torraria.service.network.api

import com.torraria.service.network.types.v3.AccessTokenBody
import com.torraria.service.network.types.v3.AccessTokenResponse
import com.torraria.service.network.types.v3.RefreshTokenBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The OAuth server's endpoints of the sign-in with an authorization code (PKCE, plain). */
interface OAuthApi {

    /** Answers with a redirect whose Location carries "?code=". */
    @GET("oauth/authorize")
    suspend fun authorize(
        @Query("response_type") responseType: String,
        @Query("code_challenge_method") codeChallengeMethod: String,
        @Query("code_challenge") codeChallenge: String,
        @Query("client_id") appId: String,
        @Query("redirect_uri") redirectUri: String,
    ): Response<ResponseBody>

    /**
     * Both token calls post to the same path. Only the body's type tells them apart.
     */
    @POST("oauth/access_token")
    suspend fun accessToken(@Body body: AccessTokenBody): Response<AccessTokenResponse>

    @POST("oauth/access_token")
    suspend fun refreshToken(@Body body: RefreshTokenBody): Response<AccessTokenResponse>
}
