package com.zentevio.content.provider.request;

import android.net.Uri;

import java.util.List;

/**
 * One request to the content provider, read from its URI: content://authority/type[/group], where
 * the type names what is asked for ("version", "queue", "image") and the group the item within it
 * (an image's id). A partner (the in-car unit) marks its requests with the query parameter
 * "partner".
 */
public class ProviderRequest {

    public static final String TYPE_VERSION = "version";
    public static final String TYPE_QUEUE = "queue";
    public static final String TYPE_IMAGE = "image";

    private final Uri uri;
    private final String type;
    private final String group;

    public ProviderRequest(Uri uri) {
        this.uri = uri;
        List<String> segments = uri.getPathSegments();
        type = segments.size() > 0 ? segments.get(0) : null;
        group = segments.size() > 1 ? segments.get(1) : null;
    }

    public String getType() {
        return type;
    }

    public String getGroup() {
        return group;
    }

    /** The schema version is answered without the app's storage. */
    public boolean isDatabaseIndependent() {
        return TYPE_VERSION.equals(type);
    }

    public boolean isPartnerRequest() {
        return uri.getQueryParameter("partner") != null;
    }

    @Override
    public String toString() {
        return uri.toString();
    }
}
