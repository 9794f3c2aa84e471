package com.torraria.service.network;

import com.torraria.service.network.types.OAuthResponse;
import com.torraria.service.network.types.error.NapiError;
import com.torraria.service.network.types.v3.AccessTokenResponse;
import com.zentevio.util.AppSettings;

/**
 * Keeps the member's OAuth tokens in the app's settings: the access token that REST calls send as
 * their bearer, the refresh token, and when the access token expires.
 */
public class OAuthManager {

    /** The settings key that {@link AppSettings#getAuthToken()} reads. */
    public static final String KEY_ACCESS_TOKEN = "/LoginManager/AuthToken";
    public static final String KEY_REFRESH_TOKEN = "/LoginManager/RefreshToken";
    public static final String KEY_EXPIRES_AT = "/LoginManager/TokenExpiresAt";

    public void storeTokens(AccessTokenResponse response) {
        store(response.getAccessToken(), response.getRefreshToken(), response.getExpiresIn());
        if (response.getGuid() != null) {
            AppSettings.setGuid(response.getGuid());
        }
    }

    public void storeTokens(OAuthResponse response) {
        store(response.access_token, response.refresh_token, response.expires_in);
        if (response.guid != null) {
            AppSettings.setGuid(response.guid);
        }
    }

    private void store(String accessToken, String refreshToken, long expiresInSeconds) {
        AppSettings.putString(KEY_ACCESS_TOKEN, accessToken);
        if (refreshToken != null) {
            AppSettings.putString(KEY_REFRESH_TOKEN, refreshToken);
        }
        AppSettings.putLong(KEY_EXPIRES_AT, System.currentTimeMillis() + expiresInSeconds * 1000);
    }

    /** Signs in with the member's name and password, storing the new tokens (through OAuthService). */
    public void fetchToken(String username, String password, NapiCallback<OAuthResponse, NapiError> callback) {
        new OAuthService(this).fetchToken(username, password, callback);
    }

    /** Trades the stored refresh token for new tokens, and stores them (through OAuthService). */
    public void refreshToken(NapiCallback<OAuthResponse, NapiError> callback) {
        new OAuthService(this).refreshToken(callback);
    }

    /** The stored tokens, as an OAuth answer. */
    public OAuthResponse getStoredTokens() {
        OAuthResponse response = new OAuthResponse();
        response.access_token = getAccessToken();
        response.refresh_token = getRefreshToken();
        response.expires_in = Math.max(0, (getExpiresAt() - System.currentTimeMillis()) / 1000);
        response.guid = AppSettings.getGuid();
        return response;
    }

    public String getAccessToken() {
        return AppSettings.getAuthToken();
    }

    public String getRefreshToken() {
        return AppSettings.getString(KEY_REFRESH_TOKEN);
    }

    public long getExpiresAt() {
        return AppSettings.getLong(KEY_EXPIRES_AT);
    }

    public boolean isExpired() {
        return getAccessToken() == null || System.currentTimeMillis() >= getExpiresAt();
    }

    public void clearTokens() {
        AppSettings.remove(KEY_ACCESS_TOKEN);
        AppSettings.remove(KEY_REFRESH_TOKEN);
        AppSettings.remove(KEY_EXPIRES_AT);
    }
}
