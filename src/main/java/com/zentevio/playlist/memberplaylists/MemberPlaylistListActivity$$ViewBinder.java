/*
 * Fills a MemberPlaylistListActivity's list padding and divider fields from dimension and drawable
 * resources, reached through the context of the bound source; unbind leaves the fields as they
 * are.
 */
package com.zentevio.playlist.memberplaylists;

import android.content.Context;
import android.content.res.Resources;

import butterknife.ButterKnife;

import com.zentevio.R;

public class MemberPlaylistListActivity$$ViewBinder<T extends MemberPlaylistListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    // Dimensions are converted to whole pixels, so a fractional size is rounded to an int.
    target.paddingSide = res.getDimensionPixelSize(R.dimen.list_side_padding);
    target.paddingTop = res.getDimensionPixelSize(R.dimen.list_top_padding);
    target.paddingBottom = res.getDimensionPixelSize(R.dimen.list_bottom_padding);
    target.divider = res.getDrawable(R.drawable.generic_divider);
  }

  @Override public void unbind(T target) {
  }
}
