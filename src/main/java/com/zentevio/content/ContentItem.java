/*
 * Holds the id, name and image url that every content item shares, and moves them to and from a
 * Parcel in one fixed order so that subclasses can add their own fields after calling super.
 * Static helpers compare ids with case ignored, capitalize the catalog type prefix, and turn lists
 * of items into lists of ids or names, an id-keyed map, or a position. equals and hashCode both go
 * by the id with case ignored, and equals also requires the same class, so items behave
 * consistently as map keys and set members.
 */
package com.zentevio.content;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The base of the content model: an item of the catalog or of the member's library, known by its
 * id and name. Tracks, albums, artists, playlists, stations, genres and tags extend it.
 */
public class ContentItem implements Parcelable {

    /**
     * Rebuilds an item through the protected Parcel constructor; subclasses declare their own
     * CREATOR so that their extra fields are read too.
     */
    public static final Creator<ContentItem> CREATOR = new Creator<ContentItem>() {
        public ContentItem createFromParcel(Parcel in) {
            return new ContentItem(in);
        }

        public ContentItem[] newArray(int size) {
            return new ContentItem[size];
        }
    };

    protected String id;
    protected String name;
    protected String imageUrl;

    public ContentItem() {
    }

    public ContentItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Reads id, name and image url in the order writeToParcel writes them; changing one without
     * the other shifts every later field, including those that subclasses read after super.
     */
    protected ContentItem(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.imageUrl = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return getName();
    }

    public String getKey() {
        return getId();
    }

    public String getContentId() {
        return getId();
    }

    public String getPhrase() {
        return getName();
    }

    public String getImage() {
        return imageUrl;
    }

    public void setImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public ContentDetails getDetails() {
        return new ContentDetails(getName(), null);
    }

    /**
     * Catalog ids carry a type prefix ("Alb.", "Art.", "Tra.") that the services write in either
     * case; the normal form capitalizes it. Other ids stay as they are.
     */
    public static String normalizeId(String id) {
        if (id == null) {
            return null;
        }
        String trimmed = id.trim();
        // Only a dot at index 3 marks a three-letter prefix: "ALB.123" becomes "Alb.123", because
        // the tail taken from index 3 keeps the dot, while "pp.42", with its dot at 2, comes back
        // only trimmed.
        int dot = trimmed.indexOf('.');
        if (dot == 3) {
            String prefix = trimmed.substring(0, 3).toLowerCase(Locale.US);
            if (prefix.equals("alb") || prefix.equals("art") || prefix.equals("tra")) {
                return Character.toUpperCase(prefix.charAt(0)) + prefix.substring(1) + trimmed.substring(3);
            }
        }
        return trimmed;
    }

    public static boolean idsEqual(String a, String b) {
        // Two nulls count as equal, and one null never equals a string; otherwise case is ignored,
        // so "alb.1" equals "Alb.1".
        return a == null ? b == null : b != null && a.equalsIgnoreCase(b);
    }

    public static List<String> toIds(List<? extends ContentItem> items) {
        List<String> ids = new ArrayList<>();
        if (items != null) {
            for (ContentItem item : items) {
                ids.add(item.getId());
            }
        }
        return ids;
    }

    public static List<String> getIds(List<? extends ContentItem> items) {
        return toIds(items);
    }

    public static List extractIds(List items) {
        return toIds(items);
    }

    public static Map mapContentsToIds(List items) {
        // A LinkedHashMap keeps the items' order; when two items share an id, the later item
        // replaces the value but the key keeps its first position. Keys are the ids as given, with
        // their case kept.
        Map<String, ContentItem> map = new LinkedHashMap<>();
        if (items != null) {
            for (Object item : items) {
                map.put(((ContentItem) item).getId(), (ContentItem) item);
            }
        }
        return map;
    }

    /** The position of the item with the given id (case ignored), or -1. */
    public static int indexOf(List<? extends ContentItem> items, String id) {
        if (items != null && id != null) {
            for (int i = 0; i < items.size(); i++) {
                if (idsEqual(items.get(i).getId(), id)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Comparing exact classes means that a Playlist and a Playlist2 with the same id are not
        // equal.
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        return idsEqual(getId(), ((ContentItem) other).getId());
    }

    @Override
    public int hashCode() {
        // Lowercased with Locale.US to agree with the case-ignoring equals, so ids that differ
        // only in case get the same hash.
        String key = getId();
        return key == null ? 0 : key.toLowerCase(Locale.US).hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + getId() + ", " + getName() + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeString(imageUrl);
    }

    /** The items' names, in order. */
    public static List<String> toNames(List<? extends ContentItem> items) {
        List<String> names = new ArrayList<>();
        if (items != null) {
            for (ContentItem item : items) {
                names.add(item.getName());
            }
        }
        return names;
    }
}
