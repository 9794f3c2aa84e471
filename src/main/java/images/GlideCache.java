package images;

import android.content.Context;

import com.bumptech.glide.Glide;

import appcontext.ContextHolder;

/**
 * The image cache (Glide's): set up at start, and cleared from the settings.
 */
public final class GlideCache {

    private GlideCache() {
    }

    /** Sets Glide up with the application's context, so the first image doesn't wait for it. */
    public static void init() {
        Context context = ContextHolder.get();
        if (context != null) {
            Glide.get(context);
        }
    }

    /** Removes the cached image files; blocks, so call it off the main thread. */
    public static void clearDiskCache(Context context) {
        Glide.get(context).clearDiskCache();
    }

    /** Empties the images held in memory; call it on the main thread. */
    public static void clearMemoryCache(Context context) {
        Glide.get(context).clearMemory();
    }
}
