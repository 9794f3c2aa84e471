/*
 * Produces a smaller, blurred copy of a bitmap for Glide. transform draws the source into a pooled
 * bitmap shrunk by sampling, then runs boxBlur twice over one int array of its pixels, first along
 * the rows and then along the columns. radius and sampling are its only state, and they feed
 * equals, hashCode and the disk cache key, so Glide keeps blurs with other settings apart.
 */
package blurtransform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that blurs an image: it scales it down by the sampling factor, then runs a
 * box blur of the given radius over the rows and the columns.
 */
public class BlurTransformation extends BitmapTransformation {

    private final int radius;
    private final int sampling;

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // sampling must be at least 1, since 0 throws ArithmeticException here; with sampling 4 a
        // 100x60 source gives a 25x15 bitmap, and a source narrower than 4 pixels still gets width
        // 1.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / sampling, 1f / sampling);
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The first pass walks each of the height rows with step 1 and rows width apart; the
        // second walks each of the width columns with step width and columns 1 apart, so together
        // they give a square box blur.
        boxBlur(pixels, width, height, 1, width);
        boxBlur(pixels, height, width, width, 1);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** Averages each pixel with its radius neighbours along lines of count pixels (step apart), lines apart by lineStep. */
    private void boxBlur(int[] pixels, int count, int lines, int step, int lineStep) {
        // The line is copied out before averaging, because each result is written back into pixels
        // and would otherwise feed the averages of the pixels after it.
        int[] line = new int[count];
        for (int l = 0; l < lines; l++) {
            int start = l * lineStep;
            for (int i = 0; i < count; i++) {
                line[i] = pixels[start + i * step];
            }
            for (int i = 0; i < count; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the line's ends and n counts only the pixels in it, so
                // with radius 2 the first pixel averages 3 values while a middle pixel averages 5.
                for (int j = Math.max(0, i - radius); j <= Math.min(count - 1, i + radius); j++) {
                    int c = line[j];
                    // The alpha byte is taken with an unsigned shift, since a signed shift would
                    // make it negative for any alpha of 128 or more.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                pixels[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("blurtransform.BlurTransformation" + radius + sampling).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius
                && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        return "blurtransform.BlurTransformation".hashCode() + radius * 1000 + sampling * 10;
    }
}
