package com.zentevio.ibex.imageSize;

/** The sizes an image is asked for, in pixels. */
public enum ImageSizeType {
    /** A launcher icon: the image server's smallest size. */
    ICON(70, 70);

    public final int width;
    public final int height;

    ImageSizeType(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
