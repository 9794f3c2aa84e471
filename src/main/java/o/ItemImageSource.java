package o;

import com.zentevio.content.ContentItem;

/** The picture of a content item that carries its own image address ({@link ContentItem#getImage()}). */
public class ItemImageSource extends ImageSource {

    public final String id;

    public ItemImageSource(String id, Format format, ContentItem item) {
        super(item.getImage(), format);
        this.id = id;
    }
}
