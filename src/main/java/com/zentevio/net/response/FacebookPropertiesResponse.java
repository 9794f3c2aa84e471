/*
 * Plain holder of Facebook account fields plus two nullable Boolean flags for success and
 * scrobbling.
 */
package com.zentevio.net.response;

public class FacebookPropertiesResponse {

    public String facebookId;

    public String facebookToken;

    public String permissions;

    public String facebookConnectUrl;

    public Boolean isSuccess;

    public Boolean isScrobblingEnabled;

}
