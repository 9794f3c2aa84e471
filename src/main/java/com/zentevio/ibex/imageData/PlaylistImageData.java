/*
 * Chooses the URL for a playlist's cover image from whichever source the playlist carries: a Giphy
 * image first, then a custom uploaded image, and otherwise a server-built playlist image. Four
 * static factories feed three private constructors, and only the one taking a Playlist2 can set a
 * Giphy image, a modified stamp or the alternate flag, so instances from fromCustomId and
 * fromCustomImage never report themselves as animated. getImageUrl picks the source, while
 * buildUrl skips the Giphy check and always timestamps custom URLs. All fields are final and all
 * of them take part in equals and hashCode.
 */
package com.zentevio.ibex.imageData;

import android.content.Context;

import androidx.annotation.Keep;

import com.zentevio.content.ContentIdType;
import com.zentevio.content.Playlist2;
import com.zentevio.giphy.GiphyImage;
import com.zentevio.ibex.request.ImageRequest;
import com.zentevio.ibex.request.ImageUrlBuilder;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.Locale;

public class PlaylistImageData extends ImageData {
    private final String modified;
    private final GiphyImage giphyImage;
    private final boolean useAlternate;
    private final String customImageId;
    private final String customImageVersion;
    /**
     * When true, custom-image URLs built through getImageUrl get an extra value from
     * DependenciesManager appended.
     */
    private final boolean withTimestamp;

    public static PlaylistImageData fromContent(Playlist2 playlist) {
        return new PlaylistImageData(playlist, false, false);
    }
    public static PlaylistImageData fromContentAlternate(Playlist2 playlist, boolean useAlternate) {
        return new PlaylistImageData(playlist, useAlternate, false);
    }
    public static PlaylistImageData fromCustomId(String customId) {
        // The id becomes the image id while customImageId stays null, so URLs for this instance
        // come from buildPlaylistUrl.
        return new PlaylistImageData(customId, true);
    }

    public static PlaylistImageData fromCustomImage(String id, String version) {
        return new PlaylistImageData(id, version);
    }

    private PlaylistImageData(Playlist2 playlist, boolean useAlternate, boolean withTimestamp) {
        super(playlist.getId(), ImageFormat.JPG);
        this.useAlternate = useAlternate;
        this.giphyImage = playlist.getGiphyImage();
        this.customImageId = playlist.getCustomImageId();
        this.customImageVersion = playlist.getCustomImageVersion();
        this.modified = playlist.getModified();
        this.withTimestamp = withTimestamp;
    }

    private PlaylistImageData(String customId, boolean withTimestamp) {
        super(customId, ImageFormat.JPG);
        this.giphyImage = null;
        this.customImageId = null;
        this.customImageVersion = null;
        this.modified = null;
        this.useAlternate = false;
        this.withTimestamp = withTimestamp;
    }

    private PlaylistImageData(String customImageId, String customImageVersion) {
        super(customImageId, ImageFormat.JPG);
        this.giphyImage = null;
        this.customImageId = customImageId;
        this.customImageVersion = customImageVersion;
        this.modified = null;
        this.useAlternate = false;
        this.withTimestamp = false;
    }

    @Override
    public boolean isAnimated() {
        // The alternate flag selects the Giphy animated URL in getImageUrl, so both conditions
        // must hold; a playlist without a Giphy image reports false even when the alternate was
        // asked for.
        return useAlternate && giphyImage != null;
    }

    @Keep
    public String getCustomImageId() {
        return customImageId;
    }

    @Keep
    public String getCustomImageVersion() {
        return customImageVersion;
    }

    @Override
    protected String getImageUrl(Context context, String id, ImageRequest imageRequest) {
        // Order matters: a playlist with both a Giphy image and a custom image id shows the Giphy
        // one.
        if (giphyImage != null) {
            return useAlternate ? giphyImage.getAnimatedUrl() : giphyImage.getStillUrl();
        }
        if (customImageId != null) {
            return buildCustomUrl(context, imageRequest, withTimestamp);
        }
        return buildPlaylistUrl(context, imageRequest, id);
    }

