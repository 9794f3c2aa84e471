/*
 * Paged slideshow that shows a progress bar until setPages supplies slides, then shows the pager
 * and advances it one page every three seconds, wrapping from the last page to the first.
 * Auto-scroll runs through one RxJava interval subscription held in autoScrollSubscription.
 * Starting it always cancels the previous subscription first, and it stops on a touch on the pager
 * or on onStop. The view must be registered as a lifecycle observer for onStart and onStop to be
 * called.
 */
package com.zentevio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.torraria.R;
import com.zentevio.AppStyleables;
import com.zentevio.reactive.RxUtils;
import com.zentevio.spotlight.SpotlightPagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;

public class SlideshowView extends FrameLayout implements androidx.lifecycle.DefaultLifecycleObserver {

    @BindView(R.id.header_text)
    TextView headerTextView;

    @BindView(R.id.indicator)
    CirclePageIndicator pageIndicator;

    @BindView(R.id.pager)
    ViewPager viewPager;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    private SpotlightPagerAdapter pagerAdapter;
    /**
     * Current interval subscription; each startAutoScroll cancels the old one before storing a new
     * one.
     */
    private Subscription autoScrollSubscription;

    /**
     * Read from attributes in the constructor but applied only when initPager runs during
     * setPages.
     */
    private int offscreenPageLimit;

    public SlideshowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideshowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_slideshow, this);
        ButterKnife.bind(this);
        readAttributes(context, attrs);
        // The progress bar shows from construction until setPages hides it.
        progressBar.setVisibility(VISIBLE);
    }

    // lifecycle callback: resume auto-scrolling
    @Override
    public void onStart(androidx.lifecycle.LifecycleOwner owner) {
        startAutoScroll();
    }

    // lifecycle callback: stop auto-scrolling
    @Override
    public void onStop(androidx.lifecycle.LifecycleOwner owner) {
        stopAutoScroll();
    }

    public void setPages(List<SpotlightPagerAdapter.SlideView> slideViews) {
        // Each call builds a fresh adapter, so new slides replace earlier ones; for example, two
        // calls with three slides each leave three pages.
        initPager();
        for (SpotlightPagerAdapter.SlideView slideView : slideViews) {
            pagerAdapter.addSlide(slideView);
        }
        progressBar.setVisibility(GONE);
        viewPager.setVisibility(VISIBLE);

        // Restarts the timer, so the first advance comes three seconds after the slides appear.
        startAutoScroll();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.SlideshowView);
        setupHeaderTextView(attributes);
        setupOffscreenPageLimit(attributes);
        attributes.recycle();
    }

    private void setupHeaderTextView(TypedArray attributes) {
        // Index 1 of the SlideshowView styleable; a missing or empty value hides the header
        // completely.
        String header = attributes.getString(1);
        if (TextUtils.isEmpty(header)) {
            headerTextView.setVisibility(GONE);
        } else {
            headerTextView.setVisibility(VISIBLE);
            headerTextView.setText(header);
        }
    }

    private void setupOffscreenPageLimit(TypedArray attributes) {
        // Index 0, defaulting to 3 when the attribute is absent.
        offscreenPageLimit = attributes.getInt(0, 3);
    }

    private void initPager() {
        pagerAdapter = new SpotlightPagerAdapter();
        // Any touch stops auto-scroll, and it stays stopped until the next onStart or setPages.
        viewPager.setOnTouchListener(this::onPagerTouch);
        viewPager.setOffscreenPageLimit(offscreenPageLimit);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);
    }

    private boolean onPagerTouch(View aView, MotionEvent motionEvent) {
        stopAutoScroll();
        // Returning false leaves the event unconsumed, so the pager still handles the swipe.
        return false;
    }

    private void startAutoScroll() {
        // Cancelling first keeps at most one interval running, so repeated onStart or setPages
        // calls do not make paging faster. The interval ticks off the main thread, and observeOn
        // with the main executor moves onTimerTick back to the UI thread, where the ViewPager may
        // be changed.
        stopAutoScroll();
        // advance to the next page on each three-second tick
        autoScrollSubscription = rx.Observable.interval(3L, TimeUnit.SECONDS)
                .observeOn(rx.schedulers.Schedulers.from(androidx.core.content.ContextCompat.getMainExecutor(getContext())))
                .subscribe(this::onTimerTick);
    }

    private void onTimerTick(Long aLong) {
        advancePage();
    }

    private void advancePage() {
        // Ticks can arrive before setPages has set an adapter, for example when onStart runs
        // first, so a missing adapter makes the tick do nothing.
        if (viewPager.getAdapter() == null) {
            return;
        }

        int pageIndex = viewPager.getCurrentItem();
        // With four pages the index goes 0, 1, 2, 3 and then wraps to 0. With one page the
        // condition is false and the pager stays on 0.
        if (pageIndex < viewPager.getAdapter().getCount() - 1) {
            viewPager.setCurrentItem(pageIndex + 1, true);
        } else {
            viewPager.setCurrentItem(0, true);
        }
    }

    private void stopAutoScroll() {
        RxUtils.unsubscribe(autoScrollSubscription);
    }
}
