/*
 * Holds a playlist with its linked members, artists and tracks, its images, counts, dates and
 * privacy, and derives the owner, sample artists, custom image, tag ids and visibility. Two
 * sources overlap: the linked block holds full objects, while links holds ids and sample artists,
 * and each getter reads them in a fixed order. The nested Links and Linked shadow the package
 * classes of the same names.
 */
package com.torraria.service.network.types;

import com.torraria.service.network.types.user.ProfileMetadata;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Playlist extends PlayContext {
    public Linked linked;
    public String description;
    public List<Image> images;
    public int trackCount;
    public int favoriteCount;

    public Links links;
    public String created;
    public String modified;
    public String privacy;

    /**
     * When linked exists it alone decides, so null linked.artists gives an empty list even if
     * links.sampleArtists has artists. links is read only when linked is null.
     */
    public List<ArtistsResponse.Artist> getArtists() {
        List<ArtistsResponse.Artist> sampleArtists = Collections.emptyList();

        if(this.linked != null) {
            if (this.linked.artists != null) {
                sampleArtists = this.linked.artists;
            }
        } else if(this.links != null && this.links.sampleArtists != null && this.links.sampleArtists.artists != null) {
            sampleArtists = this.links.sampleArtists.artists;
        }

        return sampleArtists;
    }

    /**
     * Returns the first display image that is not the default. For example, the images [display
     * default, display custom] give the second one. Returns null when none match.
     */
    public Image getCustomImage() {
        if (images == null) {
            return null;
        }
        for (Image image : images) {
            if(IMAGE_TYPE_DISPLAY.equals(image.imageType)) {
                if (!image.isDefault) {
                    return image;
                }
            }
        }
        return null;
    }

    /**
     * The owner comes from the first linked member, while getOwnerGuid reads links. Either one can
     * be set without the other.
     */
    public ProfileMetadata getOwner() {
        if (linked != null && linked.members != null && !linked.members.isEmpty()) {
            return linked.members.get(0);
        }
        return null;
    }

    public String getOwnerGuid() {
        if (links != null && links.members != null && links.members.ids != null
           && links.members.ids.length > 0) {
            return links.members.ids[0];
        }
        return UNKNOWN_OWNER;
    }

    /**
     * Always returns a new mutable list, empty when any level is missing, so callers may change it
     * freely.
     */
    public List<String> getTagIds() {
        if (links == null || links.tags == null || links.tags.ids == null) {
            return new ArrayList<>();
        }
        return new ArrayList<String>(Arrays.asList(links.tags.ids));
    }

    /**
     * A null or unrecognised privacy value maps to UNKNOWN.
     */
    public PlaylistVisibility getVisibility() {
        return PlaylistVisibility.fromString(privacy);
    }

    public static class Links {
        public Link tags;
        public SampleArtists sampleArtists;
        public Link members;
    }

    public static class SampleArtists {
        public List<ArtistsResponse.Artist> artists;
    }

    public static class Image {
        public String id;
        public String imageType;
        public boolean isDefault;
        public String url;
        public String version;
    }

    public static class Linked {
        public List<ProfileMetadata> members;
        public List<ArtistsResponse.Artist> artists;
        public List<Track> tracks;
    }

    public static final String IMAGE_TYPE_DISPLAY = "displayImage";
    /**
     * Null, so getOwnerGuid returns null for a playlist with no member ids.
     */
    public static final String UNKNOWN_OWNER = null;

    /** The playlist's GIF cover (the Giphy GIF the member chose), or null. */
    public Giphy giphy;

    public static class Giphy {
        public String id;
        public String still;
        public String animated;
        public int width;
        public int height;
    }
}
