package imaging;

import android.graphics.Bitmap;

/** Hears the bitmap an image view loaded; null when the image is no bitmap. */
public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
