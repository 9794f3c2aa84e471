package imaging;

import artwork.AlbumArtData;

/** Whether an image may be kept in the disk cache. */
public final class CacheHelper {

    private CacheHelper() {
    }

    public static boolean isCacheable(AlbumArtData source) {
        return source != null && source.cacheable;
    }
}
