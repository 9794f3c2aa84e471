/*
 * Declares the token endpoints: getOAuthToken posts username, password and grant type as a
 * URL-encoded form, while refreshOAuthToken posts a multipart body the caller builds. Neither
 * sends an Accept-Version header.
 */
package com.torraria.service.network.api;

import com.torraria.service.network.types.OAuthResponse;

import o.ApiCall;

import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.mime.MultipartTypedOutput;

public interface NapiOauthServerApi {

    @FormUrlEncoded
    @POST("/oauth/token")
    ApiCall<OAuthResponse> getOAuthToken(
        @Field("username") String username,
        @Field("password") String password,
        @Field("grant_type") String grantType);

    @POST("/oauth/access_token")
    ApiCall<OAuthResponse> refreshOAuthToken(@Body MultipartTypedOutput oauthRefreshTokenParam);

}
