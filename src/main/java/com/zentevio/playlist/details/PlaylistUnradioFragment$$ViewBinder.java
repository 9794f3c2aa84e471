package com.zentevio.playlist.details;

import android.view.View;

import butterknife.ButterKnife;

import o.UnradioShareClickListener;

/**
 * Adds only the share click on the FAB. There are no extra fields, so unbind just delegates to the
 * base binder.
 */
public class PlaylistUnradioFragment$$ViewBinder<T extends PlaylistUnradioFragment>
  extends PlaylistFragment$$ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder paramFinder, T paramT, Object paramObject)
  {
    super.bind(paramFinder, paramT, paramObject);
    View localView = (View)paramFinder.findRequiredView(paramObject, 2131689696, "method 'sharePlaylist'");
    UnradioShareClickListener localUnradioShareClickListener = new UnradioShareClickListener(this, paramT);
    localView.setOnClickListener(localUnradioShareClickListener);
  }
  
  @Override
  public void unbind(T paramT)
  {
    super.unbind(paramT);
  }
}
