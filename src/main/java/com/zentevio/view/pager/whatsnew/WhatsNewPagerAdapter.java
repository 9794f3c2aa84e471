/*
 * Serves a fixed list of ready-made page views to a ViewPager, using each view as its own page
 * key. instantiateItem adds the held view to the container, isViewFromObject matches by identity,
 * and destroyItem only detaches it, so the same view is added again when the user pages back.
 */
package com.zentevio.view.pager.whatsnew;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/** The What's New pages: one view each, in order. */
public class WhatsNewPagerAdapter extends PagerAdapter {

    private final List<View> pages;

    @SuppressWarnings("unchecked")
    public WhatsNewPagerAdapter(Context context, List pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
