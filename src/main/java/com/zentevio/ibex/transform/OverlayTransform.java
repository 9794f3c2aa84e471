/*
 * A Glide transformation that copies the image into a mutable ARGB_8888 bitmap and fills it with
 * one colour. drawColor blends that colour over the pixels according to its alpha. equals,
 * hashCode and the disk cache key all come from the class id and the colour, so Glide reuses a
 * cached result only for the same colour.
 */
package com.zentevio.ibex.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/** Paints a colour (usually a translucent black) over the whole image. */
public class OverlayTransform extends BitmapTransformation {

    private static final String ID = "com.zentevio.ibex.transform.OverlayTransform";

    private final int color;

    public OverlayTransform(int color) {
        this.color = color;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Copying leaves toTransform untouched. The result keeps the input's size whatever
        // outWidth and outHeight ask for.
        Bitmap result = toTransform.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawColor(color);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OverlayTransform && ((OverlayTransform) o).color == color;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + color;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // The colour goes in as four big-endian bytes: 0x80000000 adds 80 00 00 00.
        messageDigest.update(ByteBuffer.allocate(4).putInt(color).array());
    }
}
