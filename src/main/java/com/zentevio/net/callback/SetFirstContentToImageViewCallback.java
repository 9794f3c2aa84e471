/*
 * A network callback that shows the first item of a page result in an image view. A null or empty
 * result leaves the image untouched. If that was requested at construction, it also disables the
 * image view's parent layout.
 */
package com.zentevio.net.callback;

import android.view.View;

import com.zentevio.ibex.RhapsodyImageView;
import com.zentevio.net.NetworkCallback;

import com.zentevio.content.ContentItem;
import common.PageResult;

/**
 * Simple class that sets the first result to the image view that gets set on it
 *
 * @param <T> a concrete {@link Content} type
 */
public class SetFirstContentToImageViewCallback<T extends ContentItem> implements NetworkCallback<PageResult<T>> {

    private RhapsodyImageView imageView;
    private boolean shouldDisableViewOnNoResults;

    public SetFirstContentToImageViewCallback(RhapsodyImageView imageView, boolean shouldDisableViewOnNoResults) {
        this.imageView = imageView;
        this.shouldDisableViewOnNoResults = shouldDisableViewOnNoResults;
    }

    @Override
    public void onSuccess(PageResult<T> result) {
        // A null result and an empty item list are both treated as no data.
        if (result == null || result.getItems().isEmpty()) {
            onNoData();
            return;
        }

        // Only the first item is used; any others in the page are skipped.
        imageView.setContent(result.getItems().get(0));
    }

    private void onNoData() {
        if (!shouldDisableViewOnNoResults)
            return;

        // The parent layout is disabled rather than the image view itself.
        View parentLayout = (View) imageView.getParent();
        parentLayout.setEnabled(false);
    }

    @Override
    public void onError(Exception exception) {
    }
}
