package com.zentevio.ibex.palette;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import com.prirara.torraria.R;

/**
 * Header and screen backgrounds in an image's colours: the image palette's dark muted colour (dark
 * enough for white text), or the app's primary colour when the palette has none.
 */
public final class PaletteUtils {

    private PaletteUtils() {
    }

    public static int getColor(Context context, Palette palette) {
        int fallback = ContextCompat.getColor(context, R.color.color_primary);
        return palette == null ? fallback : palette.getDarkMutedColor(fallback);
    }

    public static ColorDrawable createBackground(Context context, Palette palette) {
        return new ColorDrawable(getColor(context, palette));
    }

    public static ColorDrawable createBackground(int color) {
        return new ColorDrawable(color);
    }

    public static ColorDrawable createBackgroundDrawable(Context context, Palette palette) {
        return createBackground(context, palette);
    }

    /**
     * A top-to-bottom gradient from the palette's dark vibrant to its dark muted colour; a colour
     * the palette lacks is taken from the given defaults.
     */
    public static Drawable createBackgroundDrawable(Palette palette, int defaultTopColor, int defaultBottomColor) {
        int top = palette == null ? defaultTopColor : palette.getDarkVibrantColor(defaultTopColor);
        int bottom = palette == null ? defaultBottomColor : palette.getDarkMutedColor(defaultBottomColor);
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{top, bottom});
    }
}
