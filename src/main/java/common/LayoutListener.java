/*
 * Runs on the first global layout pass and unregisters itself at once, so later layouts do not
 * repeat the work. If the fragment is no longer added it stops there. Otherwise it copies the post
 * bar's visibility to the divider. It also sets the post image's height to the image's measured
 * width, asking for a new layout only when the two differ.
 */
package common;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.zentevio.fragment.EditorialPostDetailFragment;
import com.zentevio.view.EditorialPostBar;

/**
 * The post page's first layout: the divider under the post's bar shows only where the bar does,
 * and the post's picture is as tall as it is wide. Runs once.
 */
public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final EditorialPostDetailFragment fragment;
    private final ViewTreeObserver observer;
    private final View rootView;
    private final View divider;
    private final EditorialPostBar postBar;
    private final ImageView postImage;

    public LayoutListener(EditorialPostDetailFragment fragment, ViewTreeObserver observer, View rootView,
                          View divider, EditorialPostBar postBar, ImageView postImage) {
        this.fragment = fragment;
        this.observer = observer;
        this.rootView = rootView;
        this.divider = divider;
        this.postBar = postBar;
        this.postImage = postImage;
    }

    @Override
    public void onGlobalLayout() {
        // A stored observer that is no longer alive cannot remove listeners, so the root view's
        // current observer is used instead.
        ViewTreeObserver live = observer.isAlive() ? observer : rootView.getViewTreeObserver();
        live.removeOnGlobalLayoutListener(this);
        if (!fragment.isAdded()) {
            return;
        }
        if (divider != null && postBar != null) {
            divider.setVisibility(postBar.getVisibility());
        }
        // A width of zero means the image is not measured yet; it is skipped rather than set to
        // zero height.
        if (postImage != null && postImage.getWidth() > 0
                && postImage.getLayoutParams().height != postImage.getWidth()) {
            postImage.getLayoutParams().height = postImage.getWidth();
            postImage.requestLayout();
        }
    }
}
