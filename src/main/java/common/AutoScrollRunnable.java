package common;

import androidx.viewpager.widget.ViewPager;

import com.zentevio.view.ContentSlideshow;

/**
 * One auto-scroll step of a slideshow: the next page, and the first one after the last.
 */
public class AutoScrollRunnable implements Runnable {

    private final ContentSlideshow slideshow;

    public AutoScrollRunnable(ContentSlideshow slideshow) {
        this.slideshow = slideshow;
    }

    @Override
    public void run() {
        ViewPager pager = slideshow.viewPager;
        if (pager == null || slideshow.adapter == null || slideshow.adapter.getCount() == 0) {
            return;
        }
        pager.setCurrentItem((pager.getCurrentItem() + 1) % slideshow.adapter.getCount(), true);
    }
}
