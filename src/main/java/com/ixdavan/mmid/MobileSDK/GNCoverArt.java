package com.ixdavan.mmid.MobileSDK;

/** The matched album's cover. */
public class GNCoverArt extends GNImage {

    GNCoverArt(String url) {
        super(url);
    }
}
