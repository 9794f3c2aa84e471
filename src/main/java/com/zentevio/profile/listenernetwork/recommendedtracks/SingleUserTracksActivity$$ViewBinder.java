package com.zentevio.profile.listenernetwork.recommendedtracks;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * @See SingleUserTracksActivity
 */
public class SingleUserTracksActivity$$ViewBinder<T extends SingleUserTracksActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Required view: the layout inflated in createHeaderView must contain this ID, or binding
   * fails.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, 2131689988, "field 'overlapPercentView'");
    target.overlapPercentView = (TextView) finder.castView(view, 2131689988, "field 'overlapPercentView'");
  }

  @Override public void unbind(T target) {
    target.overlapPercentView = null;
  }
}
