package common;

import android.view.MotionEvent;
import android.view.View;

import com.zentevio.view.ContentSlideshow;

/**
 * While a finger is on the slideshow it doesn't scroll by itself; on release it scrolls on from
 * the page the user left it at. The touch still goes to the pager.
 */
public class SlideshowTouchListener implements View.OnTouchListener {

    private final ContentSlideshow slideshow;

    public SlideshowTouchListener(ContentSlideshow slideshow) {
        this.slideshow = slideshow;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                slideshow.pauseAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int page = slideshow.viewPager.getCurrentItem();
                slideshow.resumeAutoScroll();
                slideshow.viewPager.setCurrentItem(page, false);
                break;
            default:
                break;
        }
        return false;
    }
}
