package com.torraria.service.network

import com.torraria.service.network.api.OAuthApi
import com.zentevio.net.ServerEnvironment
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The base of the OAuth service: the token store and the OAuth server's API, built for the
 * server that the environment setting names. Redirects aren't followed, so the authorization
 * code can be read from the Location of the authorize answer.
 */
open class BaseOAuthService(protected val oauthManager: OAuthManager) {

    protected val api: OAuthApi by lazy {
        Retrofit.Builder()
            .baseUrl(ServerEnvironment.getNapiBaseUrl() + "/")
            .client(OkHttpClient.Builder().followRedirects(false).build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(OAuthApi::class.java)
    }
}
