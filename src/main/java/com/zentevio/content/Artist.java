/*
 * A Parcelable artist model that adds genre, bio and description to ContentItem's id and name,
 * parcelled after the superclass fields in a fixed order. Static helpers derive the artist's
 * station id from the artist id and classify ids as generic or library ids. ArtistNames collects
 * distinct artist names from a mixed list of content for a single line of text.
 */
package com.zentevio.content;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/** An artist of the catalog or of the member's library. */
public class Artist extends ContentItem {

    /**
     * Rebuilds artists from a Parcel through the Parcel constructor, as Android's Parcelable
     * contract requires.
     */
    public static final Creator<Artist> CREATOR = new Creator<Artist>() {
        public Artist createFromParcel(Parcel in) {
            return new Artist(in);
        }

        public Artist[] newArray(int size) {
            return new Artist[size];
        }
    };

    /** The id that the catalog gives to "various artists" and unknown artists. */
    public static final String GENERIC_ARTIST_ID = "Art.0";
    /** Artists of tracks that the member added from files carry ids of this prefix. */
    public static final String LIBRARY_ARTIST_PREFIX = "lib.";

    private String genreId;
    private String genreName;
    private String bio;
    private String description;

    public Artist(String id, String name) {
        super(id, name);
    }

    public Artist(String id, String name, String genreId) {
        super(id, name);
        this.genreId = genreId;
    }

    /**
     * Reads in the same order writeToParcel writes; the two must change together.
     */
    protected Artist(Parcel in) {
        super(in);
        genreId = in.readString();
        genreName = in.readString();
        bio = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(genreId);
        out.writeString(genreName);
        out.writeString(bio);
        out.writeString(description);
    }

    public String getArtistId() {
        return getId();
    }

    public String getArtistName() {
        return getName();
    }

    public String getDisplayName() {
        return getName();
    }

    public String getGenreId() {
        return genreId;
    }

    public void setGenreId(String genreId) {
        this.genreId = genreId;
    }

    public String getGenreName() {
        return genreName;
    }

    public void setGenre(String genreName) {
        this.genreName = genreName;
    }

    public String getSecondaryInfo() {
        return genreName;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return getImage();
    }

    /** The id of this artist's station. */
    public String getRadioId() {
        // getRadioSpec and getRadioStation return this same value.
        return toContentId(getId());
    }

    public String getRadioSpec() {
        return getRadioId();
    }

    public String getRadioStation() {
        return getRadioId();
    }

    /** The id of the station of the artist with the given id: "Art.12" gives "sas.12". */
    public static String toContentId(String artistId) {
        // Keeps the text after the first dot, or the whole id when there is none, behind the
        // station prefix. For example, "Art.1.2" gives prefix plus "1.2", and "12" gives prefix
        // plus "12".
        if (artistId == null) {
            return null;
        }
        int dot = artistId.indexOf('.');
        return ContentIdType.ARTIST_STATION.prefix + (dot >= 0 ? artistId.substring(dot + 1) : artistId);
    }

    /**
     * Case-insensitive, so "art.0" also matches; null gives false.
     */
    public static boolean isGenericArtistId(String artistId) {
        return artistId != null && artistId.equalsIgnoreCase(GENERIC_ARTIST_ID);
    }

    /**
     * Lowercasing with Locale.US keeps the result independent of the device locale; "LIB.x"
     * matches too.
     */
    public static boolean isLibraryArtistId(String artistId) {
        return artistId != null && artistId.toLowerCase(java.util.Locale.US).startsWith(LIBRARY_ARTIST_PREFIX);
    }

    /** The names of the artists of a list of content, each once, for a line of text. */
    public static class ArtistNames {

        public static List<String> collect(List<?> items, int max) {
            List<String> names = new ArrayList<>();
            if (items == null) {
                return names;
            }
            // Album is tested before ContentItem because an Album is itself a ContentItem and
            // would otherwise yield the album's name instead of its artist's. Items of other types
            // are skipped.
            for (Object item : items) {
                String name = null;
                if (item instanceof Track) {
                    name = ((Track) item).getArtistName();
                } else if (item instanceof Album) {
                    name = ((Album) item).getArtistName();
                } else if (item instanceof ContentItem) {
                    name = ((ContentItem) item).getName();
                }
                // Skips null, empty and repeated names and stops once max names are collected.
                // Because the size is at least 1 after an add, a max of 0 or less never stops the
                // loop. For example, [Track by X, Album by Y, Track by X] with max 2 gives [X, Y].
                if (name != null && !name.isEmpty() && !names.contains(name)) {
                    names.add(name);
                    if (names.size() == max) {
                        break;
                    }
                }
            }
            return names;
        }

        /** At most max names, joined by commas. */
        public static String join(List<?> items, int max) {
            // For example, [X, Y] gives "X, Y", and no names gives an empty string.
            return android.text.TextUtils.join(", ", collect(items, max));
        }

        /**
         * format, build and ArtistFormatter.joinNames all return the same result as join.
         */
        public static String format(List<?> items, int max) {
            return join(items, max);
        }

        public static String build(List<?> items, int max) {
            return join(items, max);
        }
    }

    public static class ArtistFormatter {
        public static String joinNames(List<?> items, int max) {
            return ArtistNames.join(items, max);
        }
    }
}
