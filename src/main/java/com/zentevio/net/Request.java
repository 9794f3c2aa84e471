package com.zentevio.net;

import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A request of the data service: address, method, headers, form parameters or body, the cache
 * policy of its answer, and the pool it runs in (metadata, download or stream). Form parameters
 * make it a POST; without them it is a GET until setMethod says otherwise.
 */
public class Request implements IRequest {

    protected String url;
    private final List<NameValuePair> parameters;
    private String method;
    private String body;
    private Map<String, String> headers = new HashMap<>();
    private CachePolicy cachePolicy = new CacheNothingPolicy();
    private boolean allowAllHttpCodes;
    private int type = METADATA_TYPE;
    private volatile int state;

    public Request(String url) {
        this(url, null);
    }

    public Request(String url, List<NameValuePair> parameters) {
        this.url = url;
        this.parameters = parameters;
        this.method = parameters == null ? GET : POST;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public List<NameValuePair> getParameters() {
        return parameters;
    }

    @Override
    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers == null ? new HashMap<String, String>() : headers;
    }

    @Override
    public CachePolicy getCachePolicy() {
        return cachePolicy;
    }

    public void setCachePolicy(CachePolicy cachePolicy) {
        this.cachePolicy = cachePolicy;
    }

    @Override
    public boolean allowAllHttpCodes() {
        return allowAllHttpCodes;
    }

    public void setAllowAllHttpCodes(boolean allowAllHttpCodes) {
        this.allowAllHttpCodes = allowAllHttpCodes;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    /** Records where the request is: queued, running or finished. */
    @Override
    public void broadcastState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /**
     * The key of the request in the caches: method, address, parameters and body. Two requests
     * with the same key share one connection and one cached answer.
     */
    @Override
    public String getUniqueId() {
        StringBuilder id = new StringBuilder(method).append(' ').append(url);
        if (parameters != null) {
            List<String> pairs = new ArrayList<>();
            for (NameValuePair pair : parameters) {
                pairs.add(pair.getName() + "=" + pair.getValue());
            }
            id.append('?').append(pairs);
        }
        if (body != null) {
            id.append('#').append(body.hashCode());
        }
        return id.toString();
    }
}
