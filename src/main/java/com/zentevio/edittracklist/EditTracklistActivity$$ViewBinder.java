/*
 * Reads the toolbar right-padding dimension, as a pixel size, into paddingToolbarRight; unbind has
 * nothing to clear because only an int is set.
 */
package com.zentevio.edittracklist;

import android.content.Context;
import android.content.res.Resources;

import butterknife.ButterKnife;

public class EditTracklistActivity$$ViewBinder<T extends EditTracklistActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.paddingToolbarRight = res.getDimensionPixelSize(2131362159);
  }

  @Override public void unbind(T target) {

  }
}
