package com.zentevio.view.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zentevio.R;

/**
 * A pager view: inflates its layout (which holds a ViewPager with the id view_pager), gives the
 * pager the subclass's adapter, and moves between its pages.
 */
public abstract class BasePager extends FrameLayout {

    protected ViewPager viewPager;

    public BasePager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getLayout(), this);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(createAdapter());
    }

    protected abstract int getLayout();

    protected abstract PagerAdapter createAdapter();

    public int getCurrentPageIndex() {
        return viewPager.getCurrentItem();
    }

    /** True when no page follows this one (a pager without pages is on its last page). */
    public boolean isLastPage(int position) {
        return position >= viewPager.getAdapter().getCount() - 1;
    }

    public boolean isOnLastPage() {
        return isLastPage(getCurrentPageIndex());
    }

    public void showNextPage() {
        viewPager.setCurrentItem(getCurrentPageIndex() + 1, true);
    }

    public void showPreviousPage() {
        viewPager.setCurrentItem(getCurrentPageIndex() - 1, true);
    }
}
