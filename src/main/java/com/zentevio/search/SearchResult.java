package com.zentevio.search;

import com.zentevio.content.Album;
import com.zentevio.content.Artist;
import com.zentevio.content.Playlist2;
import com.zentevio.content.Track;

import java.util.ArrayList;
import java.util.List;

/** One page of a search of the catalog: the matching artists, albums, tracks and playlists. */
public class SearchResult {

    private final List<Artist> artists;
    private final List<Album> albums;
    private final List<Track> tracks;
    private final List<Playlist2> playlists;
    private final int totalCount;

    public SearchResult(List<Artist> artists, List<Album> albums, List<Track> tracks, List<Playlist2> playlists,
                        int totalCount) {
        this.artists = artists == null ? new ArrayList<Artist>() : artists;
        this.albums = albums == null ? new ArrayList<Album>() : albums;
        this.tracks = tracks == null ? new ArrayList<Track>() : tracks;
        this.playlists = playlists == null ? new ArrayList<Playlist2>() : playlists;
        this.totalCount = totalCount;
    }

    public List<Artist> getArtists() {
        return artists;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public List<Playlist2> getPlaylists() {
        return playlists;
    }

    /** The number of items on this page. */
    public int getResultCount() {
        return artists.size() + albums.size() + tracks.size() + playlists.size();
    }

    /** The number of matches of the whole search. */
    public int getTotalCount() {
        return totalCount;
    }

    public int getTotal() {
        return totalCount;
    }

    public int getAlbumCount() {
        return albums.size();
    }

    /** The best match of each kind; null when there is none. */
    public Album getFirstAlbum() {
        return albums.isEmpty() ? null : albums.get(0);
    }

    public Album getAlbum() {
        return getFirstAlbum();
    }

    public Artist getArtist() {
        return artists.isEmpty() ? null : artists.get(0);
    }

    public Track getTrack() {
        return tracks.isEmpty() ? null : tracks.get(0);
    }
}
