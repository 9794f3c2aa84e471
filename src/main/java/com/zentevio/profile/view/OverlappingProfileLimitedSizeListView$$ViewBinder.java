/*
 * Copies the avatar size dimension, converted to whole pixels, into the target's avatarSize;
 * nothing else is bound, so unbind has nothing to clear.
 */
package com.zentevio.profile.view;

import android.content.Context;
import android.content.res.Resources;

import butterknife.ButterKnife;

import com.zentevio.R;

public class OverlappingProfileLimitedSizeListView$$ViewBinder<T extends OverlappingProfileLimitedSizeListView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.avatarSize = res.getDimensionPixelSize(R.dimen.profile_overlapping_list_item_size);
  }

  @Override public void unbind(T target) {
  }
}
