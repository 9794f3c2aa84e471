/*
 * Plain data holder for an array of artist records, each carrying identifiers, link groups, album
 * id groups, a genre id-to-name map, blurbs and biographies. The nested types only group fields
 * and hold no logic, except Bios, whose bio text is stored as HTML and handed out as plain text by
 * getBio.
 */
package com.zentevio.net.json.parser.albums;

import android.text.Html;

import java.util.Map;

public class ArtistMetadata {

    public Artist[] artists;

    public static class Artist {
        public String id;
        public String name;
        public String href;
        public String amg;
        public String shortcut;
        public Links links;
        public Linked linked;
        public Albums albumGroups;
        public Map<String, String> genresWithNames;
        public String[] blurbs;
        public Bios[] bios;

        public class Linked {
            public Link[] genres;
        }

        public class Albums {
            public String[] main;
            public String[] compilations;
            public String[] singlesAndEPs;
            public String[] others;
        }

        public static class Links {
            public Link followers;
            public Link posts;
            public Link contemporaries;
            public Link influences;
            public Link relatedProjects;
            public Link topTracks;
            public Link albums;
            public Link albumsMain;
            public Link albumsCompilations;
            public Link albumsSinglesAndEPs;
            public Link stations;
            public Link images;
            public Link genres;
        }
    }

    public static class Bios {
        public String publishDate;
        public String title;
        public String author;
        private String bio;

        /**
         * Returns null when no bio was set; otherwise Html.fromHtml parses the markup and toString
         * keeps only its text, so the tags are stripped again on every call rather than stored
         * stripped.
         */
        public String getBio() {
            return bio == null ? null : Html.fromHtml(bio).toString();
        }
    }
}
