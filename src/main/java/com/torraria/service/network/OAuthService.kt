/*
 * Logs a user in with username and password through a two-step OAuth authorization-code exchange,
 * and refreshes the stored tokens later. login first requests an authorization code, sending a
 * fresh random nonce as a plain code challenge. It then posts that code, the same nonce and the
 * credentials to the token endpoint. Each successful token response goes to
 * oauthManager.storeTokens before the call returns, so callers read tokens from there. Network
 * steps return a Result instead of throwing, except that coroutine cancellation is rethrown; the
 * callback methods run them on the main dispatcher for Java callers.
 */
package com.torraria.service.network

import com.torraria.service.network.types.OAuthResponse
import com.torraria.service.network.types.error.NapiError
import com.torraria.service.network.types.error.toWeakCredentialsError
import com.torraria.service.network.types.v3.AccessTokenBody
import com.torraria.service.network.types.v3.AccessTokenResponse
import com.torraria.service.network.types.v3.RefreshTokenBody
import network.NetworkFailureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.security.SecureRandom
import java.util.concurrent.CancellationException
import kotlin.random.asKotlinRandom

class OAuthService(oauthManager: OAuthManager) : BaseOAuthService(oauthManager) {

    /**
     * login sends this one value to both steps, first as the code challenge and then as the nonce
     * of the token request.
     */
    private fun generateNonce(): String {
        return randomString(32)
    }

    /**
     * Each character is drawn from 62 letters and digits with a SecureRandom, so 32 characters
     * carry about 190 bits (32 × log2 62 ≈ 190.5).
     */
    private fun randomString(len: Int): String {
        val allowedChars = ('A'..'Z') + ('a'..'z') + ('0'..'9')
        val random = SecureRandom().asKotlinRandom()
        return (1..len) .map { allowedChars.random(random) } .joinToString("")
    }

    private suspend fun getAccessToken(
        nonce: String,
        authCode: String,
        user: String,
        pass: String,
        keepMeLoggedIn: Boolean,
    ): Result<AccessTokenResponse> {
        // Any thrown error, including the bad-response errors below, becomes a failed Result. The
        // onFailure rethrow keeps coroutine cancellation from being reported as a login failure;
        // the other steps follow the same pattern.
        return runCatching {
            // The keepMeLoggedIn flag is sent as both consents and keepMeLoggedIn.
            val response = api.accessToken(
                AccessTokenBody(
                    appId = getAppId(),
                    grantType = GrantType.AuthCode.value,
                    redirectUri = getRedirectUri(),
                    nonce = nonce,
                    authCode = authCode,
                    username = user,
                    password = pass,
                    consents = keepMeLoggedIn,
                    keepMeLoggedIn = keepMeLoggedIn,
                )
            )
            val body = response.body()
            if (body == null || !response.isSuccessful) {
                // A 409 status is turned into an error by toWeakCredentialsError. Any other
                // failure, or a success without a body, becomes a generic error.
                if (response.code() == 409) {
                    throw response.toWeakCredentialsError()
                }
                throw Throwable("Failed to get access token")
            }
            // Tokens are stored before the body is returned, which answer relies on when it reads
            // them back.
            oauthManager.storeTokens(body)
            body
        }.onFailure { if (it is CancellationException) throw it }
    }

    private suspend fun getAuthCode(nonce: String): Result<String?> {
        return runCatching {
            // Only the location header of this response is used; its body is ignored.
            val response = api.authorize(
                responseType = "code",
                codeChallengeMethod = "plain",
                codeChallenge = nonce,
                appId = getAppId(),
                redirectUri = getRedirectUri(),
            )
            val location = response.headers()["location"]
            // Without "?code=" in the header, the result is empty; only a missing header gives
            // null. Any further parameters after the code are dropped.
            location?.substringAfter("?code=", "")?.substringBefore("&")
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * The app id is sent as appId in the authorize and token calls and as clientId in the refresh
     * body.
     */
    private fun getAppId(): String {
        return NetworkFailureFlags.getAppId()
    }

    private fun getRedirectUri(): String {
        // The auth code is taken from the location header of the redirect to this URI.
        return "https://android.torraria.com"
    }

    /**
     * This no-argument overload is what the callback form reaches through answer. It sends the
     * stored refresh token and, on success, stores the new tokens as getAccessToken does.
     */
    private suspend fun refreshToken(): Result<AccessTokenResponse> {
        return runCatching {
            val response = api.refreshToken(
                RefreshTokenBody(
                    clientId = getAppId(),
                    grantType = GrantType.RefreshToken.value,
                    refreshToken = oauthManager.getRefreshToken(),
                )
            )
            val body = response.body()
            // Unlike getAccessToken, no status code gets special handling here.
            if (body == null || !response.isSuccessful) {
                throw Throwable("Failed to get access token")
            }
            oauthManager.storeTokens(body)
            body
        }.onFailure { if (it is CancellationException) throw it }
    }

    suspend fun login(user: String, pass: String, keepMeLoggedIn: Boolean): Result<String> {
        val nonce = generateNonce()
        val authCodeResult = getAuthCode(nonce)
        val err = authCodeResult.exceptionOrNull()
        // A failed authorize call is passed on unchanged.
        if (err != null) {
            return Result.failure(err)
        }
        val authCode = authCodeResult.getOrNull()
        // A missing header (null) and a header without a code (empty string) both end the login
        // here, before any credentials are sent.
        if (authCode.isNullOrEmpty()) {
            return Result.failure(Throwable("Auth code null or empty"))
        }
        val accessTokenResult = getAccessToken(nonce, authCode, user, pass, keepMeLoggedIn)
        // Success carries only the guid of the token response; the tokens themselves are already
        // stored.
        return accessTokenResult.map { it.guid }
    }

    /** [login] for a Java caller: the stored tokens, or the error, come back on the main thread. */
    fun fetchToken(user: String, pass: String, callback: NapiCallback<OAuthResponse, NapiError>) =
        answer(callback) { login(user, pass, false) }

    /** [refreshToken] for a Java caller, answered as [fetchToken] is. */
    fun refreshToken(callback: NapiCallback<OAuthResponse, NapiError>) = answer(callback) { refreshToken() }

    /**
     * Starts a coroutine on the main dispatcher in a fresh scope and returns its Job. On success
     * the callback gets the tokens read back from oauthManager, not the call's own result. That is
     * why it fits both login's guid and refreshToken's response.
     */
    private fun answer(callback: NapiCallback<OAuthResponse, NapiError>, call: suspend () -> Result<*>) =
        CoroutineScope(Dispatchers.Main).launch {
            call().fold(
                { callback.success(oauthManager.getStoredTokens()) },
                { callback.failure(NapiError.getTranslator().getError(it) as NapiError) },
            )
        }
}
