package com.zentevio.napi;

/** Search of the catalog by text (NAPI). */
public class NapiSearchService {

    private final NapiClient client;

    NapiSearchService(NapiClient client) {
        this.client = client;
    }
}
