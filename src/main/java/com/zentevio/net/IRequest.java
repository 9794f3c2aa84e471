/*
 * Describes one HTTP request for an IRequestor: URL, method, headers, form parameters, JSON body,
 * cache policy and whether every status code is accepted. The constants give the method names,
 * request types and the state numbers passed to broadcastState.
 */
package com.zentevio.net;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public interface IRequest {
    /**
     * When true, Requestor returns the response for any status code instead of throwing on codes
     * it does not accept.
     */
    boolean allowAllHttpCodes();

    void broadcastState(int i);

    String getBody();

    CachePolicy getCachePolicy();

    Map<String, String> getHeaders();

    String getMethod();

    List<NameValuePair> getParameters();

    int getType();

    String getUniqueId();

    String getUrl();

    void setType(int i);
    String DELETE = "DELETE";
    int DOWNLOAD_TYPE = 8;
    int FINISHED_STATE = 3;
    String GET = "GET";
    int METADATA_TYPE = 7;
    String POST = "POST";
    String PUT = "PUT";
    int QUEUED_STATE = 5;
    int RUNNING_STATE = 1;
    int STREAM_TYPE = 9;
}
