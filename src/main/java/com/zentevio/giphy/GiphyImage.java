/*
 * Carries a GIF as a parcelable content item: its still and animated URLs and its pixel size, with
 * the aspect ratio worked out from that size.
 */
package com.zentevio.giphy;

import android.os.Parcel;

import com.zentevio.content.ContentItem;

/** A GIF that the member picked as a playlist's cover: its still and animated addresses and its shape. */
public class GiphyImage extends ContentItem {

    public static final Creator<GiphyImage> CREATOR = new Creator<GiphyImage>() {
        public GiphyImage createFromParcel(Parcel in) {
            return new GiphyImage(in);
        }

        public GiphyImage[] newArray(int size) {
            return new GiphyImage[size];
        }
    };

    private final String stillUrl;
    private final String animatedUrl;
    private final int width;
    private final int height;

    public GiphyImage(String id, String stillUrl, String animatedUrl, int width, int height) {
        // The GIF id fills both of ContentItem's first two constructor arguments.
        super(id, id);
        this.stillUrl = stillUrl;
        this.animatedUrl = animatedUrl;
        this.width = width;
        this.height = height;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them, superclass fields first. Changing
     * one order without the other misreads every field after the change.
     */
    protected GiphyImage(Parcel in) {
        super(in);
        stillUrl = in.readString();
        animatedUrl = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(stillUrl);
        out.writeString(animatedUrl);
        out.writeInt(width);
        out.writeInt(height);
    }

    public String getStillUrl() {
        return stillUrl;
    }

    public String getAnimatedUrl() {
        return animatedUrl;
    }

    /** Width over height; 1 for an image of unknown size. */
    public float getAspectRatio() {
        // For a 480 by 270 GIF this gives 480/270, about 1.78. A zero or negative side gives 1.
        return width > 0 && height > 0 ? (float) width / height : 1f;
    }
}
