/*
 * Playable streams, each pairing a primary URL with its Format, plus the response Meta.
 */
package com.torraria.service.network.types.v2;

import java.util.List;

public class StreamsResponse {

    public static final class Stream {
        public String type;
        public String primaryUrl;
        public Format format;
    }

    public Meta meta;
    public List<Stream> streams;
}
