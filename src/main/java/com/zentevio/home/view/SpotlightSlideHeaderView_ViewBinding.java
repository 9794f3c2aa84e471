/*
 * Fills and clears the header view's title field; the constructor fails if the source has no
 * matching TextView, and unbind nulls the target first so a second call throws instead of silently
 * repeating.
 */
package com.zentevio.home.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SpotlightSlideHeaderView_ViewBinding implements Unbinder {
  private SpotlightSlideHeaderView target;

  @UiThread
  public SpotlightSlideHeaderView_ViewBinding(SpotlightSlideHeaderView target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpotlightSlideHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
  }
}
