/*
 * Turns the extras bundle of a voice search request into a query string, a Type and optional
 * genre, artist, album and track fields. The constructor reads the query first, then the
 * media-focus extra, and hands off to at most one parse method, chosen by comparing the focus with
 * four MediaStore entry content types. Each parse method sets type and copies only the extras that
 * belong to its kind of search. Any field that no branch sets stays null.
 */
package com.torraria.player.mediasession;

import android.app.SearchManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

public final class VoiceSearchParams {
    /**
     * Key for the genre extra, resolved once at class load through genreKey and shared by every
     * parse method.
     */
    private static String genreExtraKey = genreKey();
    public final String query;
    public Type type;
    public String genre;
    public String artist;
    public String album;
    public String track;

    public VoiceSearchParams(Bundle queryParams) {
        query = queryParams.getString(SearchManager.QUERY);

        // No query ? Play anything then
        if (TextUtils.isEmpty(query)) {
            type = Type.PLAY_ANYTHING;
            // Returning here skips the focus lookup, so genre, artist, album and track all stay
            // null.
            return;
        }

        // A null or unrecognised focus matches none of the four comparisons below and so falls
        // through to UNSTRUCTURED.
        final String mediaFocus = queryParams.getString(MediaStore.EXTRA_MEDIA_FOCUS);

        boolean isGenre = TextUtils.equals(mediaFocus, MediaStore.Audio.Genres.ENTRY_CONTENT_TYPE);
        boolean isArtist = TextUtils.equals(mediaFocus, MediaStore.Audio.Artists.ENTRY_CONTENT_TYPE);
        boolean isAlbum = TextUtils.equals(mediaFocus, MediaStore.Audio.Albums.ENTRY_CONTENT_TYPE);
        boolean isAudio = TextUtils.equals(mediaFocus, MediaStore.Audio.Media.ENTRY_CONTENT_TYPE);

        // For example, a focus equal to MediaStore.Audio.Albums.ENTRY_CONTENT_TYPE reaches
        // parseAlbum, which fills album, genre and artist but leaves track null.
        if (isGenre) {
            parseGenre(query, queryParams);
        } else if (isArtist) {
            parseArtist(queryParams);
        } else if (isAlbum) {
            parseAlbum(queryParams);
        } else if (isAudio) {
            parseTrack(queryParams);
        } else {
            type = Type.UNSTRUCTURED;
        }
    }

    private static String genreKey() {
        return MediaStore.EXTRA_MEDIA_GENRE;
    }

    @Override
    public String toString() {
        return "query=" + query + " type=" + type + " genre=" + genre
                + " artist=" + artist + " album=" + album + " track=" + track;
    }

    private void parseAlbum(Bundle queryParams) {
        type = Type.ALBUM;
        album = queryParams.getString(MediaStore.EXTRA_MEDIA_ALBUM);
        genre = queryParams.getString(genreExtraKey);
        artist = queryParams.getString(MediaStore.EXTRA_MEDIA_ARTIST);
    }

    private void parseArtist(Bundle queryParams) {
        type = Type.ARTIST;
        genre = queryParams.getString(genreExtraKey);
        artist = queryParams.getString(MediaStore.EXTRA_MEDIA_ARTIST);
    }

    /**
     * Takes the query only so that the genre can fall back to it.
     */
    private void parseGenre(String query, Bundle queryParams) {
        type = Type.GENRE;
        genre = queryParams.getString(genreExtraKey);
        // For genre, take query itself if not provided from the bundle
        if (TextUtils.isEmpty(genre))
            genre = query;
    }

    /**
     * Track searches are the only case that fills all four extras fields.
     */
    private void parseTrack(Bundle queryParams) {
        type = Type.TRACK;
        track = queryParams.getString(MediaStore.EXTRA_MEDIA_TITLE);
        album = queryParams.getString(MediaStore.EXTRA_MEDIA_ALBUM);
        genre = queryParams.getString(genreExtraKey);
        artist = queryParams.getString(MediaStore.EXTRA_MEDIA_ARTIST);
    }

    /**
     * Each constant carries an explicit id equal to its declaration position, 0 through 5.
     */
    public static enum Type {
        UNSTRUCTURED(0),
        PLAY_ANYTHING(1),
        GENRE(2),
        ARTIST(3),
        ALBUM(4),
        TRACK(5);

        public final int id;

        Type(int id) {
            this.id = id;
        }
    }
}
