package common;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.zentevio.fragment.ArtistFragment;
import com.zentevio.ibex.view.RhapsodyImageView;

/**
 * Once the artist page has its width, the header image takes the 3:2 artist ratio. Runs once.
 */
public class ArtistHeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final ArtistFragment fragment;
    private final ViewTreeObserver observer;

    public ArtistHeaderLayoutListener(ArtistFragment fragment, ViewTreeObserver observer) {
        this.fragment = fragment;
        this.observer = observer;
    }

    @Override
    public void onGlobalLayout() {
        RhapsodyImageView image = ArtistFragment.getHeaderImage(fragment);
        if (image == null || image.getWidth() == 0) {
            return;
        }
        // The observer taken before the view was attached is merged into the window's and dies then.
        (observer.isAlive() ? observer : image.getViewTreeObserver()).removeOnGlobalLayoutListener(this);
        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.height = image.getWidth() * 2 / 3;
        image.setLayoutParams(params);
    }
}
