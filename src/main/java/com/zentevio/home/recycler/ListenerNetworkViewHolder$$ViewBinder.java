/*
 * Looks up the required listenerNetworkView in source, casts it to ListenerNetworkView and stores
 * it on the holder. unbind sets the field back to null.
 */
package com.zentevio.home.recycler;

import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.R;
import com.zentevio.profile.listenernetwork.view.ListenerNetworkView;

public class ListenerNetworkViewHolder$$ViewBinder<T extends ListenerNetworkViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // castView fails if the view at this id is not a ListenerNetworkView.
        target.listenerNetworkView = (ListenerNetworkView) finder.castView((View) finder.findRequiredView(source, R.id.listenerNetworkView, "field 'listenerNetworkView'"), R.id.listenerNetworkView, "field 'listenerNetworkView'");
    }

    @Override
    public void unbind(T target) {
        target.listenerNetworkView = null;
    }
}
