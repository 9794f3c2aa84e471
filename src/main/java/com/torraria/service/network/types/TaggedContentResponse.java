/*
 * Gson-mapped list of tagged items read from the "data" array, each with an id, name, links,
 * privacy, album id and artist name. The two getters turn a missing album id or artist name into
 * an empty string.
 */
package com.torraria.service.network.types;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaggedContentResponse {
    @SerializedName("data")
    public List<TaggedContent> items;

    public static class TaggedContent {
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
        @SerializedName("links")
        public Playlist.Links links;
        @SerializedName("privacy")
        public String privacy;
        @SerializedName("albumId")
        public String albumId;
        @SerializedName("artistName")
        public String artistName;

        public String getAlbumId() {
            return albumId == null ? "": albumId;
        }

        public String getArtistName() {
            return this.artistName == null ? "": this.artistName;
        }
    }

}
