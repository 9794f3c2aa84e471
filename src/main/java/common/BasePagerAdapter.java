package common;

import androidx.viewpager.widget.PagerAdapter;

/**
 * The pager adapter that the slideshows' page adapters extend.
 */
public abstract class BasePagerAdapter extends PagerAdapter {
}
