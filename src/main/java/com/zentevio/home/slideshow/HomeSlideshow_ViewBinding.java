/*
 * ButterKnife binder for HomeSlideshow. The constructor finds the pager, indicator and progress
 * bar by id in the source view and assigns them to the target's package-private fields. A required
 * id missing from the layout fails with the quoted field description. unbind nulls those fields
 * and its own target reference, so a second call throws IllegalStateException.
 */
package com.zentevio.home.slideshow;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class HomeSlideshow_ViewBinding implements Unbinder {
    private HomeSlideshow target;

    public HomeSlideshow_ViewBinding(HomeSlideshow target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.home_slideshow_pager, "field 'viewPager'", ViewPager.class);
        target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'pageIndicator'", com.viewpagerindicator.a_2.class);
        target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    }

    @Override
    public void unbind() {
        HomeSlideshow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.pageIndicator = null;
        target.progressBar = null;
    }
}
