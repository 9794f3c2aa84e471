/*
 * Holds one parsed player request, that is its type, track ID, upstream media URL and raw header
 * map, which ProxyThread reads to choose how to answer.
 */
package com.zentevio.httpproxyservice;

import java.util.Map;

public class RequestInfo {

    private RequestType requestType;
    /**
     * Raw map: callers cast keys and values to String, so entries must be String to String.
     */
    private Map headers; //<String,String>
    private String mediaUrl;
    private String trackId;

    RequestInfo(RequestType requestType, String trackId, final String media,
                Map headers) {
        this.requestType = requestType;
        this.trackId = trackId;
        this.mediaUrl = media;
        this.headers = headers;
    }

    Map getHeaders() {
        return headers;
    }

    String getMediaUrl() {
        return mediaUrl;
    }

    /**
     * @return Track ID
     */
    public String getTrackId() {
        return trackId;
    }

    /**
     * Throws NullPointerException when built with a null type.
     */
    boolean isHead() {
        return requestType.equals(RequestType.HEAD);
    }

    @Override
    public String toString() {
        return "RequestInfo [cRequestType=" + requestType + ", cTrackId=" + trackId + ", cMedia="
                + mediaUrl + ", _httpRequestHeaders=" + headers + "]";
    }

    public enum RequestType {
        GET, HEAD
    }


}
