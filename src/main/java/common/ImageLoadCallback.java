package common;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zentevio.content.ContentItem;

import java.util.List;

/**
 * Shows the image of the first item of a loaded page in an image view (a section's cover). With
 * animate off the image replaces the old one at once; a failed or empty load leaves the view as it
 * is.
 */
public class ImageLoadCallback<T extends ContentItem> extends LoadCallback<PageResult<T>> {

    private final ImageView imageView;
    private final boolean animate;

    public ImageLoadCallback(ImageView imageView, boolean animate) {
        this.imageView = imageView;
        this.animate = animate;
    }

    @Override
    public void onSuccess(PageResult<T> result) {
        if (result == null || result.getItems() == null || result.getItems().isEmpty()) {
            return;
        }
        List<T> items = result.getItems();
        String url = items.get(0).getImage();
        if (url == null) {
            return;
        }
        RequestBuilder<?> request = Glide.with(imageView).load(url);
        if (!animate) {
            request = request.dontAnimate();
        }
        request.into(imageView);
    }

    @Override
    public void onError(Exception error) {
    }
}
