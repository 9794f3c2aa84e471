/*
 * Reads a favorites answer whose lists sit two levels down, under favorites.data, and exposes each
 * content kind through its own getter. isSuccess must be true before any list getter is called,
 * because those getters reach into data without checking it. Each list can still be null when its
 * key is absent.
 */
package com.torraria.service.network.types;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FavoriteContentResponse {

    /**
     * Starts non-null, so a freshly built object already has meta before any data is read into it.
     */
    @SerializedName("meta")
    private ResponseMetaData meta = new ResponseMetaData();

    @SerializedName("favorites")
    public FavoriteData favorites = new FavoriteData();

    public ResponseMetaData getMeta() {
        return meta;
    }

    public List<Track> getTracks() {
        return favorites.data.tracks;
    }

    public List<ArtistsResponse.Artist> getArtists() {
        return favorites.data.artists;
    }

    public List<GenresResponse.Genre> getGenres() {
        return favorites.data.genres;
    }

    public List<Playlist> getPlaylists() {
        return favorites.data.playlists;
    }

    /**
     * Checks both levels, since the list getters dereference favorites.data directly.
     */
    public boolean isSuccess() {
        return favorites != null && favorites.data != null;
    }

    private static class FavoriteData {
        @SerializedName("data")
        Data data;
    }

    private static class Data {
        @SerializedName("tracks")
        List<Track> tracks;
        @SerializedName("artists")
        List<ArtistsResponse.Artist> artists;
        @SerializedName("genres")
        List<GenresResponse.Genre> genres;
        @SerializedName("playlists")
        List<Playlist> playlists;
    }

}
