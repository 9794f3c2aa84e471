/*
 * Holds the fields of an OAuth token answer: the access and refresh tokens, token type and
 * lifetime, plus the member's names, guid, username and catalog. The snake_case field names match
 * the response keys.
 */
package com.torraria.service.network.types;

public class OAuthResponse {
    public String access_token;
    public String catalog;
    /**
     * Lifetime of the access token, which OAuth gives in seconds. Nothing here turns it into a
     * point in time.
     */
    public long expires_in;
    public String first_name;
    public String guid;
    public String last_name;
    public String refresh_token;
    public String token_type;
    public String username;

    /**
     * Prints every field by name, in declaration order.
     */
    @Override
    public String toString() {
        return "OAuthResponse{" +
                "access_token='" + access_token + '\'' +
                ", catalog='" + catalog + '\'' +
                ", expires_in=" + expires_in +
                ", first_name='" + first_name + '\'' +
                ", guid='" + guid + '\'' +
                ", last_name='" + last_name + '\'' +
                ", refresh_token='" + refresh_token + '\'' +
                ", token_type='" + token_type + '\'' +
                ", username='" + username + '\'' +
                '}';
    }
}
