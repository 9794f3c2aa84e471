/*
 * Adds the home screen's recycler view and slideshow on top of the collapsing toolbar bindings,
 * and clears them before the parent's fields.
 */
package com.zentevio.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.home.recycler.HomeRecyclerView;
import com.zentevio.home.slideshow.HomeSlideshow;

public class HomeScreenActivity_ViewBinding extends CollapsingToolbarActivity_ViewBinding {
  private HomeScreenActivity target;

  @UiThread
  public HomeScreenActivity_ViewBinding(HomeScreenActivity target, View source) {
    // The parent binds the toolbar views first; it keeps its own reference to the same target.
    super(target, source);

    this.target = target;

    target.homeRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'homeRecyclerView'", HomeRecyclerView.class);
    target.homeSlideshow = Utils.findRequiredViewAsType(source, R.id.slideshow, "field 'homeSlideshow'", HomeSlideshow.class);
  }

  @Override
  public void unbind() {
    HomeScreenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeRecyclerView = null;
    target.homeSlideshow = null;

    // Called last, so both this and the parent check for a repeated unbind against their own
    // target reference.
    super.unbind();
  }
}
