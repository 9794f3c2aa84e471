/*
 * A Glide transformation that rounds the corners through TransformationUtils.roundedCorners, which
 * takes its output bitmap from the pool. The class id and the radius alone make equals, hashCode
 * and the disk cache key, so instances with the same radius share cached results.
 */
package com.zentevio.ibex.transform;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/** Rounds the image's corners by a radius in pixels. */
public class RoundedCornerTransform extends BitmapTransformation {

    private static final String ID = "com.zentevio.ibex.transform.RoundedCornerTransform";

    private final int radiusPx;

    public RoundedCornerTransform(Context context, int radiusPx) {
        this.radiusPx = radiusPx;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The radius is in raw pixels, and outWidth and outHeight are not used.
        return TransformationUtils.roundedCorners(pool, toTransform, radiusPx);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornerTransform && ((RoundedCornerTransform) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radiusPx;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // The radius goes in as four big-endian bytes: 12 adds 00 00 00 0C.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radiusPx).array());
    }
}
