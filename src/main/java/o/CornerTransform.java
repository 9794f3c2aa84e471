/*
 * Copies the source into a new ARGB_8888 bitmap of the same size, drawn through a shader as a
 * rounded rectangle, so the pixels outside the corners stay transparent. key() includes the
 * radius, so caches keep results with different radii apart.
 */
package o;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/** Rounds the loaded image's corners to the given radius in pixels. */
public class CornerTransform implements Transformation {

    private final int radius;

    public CornerTransform(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The same radius is used on both axes, so each corner is a circular arc: radius 8 on a
        // 100x100 image cuts an 8-pixel arc from each corner.
        new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        // Picasso expects the source to be recycled when a new bitmap is returned.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        return "corners(" + radius + ")";
    }
}
