/*
 * Immutable width-height pair built from raw values, a Bitmap's dimensions or a Parcel, and
 * written back to a Parcel as two ints. compareTo orders by width then height, while
 * compareDimensions checks whether one size covers another in both axes.
 */
package com.mimelix.ibex.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;

import internal.SizeCreator;

public class Size implements Parcelable, Comparable<Size> {

    public final int width;
    public final int height;

    // Used by SizeCreator, which cannot reach the private Parcel constructor
    public Size(Parcel in, SizeCreator creator) {
        this(in);
    }

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Size(Bitmap srcBitmap) {
        this(srcBitmap.getWidth(), srcBitmap.getHeight());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Size) {
            Size other = (Size)obj;
            return (Objects.equal(width, other.width) && Objects.equal(height, other.height));
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(width, height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns 1 only when this size is at least as large in both axes, so 10x8 against 10x5 gives
     * 1, while 4x6 against 5x3 and its reverse both give -1.
     */
    public int compareDimensions(Size other) {
        if (width == other.width && height == other.height) {
            return 0;
        }
        if (width >= other.width && height >= other.height) {
            return 1;
        }
        return -1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Width is written before height, and the Parcel constructor reads them back in this same
        // order.
        dest.writeInt(width);
        dest.writeInt(height);
    }

    private Size(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public static final Parcelable.Creator<Size> CREATOR = new SizeCreator();

    public boolean isNonEmpty() {
        return width > 0 && height > 0;
    }

    @Override
    public int compareTo(Size another) {
        if (width != another.width) {
            // Width decides first, so 3x9 against 4x1 gives -1 despite the larger height.
            return width < another.width ? -1 : 1;
        }
        return height == another.height ? 0 : (height < another.height ? -1 : 1);
    }
}
