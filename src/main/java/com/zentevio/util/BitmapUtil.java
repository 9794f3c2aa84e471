package com.zentevio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Bitmaps drawn from resources. */
public final class BitmapUtil {

    private BitmapUtil() {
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
}
