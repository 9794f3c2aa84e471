/*
 * Binds HeaderListenerNetworkViewHolder's listenerNetworkView field to the required
 * layout_recommended view, cast to ListenerNetworkView. unbind sets that field back to null.
 */
package com.zentevio.home.recycler;

import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.profile.listenernetwork.view.ListenerNetworkView;

import com.zentevio.R;

public class HeaderListenerNetworkViewHolder$$ViewBinder<T extends HeaderListenerNetworkViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The finder fails when the layout lacks this ID and names the field in its message.
    view = finder.findRequiredView(source, R.id.layout_recommended, "field 'listenerNetworkView'");
    target.listenerNetworkView = finder.castView(view, R.id.layout_recommended, "field 'listenerNetworkView'");
  }

  @Override public void unbind(T target) {
    target.listenerNetworkView = null;
  }
}
