/*
 * Flat holder for one JSON content element, filled by
 * MultiCategoryContentJsonParser.parseRawContentItem. Fields start as empty strings, so a missing
 * key leaves "" rather than null.
 */
package com.zentevio.net.response.napi.content;

import android.text.TextUtils;

import com.zentevio.content.ContentIdType;

public class RawJsonContentItem {
    public String albumId = "";
    public String artistName = "";
    public String genreName = "";
    public String id = "";
    public String name = "";

    /**
     * JSON key names read by the parser; NAME and ID are used both at the top level and inside the
     * nested artist, genre and album objects.
     */
    public static class Element {
        public static final String ALBUM = "album";
        public static final String ARTIST = "artist";
        public static final String GENRE = "genre";
        public static final String ID = "id";
        public static final String NAME = "name";
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getArtistName() {
        return this.artistName;
    }

    public String getGenreName() {
        return this.genreName;
    }

    /**
     * False for null data or for an empty or null id or name. Otherwise true only when the id's
     * ContentIdType is one of the five kinds that the parser's switch maps to an item, so any
     * other id type is rejected here before mapping.
     */
    public static boolean isValid(RawJsonContentItem data) {
        boolean valid = false;
        if (data == null) {
            return false;
        }
        if (TextUtils.isEmpty(data.id)) {
            return false;
        }
        if (TextUtils.isEmpty(data.name)) {
            return false;
        }
        ContentIdType idType = ContentIdType.fromId(data.id);
        if (idType == ContentIdType.ARTIST) {
            valid = true;
        } else if (idType == ContentIdType.TRACK) {
            valid = true;
        } else if (idType == ContentIdType.ALBUM) {
            valid = true;
        } else if (idType == ContentIdType.EDITORIAL_PLAYLIST) {
            valid = true;
        } else if (idType == ContentIdType.MEMBER_PLAYLIST) {
            valid = true;
        }
        return valid;
    }
}
