/*
 * Picasso transformation that copies the image into a mutable ARGB_8888 bitmap, draws the colour
 * over it and recycles the source.
 */
package o;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.squareup.picasso.Transformation;

/** Paints a colour (a translucent black scrim) over the whole loaded image. */
public class ScrimTransform implements Transformation {

    private final int color;

    public ScrimTransform(int color) {
        this.color = color;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawColor(color);
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // The hex colour in the key keeps differently tinted copies of one image apart in the
        // cache.
        return "scrim(" + Integer.toHexString(color) + ")";
    }
}
