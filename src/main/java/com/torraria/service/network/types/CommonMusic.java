/*
 * Bundles lists of artists, albums, tracks and genres; the constructor stores each list as given,
 * so later changes to a caller's list show through and null lists stay null.
 */
package com.torraria.service.network.types;

import java.util.List;

public class CommonMusic {

    public final List<ArtistMetadata.Artist> artists;
    public final List<Album> albums;
    public final List<Track> tracks;
    public final List<GenresResponse.Genre> genres;

    public CommonMusic(List<ArtistMetadata.Artist> artists,
                       List<Album> albums,
                       List<Track> tracks,
                       List<GenresResponse.Genre> genres) {
        this.artists = artists;
        this.albums = albums;
        this.tracks = tracks;
        this.genres = genres;
    }
}
