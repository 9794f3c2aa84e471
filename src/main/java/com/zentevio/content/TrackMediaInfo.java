/*
 * Holds a track's standard and FLAC formats, both fixed at construction, plus a FLAC url that may
 * be set later; Track reads the standard format in getAudioFormat and the FLAC one in
 * hasFlacFormat.
 */
package com.zentevio.content;

/** The formats a track streams in: its standard format and, where the catalog has one, FLAC. */
public class TrackMediaInfo {

    public static class MediaFormat {
        public final String format;
        public final int bitrate;
        public final String codec;

        public MediaFormat(String format, int bitrate, String codec) {
            this.format = format;
            this.bitrate = bitrate;
            this.codec = codec;
        }
    }

    private final MediaFormat mediaFormat;
    private final MediaFormat flacFormat;
    /**
     * The only mutable field; every Track holding this object, copies included, sees the same
     * value.
     */
    private String flacUrl;

    public TrackMediaInfo(MediaFormat mediaFormat, MediaFormat flacFormat) {
        this.mediaFormat = mediaFormat;
        this.flacFormat = flacFormat;
    }

    public MediaFormat getMediaFormat() {
        return mediaFormat;
    }

    public MediaFormat getFlacFormat() {
        return flacFormat;
    }

    public String getFlacUrl() {
        return flacUrl;
    }

    public void setFlacUrl(String flacUrl) {
        this.flacUrl = flacUrl;
    }
}
