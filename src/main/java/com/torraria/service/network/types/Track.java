/*
 * Track model built on PlayContext that adds album, artist, availability and format fields plus
 * link blocks of ids and names. Its getters resolve album, artist, genre and play-context values,
 * with fallbacks when fields or links are absent.
 */
package com.torraria.service.network.types;

import android.text.TextUtils;

import com.torraria.service.network.types.v2.Format;

import java.util.List;

@SuppressWarnings({"Duplicates", "unused", "PMD.AccessorMethodGeneration"})
public class Track extends PlayContext {
    public String albumId;
    public String albumName;
    public String artistName;
    public String[] blurbs;
    public Contributors contributors;
    public int disc;
    public String href;
    public String index;
    public boolean isAvailableInHiRes;
    public boolean isExplicit;
    public boolean isStreamable;
    public int playbackSeconds;
    public Linked linked;
    public Links links;
    public String previewURL;
    public List<Format> formats;
    public List<Format> losslessFormats;

    public String getAlbumId() {
        // A set albumId wins, even if it is empty. Otherwise the first linked album id is used,
        // and a missing or empty one gives "".
        if (albumId != null) return albumId;
        if (links != null  && links.albums != null && links.albums.ids != null && links.albums.ids.length > 0) {
            String id = links.albums.ids[0];
            return TextUtils.isEmpty(id) ? "" : links.albums.ids[0];
        } else return "";
    }

    public String getArtistId() {
        if (links != null  && links.artists != null && links.artists.ids != null && links.artists.ids.length > 0) {
            String id = links.artists.ids[0];
            return TextUtils.isEmpty(id) ? "" : links.artists.ids[0];
        } else return "";
    }

    public String[] getGenreIds() {
        try {
            // Any exception, such as links or genres being null, yields null. The array returned
            // is the one held in links.
            return links.genres.ids;
        } catch (Exception e) {
            return null;
        }
    }

    public PlayContext getPlayContext() {
        // A full context object from linked is preferred. Otherwise one is built from the first
        // context id, with an empty name.
        if (linked != null && linked.context != null && linked.context.length > 0) {
            return linked.context[0];
        }
        else if (links != null && links.context != null && links.context.ids != null && links.context.ids.length > 0) {
            PlayContext playContext = new PlayContext();
            playContext.id = links.context.ids[0];
            playContext.name = "";
            return playContext;
        }
        else return null;
    }

    public void setAlbumName(String albumName) {
        // Requires links.albums.names to exist with at least one slot, and only the first name is
        // replaced.
        links.albums.names[0] = albumName;
    }

    public void setArtistName(String artistName) {
        // Has the same precondition as setAlbumName, applied to links.artists.names.
        links.artists.names[0] = artistName;
    }

    public class Contributors {
        public String nonPrimary;
        public String primaryArtist;
    }

    public static class Links {
        public Link albums;
        public Link artists;
        public Link context;
        public Link genres;
        public Link members;
    }

}
