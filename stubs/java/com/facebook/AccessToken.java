/*
 * Stand-in for the Facebook SDK's access token (sign-in with Facebook isn't rebuilt here): the
 * token text that the app hands to its own service.
 */
package com.facebook;

public final class AccessToken {

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
