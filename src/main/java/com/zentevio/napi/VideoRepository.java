package com.zentevio.napi;

/** The catalog's videos (NAPI). */
public class VideoRepository {

    private final NapiClient client;

    VideoRepository(NapiClient client) {
        this.client = client;
    }
}
