/*
 * Unbinder for SlideshowView that finds the header text, pager, progress bar and page indicator in
 * source with a type check on each, so a missing or mistyped id fails during binding. unbind
 * clears these four fields once and throws on a repeated call. It does not touch the auto-scroll
 * subscription, which SlideshowView stops itself.
 */
package com.zentevio.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.viewpagerindicator.CirclePageIndicator;

public class SlideshowView_ViewBinding implements Unbinder {

    private SlideshowView target;

    public SlideshowView_ViewBinding(SlideshowView target, View source) {
        this.target = target;

        target.headerTextView = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'headerTextView'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'pageIndicator'", CirclePageIndicator.class);
    }

    @Override
    public void unbind() {
        SlideshowView target = this.target;
        // Catches a second unbind, which is possible because target is nulled just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerTextView = null;
        target.viewPager = null;
        target.progressBar = null;
        target.pageIndicator = null;
    }
}
