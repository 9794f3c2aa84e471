/*
 * Binds PlaylistUnradioFragment: the base binder fills all shared fields, then the fab gets a
 * share click listener; unbind has nothing to clear beyond the base fields.
 */
package com.zentevio.playlist.details;

import android.view.View;

import butterknife.ButterKnife;

import o.UnradioShareClickListener;

public class PlaylistUnradioFragment$$ViewBinder<T extends PlaylistUnradioFragment>
  extends PlaylistFragment$$ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    super.bind(finder, target, source);
    View fabView = (View)finder.findRequiredView(source, 2131689696, "method 'sharePlaylist'");
    fabView.setOnClickListener(new UnradioShareClickListener(this, target));
  }
  
  @Override
  public void unbind(T target)
  {
    super.unbind(target);
  }
}
