package o;

import android.view.View;

import com.zentevio.content.ContentItem;
import com.zentevio.ibex.view.RhapsodyImageView;

import common.LoadCallback;
import common.PageResult;

/**
 * Shows the image of the first item of a loaded page (a shortcut box of a tag's screen). When
 * hideWhenEmpty is set, an empty page or a failed load hides the image.
 */
public class ImageCallback<T extends ContentItem> extends LoadCallback<PageResult<T>> {

    private final RhapsodyImageView imageView;
    private final boolean hideWhenEmpty;

    public ImageCallback(RhapsodyImageView imageView, boolean hideWhenEmpty) {
        this.imageView = imageView;
        this.hideWhenEmpty = hideWhenEmpty;
    }

    @Override
    public void onSuccess(PageResult<T> result) {
        if (result.getItems().isEmpty()) {
            onNothing();
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        imageView.loadImage(result.getItems().get(0));
    }

    @Override
    public void onFailure(Exception error) {
        super.onFailure(error);
        onNothing();
    }

    private void onNothing() {
        if (hideWhenEmpty) {
            imageView.setVisibility(View.INVISIBLE);
        }
    }
}
