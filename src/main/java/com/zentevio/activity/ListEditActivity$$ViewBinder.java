/*
 * ButterKnife uses this binder while ListEditActivity.onCreate binds; it reads one dimension
 * resource in pixels into paddingToolbarRight, and unbinding leaves the target as it is.
 */
package com.zentevio.activity;

import android.content.Context;

import butterknife.ButterKnife;

public class ListEditActivity$$ViewBinder<T extends ListEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Context context = finder.getContext(source);
    target.paddingToolbarRight = context.getResources().getDimensionPixelSize(2131296541);
  }

  @Override
  public void unbind(final T target) {
  }
}
