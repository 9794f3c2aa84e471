package artwork;

import com.zentevio.content.ContentItem;

/**
 * What an image view loads: the image's address, whether it may be cached (and a downloaded
 * copy used), and the placeholder and fallback drawables (0 for none, the view's own then
 * apply). Two sources are equal when they load the same image the same way.
 */
public class AlbumArtData {

    public final String url;
    public final boolean cacheable;
    public final int placeholder;
    public final int fallback;

    public AlbumArtData(String url, boolean cacheable, int placeholder, int fallback) {
        this.url = url;
        this.cacheable = cacheable;
        this.placeholder = placeholder;
        this.fallback = fallback;
    }

    public AlbumArtData(String url) {
        this(url, true, 0, 0);
    }

    /** The content item's image; null for no item. */
    public static AlbumArtData fromContent(ContentItem content) {
        return content == null ? null : new AlbumArtData(content.getImage());
    }

    public static AlbumArtData from(ContentItem content) {
        return fromContent(content);
    }

    public String getUrl() {
        return url;
    }

    /** The item's image address; it has one size, so id and size change nothing. */
    public String getImageUrl(String id, com.zentevio.ibex.imageSize.ImageSizeType size) {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AlbumArtData that = (AlbumArtData) o;
        return cacheable == that.cacheable && placeholder == that.placeholder && fallback == that.fallback
                && (url == null ? that.url == null : url.equals(that.url));
    }

    @Override
    public int hashCode() {
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (cacheable ? 1 : 0);
        result = 31 * result + placeholder;
        return 31 * result + fallback;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{url='" + url + "', cacheable=" + cacheable + '}';
    }
}
