/*
 * Fills TagLayout's two margin fields with pixel sizes from dimension resources; there are no
 * views to release, so unbind does nothing.
 */
package com.zentevio.view.tag;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.prirara.torraria.R;

public class TagLayout_ViewBinding implements Unbinder {
  @Deprecated
  public TagLayout_ViewBinding(TagLayout target, View source) {
    // Delegates to the context constructor, using the source view's context.
    this(target, source.getContext());
  }

  public TagLayout_ViewBinding(TagLayout target, Context context) {
    Resources res = context.getResources();
    target.tagMarginTopBottom = res.getDimensionPixelSize(R.dimen.padding_xsmall);
    target.tagMarginSides = res.getDimensionPixelSize(R.dimen.padding_xxsmall);
  }

  @Override
  public void unbind() {
  }
}
