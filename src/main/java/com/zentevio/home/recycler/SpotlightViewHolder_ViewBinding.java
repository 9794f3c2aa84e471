/*
 * Assigns the pager, page indicator and progress bar fields of SpotlightViewHolder from required
 * views looked up by id, and unbind clears them again. The quoted field description is what Utils
 * reports when a required view is missing.
 */
package com.zentevio.home.recycler;

import android.view.View;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class SpotlightViewHolder_ViewBinding implements Unbinder {
  private SpotlightViewHolder target;

  public SpotlightViewHolder_ViewBinding(SpotlightViewHolder target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'pageIndicator'", com.viewpagerindicator.a_2.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SpotlightViewHolder target = this.target;
    // Throws on a second unbind instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.pageIndicator = null;
    target.progressBar = null;
  }
}
