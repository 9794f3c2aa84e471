/*
 * Moves the slideshow's pager one page back with a smooth scroll. ViewPager clamps the index, so
 * on the first page a tap leaves it there.
 */
package common;

import android.view.View;

import com.zentevio.view.KidsSlideshow;

/** A kids slideshow's previous arrow: the page before. */
public class KidsPreviousClickListener implements View.OnClickListener {

    private final KidsSlideshow slideshow;

    public KidsPreviousClickListener(KidsSlideshow slideshow) {
        this.slideshow = slideshow;
    }

    @Override
    public void onClick(View view) {
        slideshow.viewPager.setCurrentItem(slideshow.viewPager.getCurrentItem() - 1, true);
    }
}
