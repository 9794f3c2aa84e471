package bitmaps;

import android.graphics.Bitmap;

import callbacks.Callbacks;
import com.zentevio.content.ContentItem;
import imaging.BitmapCallback;

/** Hands a loaded bitmap on to a LoadCallback, with the content item it shows. */
public class SourceBitmapCallback implements BitmapCallback {

    private final ContentItem content;
    private final Callbacks.LoadCallback callback;

    public SourceBitmapCallback(ContentItem content, Callbacks.LoadCallback callback) {
        this.content = content;
        this.callback = callback;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        callback.onLoaded(content, bitmap);
    }
}
