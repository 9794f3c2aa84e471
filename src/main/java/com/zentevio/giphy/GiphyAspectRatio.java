package com.zentevio.giphy;

/**
 * The shapes a GIF cell or cover takes (width over height), each under the number that a grid hands its
 * view holders.
 */
public enum GiphyAspectRatio {
    ASPECT_RATIO_4x3(0, 4f / 3f),
    ASPECT_RATIO_16x9(1, 16f / 9f);

    public final int value;
    public final float ratio;

    GiphyAspectRatio(int value, float ratio) {
        this.value = value;
        this.ratio = ratio;
    }

    /** The shape under this number; null for a number that names none. */
    public static GiphyAspectRatio fromValue(int value) {
        for (GiphyAspectRatio each : values()) {
            if (each.value == value) {
                return each;
            }
        }
        return null;
    }
}
