/*
 * Walks the user through a paged what's-new tour with an animated title above the pages. The next
 * button advances one page or, on the last page, closes the tour and records it as shown. The back
 * key steps back one page until the first, and leaving with back also records the tour as shown. A
 * page-change listener, attached only between onResume and onPause, switches the title between two
 * strings depending on whether the selected page is the last.
 */
package com.zentevio.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zentevio.R;
import com.zentevio.view.pager.whatsnew.WhatsNewPager;

import whatsnew.WhatsNewSettings;

public class WhatsNewActivity extends BaseActivity {
    @Bind({R.id.header_container})
    public View headerContainer;
    @Bind({R.id.buttons_container})
    public View buttonsContainer;
    WhatsNewPager pager;
    TextSwitcher titleSwitcher;
    private ViewPager.OnPageChangeListener pageListener;
    /**
     * Builds the centered, full-width text views the title switcher alternates between; it must be
     * set before any text is assigned.
     */
    private ViewSwitcher.ViewFactory viewFactory = new ViewSwitcher.ViewFactory() {
        @Override
        public View makeView() {
            TextView creatingTitleSwitcherView = new TextView(WhatsNewActivity.this);
            creatingTitleSwitcherView.setTextAppearance(WhatsNewActivity.this,
                    2132083605);

            creatingTitleSwitcherView.setGravity(Gravity.CENTER);
            creatingTitleSwitcherView
                    .setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT));

            return creatingTitleSwitcherView;
        }
    };

    private void goToNextPage() {
        this.pager.showNextPage();
    }

    private void onNextClicked(View view) {
        handleNext();
    }

    /**
     * setCurrentText sets the starting title without running the animations, which only play on
     * later setText calls from the page listener.
     */
    private void setupTitleSwitcher() {
        this.titleSwitcher.setFactory(this.viewFactory);
        Animation inAnimation = AnimationUtils.loadAnimation(this, 2130772053);
        Animation outAnimation = AnimationUtils.loadAnimation(this, 2130772030);

        this.titleSwitcher.setInAnimation(inAnimation);
        this.titleSwitcher.setOutAnimation(outAnimation);
        if (this.pager.isOnLastPage()) {
            this.titleSwitcher.setCurrentText(getString(2132017827));
        } else {
            this.titleSwitcher.setCurrentText(getString(2132018122));
        }
    }

    /**
     * Records the tour as shown; this method and onBackPressed are the only places here that set
     * the flag.
     */
    void finishAndMarkSeen() {
        finish();
        WhatsNewSettings.setShown(true);
    }

    /**
     * Protected and non-final, so a subclass can supply another layout and pager id.
     */
    protected int getLayoutId() {
        return 2131558788;
    }

    protected int getPagerId() {
        return R.id.whatsnew_viewpager;
    }

    void handleNext() {
        if (this.pager.isOnLastPage()) {
            finishAndMarkSeen();
        } else {
            goToNextPage();
        }
    }

    @Override
    public void onBackPressed() {
        WhatsNewSettings.setShown(true);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        this.pager = (WhatsNewPager) findViewById(getPagerId());
        this.titleSwitcher = (TextSwitcher) findViewById(R.id.header_row_text);
        this.pageListener = new PageChangeListener();
        setupTitleSwitcher();
        findViewById(R.id.next_btn).setOnClickListener(
                view -> onNextClicked(view));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on any page after the first moves one page back and consumes the key; on the first
        // page, and for every other key, normal handling applies.
        if (keyCode != KeyEvent.KEYCODE_BACK || this.pager.getCurrentPageIndex() <= 0) {
            return super.onKeyDown(keyCode, event);
        }
        this.pager.showPreviousPage();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removed on pause and re-added on resume, so the listener is attached once while the
        // screen is visible and title changes happen only then.
        this.pager.removePageChangeListener(this.pageListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.pager.addPageChangeListener(this.pageListener);
    }

    @Override
    protected boolean shouldNotShowMiniPlayer() {
        return true;
    }

    @Override
    public boolean shouldShowBottomNav() {
        return false;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        private PageChangeListener() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageSelected(int position) {
            // Uses the same two strings as setupTitleSwitcher, but setText here animates the
            // change.
            if (WhatsNewActivity.this.pager.isLastPage(position)) {
                WhatsNewActivity.this.titleSwitcher.setText(WhatsNewActivity.this.getString(2132017827));
            } else {
                WhatsNewActivity.this.titleSwitcher
                        .setText(WhatsNewActivity.this.getString(2132018122));
            }
        }
    }
}
