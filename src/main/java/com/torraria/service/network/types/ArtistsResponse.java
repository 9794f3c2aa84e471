/*
 * Wraps the artist list from an artist lookup and gives null-tolerant access to the first artist.
 * For each artist it also gives the first bio, the first genre id and the first genre name. Artist
 * extends PlayContext with links, grouped album id lists, blurbs and bios. Links and AlbumGroups
 * are plain holders filled from the response.
 */
package com.torraria.service.network.types;

import android.text.TextUtils;

import java.util.List;

public class ArtistsResponse {
    public List<Artist> artists;

    /**
     * Returns null for both a missing list and an empty one, so callers need only one check.
     */
    public Artist first() {
        if(artists != null && artists.size() > 0) {
            return artists.get(0);
        } else {
            return null;
        }
    }
    
    public static class Artist extends PlayContext {
        public Bios[] bios;
        public String amg;
        public String href;
        public Links links;
        public AlbumGroups albumGroups;
        public String[] blurbs;
        public String shortcut;

        /**
         * Sets the id field inherited from PlayContext, giving an artist known only by its id.
         */
        public Artist(String id) {
            this.id = id;
        }

        public Artist() {}

        /**
         * Only the first bio is read; with no bios array, or an empty one, the result is null.
         */
        public String getBio() {
            if(bios != null && bios.length > 0) {
                return bios[0].getBio();
            } else {
                return null;
            }
        }

        /**
         * Unlike Album.getArtistId, returns null rather than an empty string when there is no
         * genre link or its first id is empty.
         */
        public String getGenreId() {
            if (links != null && links.genres != null) {
                if (!TextUtils.isEmpty(links.genres.getFirstId())) {
                    return links.genres.getFirstId();
                }
            }
            return null;
        }

        /**
         * Reads names rather than ids, so a name can be present while getGenreId returns null, or
         * the other way round.
         */
        public String getGenreName() {
            if (links != null && links.genres != null) {
                if(links.genres.names != null && links.genres.names.length > 0) {
                    return links.genres.names[0];
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }

        public static class Links {
            public Link albums;
            public Link albumsMain;
            public Link albumsCompilations;
            public Link albumsSinglesAndEPs;
            public Link relatedProjects;
            public Link genres;
            public Link contemporaries;
            public Link influences;
            public Link posts;
            public Link stations;
            public Link followers;
            public Link images;
            public Link topTracks;
        }

        public static class AlbumGroups {
            public List<String> others;
            public List<String> compilations;
            public List<String> main;
            public List<String> singlesAndEPs;
        }
    }

    public static class Bios {
        public String title;
        public String author;
        public String publishDate;

        private String bio;

        public String getBio() {
            if(bio != null) {
                return bio;
            } else {
                return null;
            }
        }
    }
}
