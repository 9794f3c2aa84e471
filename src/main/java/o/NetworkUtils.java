package o;

import android.content.Context;

/** Network rules of the image loads. */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /** Whether a loaded copy of the source's image may be kept and reused; no source, nothing to refuse. */
    public static boolean isCacheAllowed(Context context, ImageSource source) {
        return source == null || source.isCacheable();
    }
}
