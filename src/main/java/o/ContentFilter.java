package o;

import content.DownloadRequest;
import downloads.DownloadPaths;

import java.io.File;

/** Looks up what the device keeps of the content. */
public final class ContentFilter {

    private ContentFilter() {
    }

    /**
     * The kept copy of the entry's image: the first of its addresses whose file lies in the image
     * folder (where {@link DownloadPaths#cachePath} keeps it); null when none does.
     */
    public static CacheEntry find(CacheEntry entry) {
        if (entry == null) {
            return null;
        }
        for (String url : entry.getUrls()) {
            String path = DownloadPaths.cachePath(DownloadRequest.forUrl(url));
            if (path != null) {
                File file = new File(path);
                if (file.isFile()) {
                    return new CacheEntry(entry.getUrls(), file.getName(), file);
                }
            }
        }
        return null;
    }

    /** Whether a track's content rating marks it explicit (the catalog's explicit tracks are rated 1). */
    public static boolean isExplicit(int contentRating) {
        return contentRating == 1;
    }
}
