package o;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

/** Bitmaps shaped for the widgets. */
public final class BitmapUtils {

    private BitmapUtils() {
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
}
