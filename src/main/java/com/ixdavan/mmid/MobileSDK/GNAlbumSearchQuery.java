/*
 * Builds the XML of an album search from artist, album and track text and the options given at
 * construction. A TEXT or OPTION element is written only when its value is neither null nor empty,
 * and each value is HTML-encoded first. The fields never change, so formatXML gives the same text
 * on every call.
 */
package com.ixdavan.mmid.MobileSDK;

import android.text.TextUtils;

/** An ALBUM_SEARCH by artist, album and track names, with the options that the config asks for. */
class GNAlbumSearchQuery extends GNQuery {

    private final String artist;
    private final String album;
    private final String track;
    private final boolean coverArt;
    private final String coverArtSize;
    private final boolean genreCoverArt;
    private final boolean trackMatch;
    private final boolean mood;
    private final boolean tempo;
    private final boolean extendedLinks;
    private final String linkSource;
    private final String genreLevel;

    GNAlbumSearchQuery(String artist, String album, String track, boolean coverArt, String coverArtSize, boolean genreCoverArt,
                       boolean trackMatch, boolean mood, boolean tempo, boolean extendedLinks, String linkSource, String genreLevel) {
        this.artist = artist;
        this.album = album;
        this.track = track;
        this.coverArt = coverArt;
        this.coverArtSize = coverArtSize;
        this.genreCoverArt = genreCoverArt;
        this.trackMatch = trackMatch;
        this.mood = mood;
        this.tempo = tempo;
        this.extendedLinks = extendedLinks;
        this.linkSource = linkSource;
        this.genreLevel = genreLevel;
    }

    @Override
    String formatXML() {
        StringBuilder q = new StringBuilder("<QUERY CMD=\"ALBUM_SEARCH\">\n");
        // With cover art asked for, the mode is SINGLE_BEST_COVER, otherwise SINGLE_BEST.
        q.append("<MODE>").append(coverArt ? "SINGLE_BEST_COVER" : "SINGLE_BEST").append("</MODE>\n");
        text(q, "ARTIST", artist);
        text(q, "ALBUM_TITLE", album);
        text(q, "TRACK_TITLE", track);
        // The cover size is sent only together with cover art; a size without cover art is
        // dropped.
        option(q, "COVER_SIZE", coverArt ? coverArtSize : null);
        option(q, "FALLBACK_GENRECOVER", genreCoverArt ? "YES" : null);
        option(q, "RETURN_MATCHED_TRACK", trackMatch ? "YES" : null);
        // For example, mood and tempo on with genre level DEFAULT give "MOOD,TEMPO,GENRE:DEFAULT".
        // Mood alone with no genre level gives "MOOD," with its trailing comma. All off with no
        // level gives "", so the option is left out.
        option(q, "SELECT_DETAIL", (mood ? "MOOD," : "") + (tempo ? "TEMPO," : "") + (genreLevel == null ? "" : "GENRE:" + genreLevel));
        option(q, "SELECT_EXTENDED", extendedLinks ? "LINK" : null);
        option(q, "PREFERRED_LINK_SOURCE", linkSource);
        return q.append("</QUERY>\n").toString();
    }

    /**
     * A TEXT element for a search field; names such as "Rock & Roll" are encoded so the request
     * stays valid XML.
     */
    private static void text(StringBuilder q, String type, String value) {
        if (!TextUtils.isEmpty(value)) {
            q.append("<TEXT TYPE=\"").append(type).append("\">").append(TextUtils.htmlEncode(value)).append("</TEXT>\n");
        }
    }

    /**
     * Same rule as text: a null or empty value writes nothing.
     */
    private static void option(StringBuilder q, String parameter, String value) {
        if (!TextUtils.isEmpty(value)) {
            q.append("<OPTION><PARAMETER>").append(parameter).append("</PARAMETER><VALUE>")
                    .append(TextUtils.htmlEncode(value)).append("</VALUE></OPTION>\n");
        }
    }
}
