package com.zentevio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Bitmaps drawn from resources, and shaped for the widgets and the launcher's shortcut icons. */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** The drawable resource drawn into a bitmap of the given size (at least one pixel each way). */
    public static Bitmap getBitmap(Context context, int drawableResId, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        if (drawable != null) {
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * The bitmap scaled to widthDp x heightDp with its corners rounded by the radii (in dp: top left,
     * top right, bottom right, bottom left); null stays null.
     */
    public static Bitmap roundCorners(Context context, Bitmap bitmap, float topLeft, float topRight,
                                      float bottomRight, float bottomLeft, int widthDp, int heightDp) {
        if (bitmap == null) {
            return null;
        }
        float density = context.getResources().getDisplayMetrics().density;
        int width = Math.max(1, Math.round(widthDp * density));
        int height = Math.max(1, Math.round(heightDp * density));
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix scale = new Matrix();
        scale.setScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        shader.setLocalMatrix(scale);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        float[] radii = {
                topLeft * density, topLeft * density, topRight * density, topRight * density,
                bottomRight * density, bottomRight * density, bottomLeft * density, bottomLeft * density};
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    /** The bitmap with an alpha channel (ARGB_8888), so icons drawn over it keep their transparency. */
    public static Bitmap normalize(Bitmap bitmap) {
        return bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** The bitmap scaled to widthDp x heightDp, its corners rounded by cornerDp (0: square). */
    public static Bitmap resize(Context context, Bitmap bitmap, float cornerDp, int widthDp, int heightDp) {
        return roundCorners(context, bitmap, cornerDp, cornerDp, cornerDp, cornerDp, widthDp, heightDp);
    }

    /** The bitmap inside a clear margin of borderDp on each side. */
    public static Bitmap addBorder(Context context, Bitmap bitmap, int borderDp) {
        int border = Math.round(borderDp * context.getResources().getDisplayMetrics().density);
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth() + 2 * border, bitmap.getHeight() + 2 * border,
                Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(bitmap, border, border, null);
        return result;
    }

    /** A copy of base with top drawn over the whole of it. */
    public static Bitmap overlay(Bitmap base, Bitmap top) {
        Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawBitmap(top, null, new Rect(0, 0, result.getWidth(), result.getHeight()),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
