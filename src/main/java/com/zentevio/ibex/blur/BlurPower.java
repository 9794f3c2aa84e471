package com.zentevio.ibex.blur;

/** How strongly an image is blurred: the blur radius, after scaling the image down by sampling. */
public enum BlurPower {
    MEDIUM(25, 4);

    public final int radius;
    public final int sampling;

    BlurPower(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }
}
