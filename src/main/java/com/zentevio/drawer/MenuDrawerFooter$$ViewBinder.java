/*
 * Binds the three drawer footer buttons for a MenuDrawerFooter: bind finds each view in the
 * source, stores it in the matching field and attaches a click listener built from this binder and
 * the target; unbind clears the same three fields.
 */
package com.zentevio.drawer;

import android.view.View;

import butterknife.ButterKnife;

import o.CarClickListener;
import o.KidsClickListener;
import o.TrackMatchClickListener;

public class MenuDrawerFooter$$ViewBinder<T extends MenuDrawerFooter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field and method names are passed as the description, so a missing view is reported by
    // name instead of leaving a null field.
    view = finder.findRequiredView(source, 2131755542, "field 'kidsButton' and method 'startKidsMode'");
    target.kidsButton = view;
    view.setOnClickListener(new KidsClickListener(this, target));
    view = finder.findRequiredView(source, 2131755543, "field 'carButton' and method 'startCarMode'");
    target.carButton = view;
    view.setOnClickListener(new CarClickListener(this, target));
    view = finder.findRequiredView(source, 2131755544, "field 'trackMatchButton' and method 'startTrackMatch'");
    target.trackMatchButton = view;
    view.setOnClickListener(new TrackMatchClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.kidsButton = null;
    target.carButton = null;
    target.trackMatchButton = null;
  }
}