    /**
     * Unlike getImageUrl, this ignores any Giphy image and adds the timestamp to custom-image URLs
     * whatever withTimestamp holds.
     */
    public String buildUrl(Context context, ImageRequest imageRequest, String id) {
        if (customImageId == null) {
            return buildPlaylistUrl(context, imageRequest, id);
        } else {
            return buildCustomUrl(context, imageRequest, true);
        }
    }

    /**
     * Locale.US keeps the %d timestamp in ASCII digits whatever the device locale. For id abc and
     * version 7 the path is external/abc/images/<size name>.<extension>?e=7, and the first branch
     * appends &.rnd= with the timestamp.
     */
    private String buildCustomUrl(Context context, ImageRequest imageRequest, boolean withTimestamp) {
        if (withTimestamp) {
            // The extra value changes the URL so a cached image is not reused
            return String.format(Locale.US, "http://images.example/imageserver/v2/external/%1$s/images/%2$s.%3$s?e=%4$s&.rnd=%5$d", customImageId, ImageUrlBuilder.getImageSize(context, imageRequest).name,
                    format.extension, customImageVersion, DependenciesManager.get().getImageTimestamp());
        } else {
            return String.format(Locale.US, "http://images.example/imageserver/v2/external/%1$s/images/%2$s.%3$s?e=%4$s", customImageId, ImageUrlBuilder.getImageSize(context, imageRequest).name,
                    format.extension, customImageVersion);
        }
    }

    /**
     * The id decides both the folder, artists or albums, and the query: artist-image ids with a
     * modified stamp get ?modified=, montage ids get a fixed 3x1 montage in default order, and all
     * others get no query.
     */
    private String buildPlaylistUrl(Context context, ImageRequest imageRequest, String id) {
        String contentType;
        if (ContentIdType.usesArtistImages(id)) {
            contentType = "artists";
        } else {
            contentType = "albums";
        }
        // An artist-image id with no modified stamp falls through to the montage check instead of
        // returning here.
        if (ContentIdType.usesArtistImages(id) && modified != null) {
            return String.format("http://images.example/imageserver/v2/playlists/%1$s/%2$s/images/%3$s.%4$s?modified=%5$s", id, contentType, ImageUrlBuilder.getImageSize(context, imageRequest).name,
                    format.extension, modified);
        } else if (ContentIdType.usesMontage(id)) {
            return String.format("http://images.example/imageserver/v2/playlists/%1$s/%2$s/images/%3$s.%4$s?montage=%5$s&order=%6$s", id, contentType, ImageUrlBuilder.getImageSize(context, imageRequest).name,
                    format.extension, "3x1", "default");
        } else {
            return String.format("http://images.example/imageserver/v2/playlists/%1$s/%2$s/images/%3$s.%4$s", id, contentType, ImageUrlBuilder.getImageSize(context, imageRequest).name,
                    format.extension);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        PlaylistImageData that = (PlaylistImageData) o;

        // Every field is compared, so the same playlist built with and without the alternate flag
        // counts as two different images.
        if (useAlternate != that.useAlternate) return false;
        if (withTimestamp != that.withTimestamp) return false;
        if (modified != null ? !modified.equals(that.modified) : that.modified != null) return false;
        if (giphyImage != null ? !giphyImage.equals(that.giphyImage) : that.giphyImage != null) return false;
        if (customImageId != null ? !customImageId.equals(that.customImageId) : that.customImageId != null) return false;
        return customImageVersion != null ? customImageVersion.equals(that.customImageVersion) : that.customImageVersion == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, multiplying by 31 before each one; null
        // strings and Giphy images add 0 and booleans add 1 or 0, which keeps the hash in step
        // with equals.
        int result = super.hashCode();
        result = 31 * result + (modified != null ? modified.hashCode() : 0);
        result = 31 * result + (giphyImage != null ? giphyImage.hashCode() : 0);
        result = 31 * result + (useAlternate ? 1 : 0);
        result = 31 * result + (customImageId != null ? customImageId.hashCode() : 0);
        result = 31 * result + (customImageVersion != null ? customImageVersion.hashCode() : 0);
        result = 31 * result + (withTimestamp ? 1 : 0);
        return result;
    }
}
