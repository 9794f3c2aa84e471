package common;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.zentevio.fragment.BioReviewFragment;
import com.zentevio.ibex.view.RhapsodyImageView;

/**
 * Once the biography screen has its width, the header image height follows the given aspect
 * ratio (height over width). Runs once.
 */
public class RawBioGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final BioReviewFragment fragment;
    private final ViewTreeObserver observer;
    private final float aspectRatio;

    public RawBioGlobalLayoutListener(BioReviewFragment fragment, ViewTreeObserver observer, float aspectRatio) {
        this.fragment = fragment;
        this.observer = observer;
        this.aspectRatio = aspectRatio;
    }

    @Override
    public void onGlobalLayout() {
        RhapsodyImageView image = BioReviewFragment.getHeaderImage(fragment);
        if (image == null || image.getWidth() == 0) {
            return;
        }
        // The observer taken before the view was attached is merged into the window's and dies then.
        (observer.isAlive() ? observer : image.getViewTreeObserver()).removeOnGlobalLayoutListener(this);
        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.height = Math.round(image.getWidth() * aspectRatio);
        image.setLayoutParams(params);
    }
}
