package callbacks;

import android.graphics.Bitmap;

import com.zentevio.content.ContentItem;

/** Callbacks of the image views. */
public final class Callbacks {

    private Callbacks() {
    }

    /** Hears that the image of a content item loaded, with its bitmap (null if it is none). */
    public interface LoadCallback {
        void onLoaded(ContentItem content, Bitmap bitmap);
    }
}
