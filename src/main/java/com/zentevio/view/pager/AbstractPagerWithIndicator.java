/*
 * Hosts a ViewPager and a CirclePageIndicator inside a frame inflated from a layout resource,
 * leaving subclasses to supply the PagerAdapter. Every constructor runs initLayout, which inflates
 * the layout, creates the adapter, attaches it to the pager and then links the indicator to that
 * pager. Later queries about the current page read the shared pager and adapter fields.
 */
package com.zentevio.view.pager;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.viewpagerindicator.CirclePageIndicator;

import androidx.viewpager.widget.PagerAdapter;

public abstract class AbstractPagerWithIndicator extends FrameLayout {
    public PagerAdapter adapter;
    public ViewPager pager;
    public CirclePageIndicator pageIndicator;

    public AbstractPagerWithIndicator(Context context) {
        super(context);
        initLayout();
    }

    public AbstractPagerWithIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public AbstractPagerWithIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    private void initLayout() {
        // These overridable steps run inside the constructor, so a subclass's overrides execute
        // before its own field initializers and constructor body.
        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this);
        adapter = createAdapter();
        setupPager();
        setupIndicator();
    }

    public int getLayoutResId() {
        return 2130903338;
    }

    @Override
    public void setBackgroundResource(int resId) {
        findViewById(2131690028).setBackgroundResource(resId);
    }

    @Override
    @TargetApi(16)
    public void setBackground(Drawable background) {
        android.view.View inner = findViewById(2131690028);
        // Until initLayout has inflated the children the lookup finds nothing, so the drawable
        // falls back to this frame itself.
        if (inner == null) {
            super.setBackground(background);
            return;
        }
        inner.setBackground(background);
    }

    public void setupPager() {
        pager = (ViewPager) findViewById(2131690029);
        pager.setAdapter(adapter);
    }

    public abstract PagerAdapter createAdapter();

    protected void setupIndicator() {
        pageIndicator = (CirclePageIndicator) findViewById(2131690030);
        pageIndicator.setViewPager(pager);
    }

    public int getCurrentPage() {
        return pager.getCurrentItem();
    }

    public boolean isCurrentPageLast() {
        return isPositionLast(pager.getCurrentItem());
    }

    public boolean isPositionLast(int position) {
        // With 4 pages only position 3 counts as last; an empty adapter gives -1, which no real
        // position matches.
        return position == adapter.getCount() - 1;
    }
}
