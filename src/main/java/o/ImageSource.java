package o;

import android.content.Context;

import com.zentevio.net.ServerEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Where an image view's picture comes from: the addresses of one image, smallest first. An image of
 * the image server is offered at the square sizes of {@link #SIZES}
 * ({@code <server>/imageserver/v2/<kind>/<id>/images/<size>x<size>.<format>}); an image known only by
 * its address has that one address.
 */
public abstract class ImageSource {

    /** The file formats the image server delivers. */
    public enum Format {
        JPG("jpg"),
        PNG("png");

        public final String extension;

        Format(String extension) {
            this.extension = extension;
        }
    }

    /** The square edge lengths the image server offers, ascending; urls holds one address for each. */
    static final int[] SIZES = {70, 170, 300, 500, 1000};

    public final List<String> urls;

    public final Format format;

    /** An image of the image server: kind is its path ("albums", "artists", ...), id the content's id. */
    protected ImageSource(String kind, String id, Format format) {
        this.format = format;
        List<String> list = new ArrayList<>();
        for (int size : SIZES) {
            list.add(ServerEnvironment.getNapiBaseUrl() + "/imageserver/v2/" + kind + "/" + id + "/images/"
                    + size + "x" + size + "." + format.extension);
        }
        this.urls = Collections.unmodifiableList(list);
    }

    /** An image known by its address only. */
    protected ImageSource(String url, Format format) {
        this.format = format;
        this.urls = Collections.singletonList(url);
    }

    /** Whether a loaded copy of the image may be kept and reused; images that change are not. */
    public boolean isCacheable() {
        return true;
    }

    /** The address of the image at the asked size (the source knows its content: id names the same one). */
    public String getImageUrl(String id, com.zentevio.ibex.imageSize.ImageSizeType size) {
        return buildUrl(null, urls, new ImageSize(size.width, size.height));
    }

    /**
     * The address of the smallest offered size that covers the wanted size (the largest when none
     * does); a source with one address always gives that one.
     */
    public String buildUrl(Context context, List<String> urls, ImageSize size) {
        if (urls == null || urls.isEmpty()) {
            return null;
        }
        int wanted = Math.max(size.width, size.height);
        int index = 0;
        while (index < SIZES.length - 1 && SIZES[index] < wanted) {
            index++;
        }
        return urls.get(Math.min(index, urls.size() - 1));
    }
}
