/*
 * Read-through view of a Request that forwards every IRequest call to it. setType and
 * broadcastState forward too, so the wrapped Request's type and state change through this object.
 * No value is held here apart from the reference.
 */
package com.zentevio.net;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class ImmutableRequest implements IRequest {
    private Request req;

    /**
     * Keeps a reference to r, not a copy, so later changes to r show through every getter.
     */
    public ImmutableRequest(Request r) {
        this.req = r;
    }

    public boolean allowAllHttpCodes() {
        return this.req.allowAllHttpCodes();
    }

    public void broadcastState(int i) {
        this.req.broadcastState(i);
    }

    public String getBody() {
        return this.req.getBody();
    }

    public CachePolicy getCachePolicy() {
        return this.req.getCachePolicy();
    }

    public Map<String, String> getHeaders() {
        return this.req.getHeaders();
    }

    public String getMethod() {
        return this.req.getMethod();
    }

    public List<NameValuePair> getParameters() {
        return this.req.getParameters();
    }

    public int getType() {
        return this.req.getType();
    }

    public String getUniqueId() {
        return this.req.getUniqueId();
    }

    public String getUrl() {
        return this.req.getUrl();
    }

    public void setType(int type) {
        this.req.setType(type);
    }
}
