/*
 * ButterKnife binder for HomeScreenActivity. bind looks up the required recycler_view and casts it
 * into the homeRecyclerView field, and unbind sets that field back to null.
 */
package com.zentevio.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.R;
import com.zentevio.home.recycler.HomeRecyclerView;

public class HomeScreenActivity$$ViewBinder<T extends HomeScreenActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails, quoting the field description, when the layout has no view with this
    // id.
    target.homeRecyclerView = (HomeRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'homeRecyclerView'"), R.id.recycler_view, "field 'homeRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.homeRecyclerView = null;
  }
}
