/*
 * Models a playlist tag that may carry a ContentGenre and a mutable selected flag, and parcels
 * itself after ContentItem's fields, genre first and then the flag. A tag is a genre tag when its
 * id matches its genre's id. TagContentUtils builds such tags from genres with fromGenres and
 * filters them back out with getNonGenreTags.
 */
package com.zentevio.content;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** A playlist tag; a tag that stands for a genre carries that genre. */
public class Tag extends ContentItem {

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };

    private final ContentGenre genre;
    /**
     * Not part of the tag's identity; it starts false, only setSelected changes it, and it travels
     * in the parcel.
     */
    private boolean selected;

    public Tag(String id, String name, ContentGenre genre) {
        super(id, name);
        this.genre = genre;
    }

    public Tag(String id, String name, String genreId, String genreName) {
        // Builds a genre only when genreId is non-null, so a null id leaves hasGenre and isGenre
        // false.
        this(id, name, genreId == null ? null : new ContentGenre(genreName, genreId, null));
    }

    protected Tag(Parcel in) {
        super(in);
        // Reads in the order writeToParcel writes: ContentItem's fields, the genre, then the flag
        // as an int.
        genre = in.readParcelable(ContentGenre.class.getClassLoader());
        selected = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeParcelable(genre, flags);
        out.writeInt(selected ? 1 : 0);
    }

    public ContentGenre getGenre() {
        return genre;
    }

    public boolean hasGenre() {
        return genre != null && genre.getId() != null;
    }

    public String getGenreId() {
        return genre == null ? null : genre.getId();
    }

    public String getGenreName() {
        return genre == null ? null : genre.getName();
    }

    /** The genre's name in lower case with dashes for blanks: "Hip Hop" gives "hip-hop". */
    public String getGenreSlug() {
        String genreName = getGenreName();
        // Locale.US keeps the lower-casing independent of the device locale; each run of other
        // characters becomes one dash, so "R&B" gives "r-b".
        return genreName == null ? null : genreName.trim().toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "-");
    }

    /** True when the tag is its genre's own tag. */
    public boolean isGenre() {
        // Tags made by fromGenres take their genre's id, so they pass this check whenever that id
        // is non-null.
        return hasGenre() && idsEqual(getId(), genre.getId());
    }

    /** Standard tags are the ones that stand for no genre. */
    public boolean isStandard() {
        return !isGenre();
    }

    public TagItem getTagItem() {
        return new TagItem(getId(), getName());
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public static class TagContentUtils {

        /** One genre tag for each genre. */
        public static List<Tag> fromGenres(List<ContentGenre> genres) {
            List<Tag> tags = new ArrayList<>();
            if (genres != null) {
                for (ContentGenre genre : genres) {
                    tags.add(new Tag(genre.getId(), genre.getName(), genre));
                }
            }
            return tags;
        }

        public static List<Tag> getAllTags(List<Tag> tags) {
            // Returns a new list, so callers may change it without touching the input; null gives
            // an empty list.
            return tags == null ? new ArrayList<Tag>() : new ArrayList<>(tags);
        }

        public static List<Tag> getNonGenreTags(List<Tag> tags) {
            List<Tag> result = new ArrayList<>();
            if (tags != null) {
                for (Tag tag : tags) {
                    if (!tag.isGenre()) {
                        result.add(tag);
                    }
                }
            }
            return result;
        }
    }
}
