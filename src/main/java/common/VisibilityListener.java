package common;

import android.content.Context;

import com.zentevio.ibex.RhapsodyImageView;
import com.zentevio.view.LazyLoadingHorizontalScrollView;

import o.ImageSource;

/**
 * Loads a scroller item's image once the item scrolls into view (LazyLoadingHorizontalScrollView),
 * so a home scroller fetches only the images that show.
 */
public class VisibilityListener extends LazyLoadingHorizontalScrollView.ItemVisibilityCallback {

    private final RhapsodyImageView image;
    private final ImageSource imageSource;
    private boolean loaded;

    public VisibilityListener(Context context, int index, LazyLoadingHorizontalScrollView scroller,
                              RhapsodyImageView image, ImageSource imageSource) {
        this.image = image;
        this.imageSource = imageSource;
    }

    @Override
    public void onShow() {
        if (!loaded && imageSource != null) {
            loaded = true;
            image.setSource(imageSource);
        }
    }

    @Override
    public void onHide() {
    }
}
