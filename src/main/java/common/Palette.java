package common;

import android.graphics.Bitmap;

/** The colours taken from a loaded picture, for backgrounds that match it (player, mini player). */
public class Palette {

    /** Told when the palette of a newly shown picture is ready. */
    public interface PaletteListener {
        void updateBackground(Palette palette);
    }

    private final androidx.palette.graphics.Palette palette;

    private Palette(androidx.palette.graphics.Palette palette) {
        this.palette = palette;
    }

    /** The palette of a bitmap (computed at once: call it off the main thread for large bitmaps). */
    public static Palette generate(Bitmap bitmap) {
        return new Palette(androidx.palette.graphics.Palette.from(bitmap).generate());
    }

    public int getDominantColor(int defaultColor) {
        return palette.getDominantColor(defaultColor);
    }

    public int getMutedColor(int defaultColor) {
        return palette.getMutedColor(defaultColor);
    }
}
