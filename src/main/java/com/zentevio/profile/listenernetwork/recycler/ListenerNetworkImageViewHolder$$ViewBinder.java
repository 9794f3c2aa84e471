/*
 * Binds the cover image view of a ListenerNetworkImageViewHolder from its layout when the row is
 * created, and clears that field on unbind so the holder drops the view.
 */
package com.zentevio.profile.listenernetwork.recycler;

import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.ibex.view.RhapsodyImageView;

public class ListenerNetworkImageViewHolder$$ViewBinder<T extends ListenerNetworkImageViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.imageView = finder.castView((View) finder.findRequiredView(source, 2131689587,
                "field 'imageView'"), 2131689587, "field 'imageView'");
    }

    @Override
    public void unbind(T target) {
        target.imageView = null;
    }
}
