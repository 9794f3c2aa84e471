package o;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * A kept copy of an image: the addresses it may have been loaded from, and, once found on the device,
 * the kept file's path in the image folder and the file itself (the data).
 */
public class CacheEntry {

    private final List<String> urls;
    private final String path;
    private final File data;

    CacheEntry(List<String> urls, String path, File data) {
        this.urls = urls == null ? Collections.<String>emptyList() : urls;
        this.path = path;
        this.data = data;
    }

    /** An entry to look up ({@link ContentFilter#find}): the image under any of these addresses. */
    public static CacheEntry fromUrls(List<String> urls) {
        return new CacheEntry(urls, null, null);
    }

    public List<String> getUrls() {
        return urls;
    }

    /** The kept file's name in the image folder; null while not found. */
    public String getPath() {
        return path;
    }

    /** The kept file; null while not found. */
    public File getData() {
        return data;
    }
}
