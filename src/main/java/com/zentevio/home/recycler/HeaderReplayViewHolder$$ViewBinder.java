/*
 * Binds HeaderReplayViewHolder's replaySlideshow field to the required layout_replay_slideshow
 * view, cast to ReplaySlideshow. unbind nulls the field.
 */
package com.zentevio.home.recycler;

import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.view.ReplaySlideshow;

import com.zentevio.R;

public class HeaderReplayViewHolder$$ViewBinder<T extends HeaderReplayViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_replay_slideshow, "field 'replaySlideshow'");
    target.replaySlideshow = finder.castView(view, R.id.layout_replay_slideshow, "field 'replaySlideshow'");
  }

  @Override public void unbind(T target) {
    target.replaySlideshow = null;
  }
}
