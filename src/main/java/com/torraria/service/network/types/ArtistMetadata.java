/*
 * Models a response holding an array of artists, each with bios, blurbs, links to related
 * resources, grouped album lists, linked genres and a name-to-link genre map. Only Bios adds
 * behaviour: its bio text is exposed after HTML conversion.
 */
package com.torraria.service.network.types;

import android.text.Html;

import java.util.Map;

public class ArtistMetadata {
    public Artist[] artists;

    public static class Bios {
        private String bio;

        /**
         * Html.fromHtml strips markup and decodes entities, so "<b>Rock</b> &amp; roll" comes back
         * as "Rock & roll"; a null bio returns null without reaching fromHtml.
         */
        public String getBio() {
            if (bio == null) return null;
            return Html.fromHtml(bio).toString();
        }
        public String author;
        public String publishDate;
        public String title;
    }

    public static class Artist {
        public String id;
        public String name;
        public String amg;
        public Links links;
        public String href;
        public String shortcut;
        public Bios[] bios;
        public String[] blurbs;
        public Albums albumGroups;
        //GenreName to GenreLink
        public Map<String, String> genresWithNames;

        public static class Links {
            public Link images;
            public Link topTracks;
            public Link genres;
            public Link followers;
            public Link albums;
            public Link albumsSinglesAndEPs;
            public Link albumsCompilations;
            public Link albumsMain;
            public Link influences;
            public Link posts;
            public Link stations;
            public Link relatedProjects;
            public Link contemporaries;
        }

        /**
         * Each album group is an array of strings per category, not Album objects.
         */
        public class Albums {
            public String[] singlesAndEPs;
            public String[] compilations;
            public String[] main;
            public String[] others;
        }

        public Linked linked;

        public class Linked {

            public Link[] genres;

        }

    }
}
