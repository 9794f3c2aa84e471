package com.ixdavan.mmid.MobileSDK;

/** A descriptor (genre, mood, tempo, origin, era, artist type): its id, order and text. */
public class GNDescriptor {

    private final String id;
    private final String ord;
    private final String data;

    GNDescriptor(String id, String ord, String data) {
        this.id = id;
        this.ord = ord;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    String getOrd() {
        return ord;
    }

    public String getData() {
        return data;
    }
}
