/*
 * A Parcelable genre model holding a description and a list of subgenres. The subgenres are
 * parcelled through this same class, so nesting of any depth written round-trips. DEFAULT uses
 * empty strings and NONE uses nulls.
 */
package com.zentevio.content;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/** A genre of the catalog, with its subgenres where the service sends them. */
public class ContentGenre extends ContentItem {

    public static final Creator<ContentGenre> CREATOR = new Creator<ContentGenre>() {
        public ContentGenre createFromParcel(Parcel in) {
            return new ContentGenre(in);
        }

        public ContentGenre[] newArray(int size) {
            return new ContentGenre[size];
        }
    };

    /** No genre chosen: all genres. */
    public static final ContentGenre DEFAULT = new ContentGenre("", "", null);
    /** No genre at all. */
    public static final ContentGenre NONE = new ContentGenre(null, null, null);

    private final String description;
    private List<ContentGenre> genres = new ArrayList<>();

    /**
     * Takes name before id, while ContentItem takes id first. Both are strings, so swapped
     * arguments compile without error.
     */
    public ContentGenre(String name, String id, String description) {
        super(id, name);
        this.description = description;
    }

    protected ContentGenre(Parcel in) {
        super(in);
        description = in.readString();
        // Each subgenre is read with this class's own CREATOR, and so through this same
        // constructor, recursively.
        in.readTypedList(genres, CREATOR);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(description);
        out.writeTypedList(genres);
    }

    public String getGenreId() {
        return getId();
    }

    public String getGenreName() {
        return getName();
    }

    public String getDescription() {
        return description;
    }

    public List<ContentGenre> getGenres() {
        return genres;
    }

    public void setGenres(List<ContentGenre> genres) {
        // Null becomes a new empty list; any other list is kept itself, not copied.
        this.genres = genres == null ? new ArrayList<ContentGenre>() : genres;
    }
}
