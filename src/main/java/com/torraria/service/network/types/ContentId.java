package com.torraria.service.network.types;

/** One content id in a request body: {"id": "Tra.123"}. */
public class ContentId {
    public final String id;

    public ContentId(String id) {
        this.id = id;
    }
}
