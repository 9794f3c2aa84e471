package com.zentevio.device;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zentevio.login.LoginManager;
import com.zentevio.net.ServerEnvironment;
import com.zentevio.util.AppSettings;
import com.zentevio.util.Logger;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Authorizes this device for the music service's REST API (NAPI) after a sign-in: trades the
 * sign-in's refresh token at the OAuth server's token call (NapiOauthServerApi's
 * /oauth/access_token) for an access token, which the REST calls then send.
 */
public class NapiDeviceAuthManager {

    private static final String TAG = "NapiDeviceAuth";
    static final String TOKEN_PATH = "/oauth/access_token";

    private final OkHttpClient http;

    public NapiDeviceAuthManager() {
        this(new OkHttpClient());
    }

    NapiDeviceAuthManager(OkHttpClient http) {
        this.http = http;
    }

    /**
     * Every account that signed in to a subscription tier uses the REST API; a signed-out state
     * or an unknown account type has nothing to authorize.
     */
    public boolean needsDeviceAuth(LoginManager.SigninState state) {
        return state != LoginManager.SigninState.NotSignedIn && state != LoginManager.SigninState.UnknownAccountType;
    }

    /**
     * Fetches and stores a new access token; false when there is no refresh token or the server
     * refuses it. Runs on the calling thread.
     */
    public boolean authenticate() {
        String refreshToken = AppSettings.getRefreshToken();
        if (refreshToken == null || refreshToken.isEmpty()) {
            return false;
        }
        Request request = new Request.Builder()
                .url(ServerEnvironment.getNapiBaseUrl() + TOKEN_PATH)
                .post(new FormBody.Builder()
                        .add("grant_type", "refresh_token")
                        .add("refresh_token", refreshToken)
                        .build())
                .build();
        try (Response response = http.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                Logger.warn(TAG, "Token refused: " + response.code());
                return false;
            }
            JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (!body.has("access_token")) {
                return false;
            }
            AppSettings.setAuthToken(body.get("access_token").getAsString());
            if (body.has("refresh_token")) {
                AppSettings.setRefreshToken(body.get("refresh_token").getAsString());
            }
            return true;
        } catch (IOException | RuntimeException e) {
            Logger.error(TAG, "Device authorization failed", e);
            return false;
        }
    }

    /** The access token of the last authorization, or null. */
    public String getAuthToken() {
        return AppSettings.getAuthToken();
    }
}
