/*
 * Moves the slideshow's pager one page forward with a smooth scroll. ViewPager clamps the index,
 * so at the last page a tap leaves it there.
 */
package common;

import android.view.View;

import com.zentevio.view.KidsSlideshow;

/** A kids slideshow's next arrow: the next page. */
public class KidsNextClickListener implements View.OnClickListener {

    private final KidsSlideshow slideshow;

    public KidsNextClickListener(KidsSlideshow slideshow) {
        this.slideshow = slideshow;
    }

    @Override
    public void onClick(View view) {
        slideshow.viewPager.setCurrentItem(slideshow.viewPager.getCurrentItem() + 1, true);
    }
}
