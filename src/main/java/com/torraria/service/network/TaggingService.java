package com.torraria.service.network;

import com.zentevio.content.Track;

/** The member's tags on tracks: a favorite, or a skip that tells the service what they don't want. */
public interface TaggingService {

    enum TagType {
        TRACK_FAVORITE("favorite"),
        TRACK_SKIP("skip");

        /** The tag's name at the service. */
        public final String value;

        TagType(String value) {
            this.value = value;
        }
    }

    void tag(Track track, TagType type);

    void untag(Track track, TagType type);

    void tagTrack(Track track, TagType type);
}
