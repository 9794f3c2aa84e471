/*
 * Wires click handling for the radio hub header: bind looks up three required views by ID and
 * gives each a listener holding this binder and the target fragment. A missing view makes the
 * required lookup fail, and unbind clears nothing, so listeners stay on the views.
 */
package com.zentevio.fragment;

import android.view.View;

import butterknife.ButterKnife;

import common.OpenHistoryListener;
import common.OpenStationsListener;
import common.OpenCreateStationListener;

public class RadioHubFragment$$ViewBinder<T extends RadioHubFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131755763, "method 'openStations'");
    view.setOnClickListener(new OpenStationsListener(this, target));
    view = finder.findRequiredView(source, 2131755764, "method 'openHistory'");
    view.setOnClickListener(new OpenHistoryListener(this, target));
    view = finder.findRequiredView(source, 2131755762, "method 'openCreateStation'");
    view.setOnClickListener(new OpenCreateStationListener(this, target));
  }

  @Override
  public void unbind(T target) {
  }
}
