/*
 * Holds one share URL string, fixed at construction.
 */
package com.torraria.service.network.types;

public class ShareUrl {
    public final String url;

    public ShareUrl(String url) {
        this.url = url;
    }
}
