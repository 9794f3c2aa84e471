/*
 * Builds a four-page overview slideshow on top of the pager-with-indicator base, whose constructor
 * calls createAdapter and setupPager here before this class's constructor body runs. The first
 * page's image depends on cellular and carrier checks, while the others are fixed. startSlideshow
 * schedules a repeating java.util.Timer task every 7500 ms that receives this view, a Handler and
 * a page-change listener. stopSlideshow and the static cancelTimer cancel that task.
 */
package com.zentevio.view.pager.overview;

import android.content.Context;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;

import com.zentevio.view.pager.AbstractPagerWithIndicator;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import o.CarrierUtils;
import o.CellularUtils;
import o.IndicatorPagerAdapter;
import o.OnPageChangeListenerImpl;
import o.OverviewPage;
import o.OverviewPagerAdapter;
import o.SlideshowTimerTask;
import o.SlideshowTouchListener;
import o.ThemeManager;

public class PreSignInOverviewSlideshow extends AbstractPagerWithIndicator {
    private Timer timer;

    // Accessors used by the slideshow's helper classes.
    public static void cancelTimer(PreSignInOverviewSlideshow slideshow) {
        slideshow.stopTimer();
    }

    public static ViewPager getPager(PreSignInOverviewSlideshow slideshow) {
        return slideshow.pager;
    }

    public static IndicatorPagerAdapter getAdapter(PreSignInOverviewSlideshow slideshow) {
        return (IndicatorPagerAdapter) slideshow.adapter;
    }

    public static ViewPager getViewPager(PreSignInOverviewSlideshow slideshow) {
        return slideshow.pager;
    }

    public static CirclePageIndicator getPageIndicator(PreSignInOverviewSlideshow slideshow) {
        return slideshow.pageIndicator;
    }

    public PreSignInOverviewSlideshow(Context context) {
        super(context);
    }

    public PreSignInOverviewSlideshow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreSignInOverviewSlideshow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void startSlideshow() {
        startTimer();
    }

    public void stopSlideshow() {
        stopTimer();
    }

    @Override
    public IndicatorPagerAdapter createAdapter() {
        return new OverviewPagerAdapter(getContext(), createPages());
    }

    protected List<OverviewPage> createPages() {
        List<OverviewPage> pageList = new ArrayList<>();
        // Page order is fixed; only this first page varies, through pickIconResId.
        pageList.add(new OverviewPage(getContext(), 2131231644, 2130837620, pickIconResId()));
        pageList.add(new OverviewPage(getContext(), 2131231645, 2130837621, 2130837935));
        pageList.add(new OverviewPage(getContext(), 2131231646, 2130837622, 2130837937));
        pageList.add(new OverviewPage(getContext(), 2131231647, 2130837623, 2130837936));
        return pageList;
    }

    private int pickIconResId() {
        boolean shouldUseCellular = CellularUtils.shouldUseCellular(getContext());
        // Primary carrier is checked first, so a device matching both carrier checks gets
        // 2130837648; without cellular use, or with neither carrier, the theme's overview image is
        // used.
        if (!shouldUseCellular || !CarrierUtils.isPrimaryCarrier(getContext())) {
            return (!shouldUseCellular || !CarrierUtils.isSecondaryCarrier(getContext())) ? ThemeManager.getInstance().getOverviewImageResId() : 2130837646;
        } else {
            return 2130837648;
        }
    }

    @Override
    public void setupPager() {
        super.setupPager();
        // Runs during the base constructor, after super.setupPager has assigned pager.
        pager.setOnTouchListener(new SlideshowTouchListener(this));
    }

    private void startTimer() {
        // Cancelling any existing timer first keeps repeated starts from running two schedules at
        // once; the null guard covers calls made before the pager and adapter exist.
        stopTimer();
        if (pager == null || adapter == null) {
            return;
        }

        final OnPageChangeListenerImpl pageChangeListener = new OnPageChangeListenerImpl(this);

        timer = new Timer();
        // The no-argument Handler binds to the calling thread's Looper, giving the task, which
        // runs on the Timer's own thread, a way to post work back to that thread.
        final Handler handler = new Handler();
        timer.schedule(new SlideshowTimerTask(this, handler, pageChangeListener), 7500L, 7500L);
    }

    private void stopTimer() {
        if (timer != null) {
            // A cancelled Timer cannot be reused, so the field is cleared and startTimer always
            // creates a new one.
            timer.cancel();
            timer = null;
        }
    }
}
