package com.torraria.service.network.types;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import network.NetworkFailureFlags;

public class Album extends PlayContext {
    public Links links;
    public String shortcut;
    public String href;
    public String artistName;
    public int trackCount;
    public Discographies discographies;
    public List<String> tags;
    public ContributingArtists contributingArtists;
    public boolean isStreamable;
    public boolean isExplicit;
    public boolean isAvailableInHiRes;
    public boolean isSingle;
    public int discCount;
    public String copyright;
    public String label;
    public String upc;
    public String originallyReleased;
    public String released;
    public String accountPartner;

    /**
     * Returns null instead of throwing when the input is null or does not fit the pattern. A new
     * formatter is built on each call.
     */
    public static Date getDateFromStringDate(String originalDate) {
        try {
            return new SimpleDateFormat(NetworkFailureFlags.DATE_FORMAT, Locale.US).parse(originalDate);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Any parse failure, including a null input, yields 0, so a caller cannot tell a missing date
     * from a malformed one.
     */
    public static int getYearFromStringDate(String originalDate) {
        try {
            Date date = new SimpleDateFormat(NetworkFailureFlags.DATE_FORMAT,Locale.US).parse(originalDate);
            Calendar c = Calendar.getInstance(Locale.US);
            c.setTime(date);

            return c.get(Calendar.YEAR);
        } catch (Exception e) {
            return 0;
        }
    }

    private static final String VARIOUS_ARTISTS_NAME = "Various Artists";
    private static final String VARIOUS_ARTISTS_ID = "art.0";

    /**
     * The first linked artist id wins. With no usable link, an artist name that matches Various
     * Artists in any case, such as "various artists", gets the fixed id. Anything else gets an
     * empty string rather than null.
     */
    public String getArtistId() {
        if (links != null && links.artists != null) {
            if (!TextUtils.isEmpty(links.artists.getFirstId())) {
                return links.artists.getFirstId();
            }
        }

        if (artistName != null && artistName.equalsIgnoreCase(VARIOUS_ARTISTS_NAME)) {
            return VARIOUS_ARTISTS_ID;
        }

        return "";
    }

    public class ContributingArtists {
        public String primaryArtist;
    }

    public class Discographies {
        public List<String> others;
        public List<String> main;
        public List<String> singlesAndEPs;
    }

    public class Links {
        public Link artists;
        public Link images;
        public Link genres;
        public Link tracks;
        public Link reviews;
        public Link posts;
    }

    /**
     * Returns 0 when originallyReleased is absent or unparsable, just as getReleaseYear does for
     * released.
     */
    public int getOriginalReleaseYear() {
        return getYearFromStringDate(originallyReleased);
    }

    public int getReleaseYear() {
        return getYearFromStringDate(released);
    }
}
