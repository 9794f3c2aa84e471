/*
 * Wires a TopListenerTracksViewHolder to its layout. bind finds each required view in source by
 * id, casts it into the artist text, album-image list and container fields, and attaches click
 * listeners that route to playTracks and openPlaylistDetails; unbind nulls those three fields. No
 * integer resource is read here.
 */
package com.zentevio.profile.listenernetwork.recycler;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zentevio.profile.listenernetwork.view.AlbumImageLimitedSizeListView;

import common.TopDetailsClickListener;
import common.TopPlayClickListener;

public class TopListenerTracksViewHolder$$ViewBinder<T extends TopListenerTracksViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.artistsTv = finder.castView(
                (View) finder.findRequiredView(source, 2131689964, "field 'artistsTv'"),
                2131689964,
                "field 'artistsTv'");
        target.albumImagesLimitedListView = finder.castView(
                (View) finder.findRequiredView(source, 2131689992, "field 'albumImagesLimitedListView'"),
                2131689992,
                "field 'albumImagesLimitedListView'");
        // The container is kept as a plain View, so it needs no castView call.
        target.baseContainer = (View) finder.findRequiredView(source, 2131689961, "field 'baseContainer'");
        ((View) finder.findRequiredView(source, 2131689962, "method 'playTracks'"))
                .setOnClickListener(new TopPlayClickListener(this, target));
        ((View) finder.findRequiredView(source, 2131689707, "method 'openPlaylistDetails'"))
                .setOnClickListener(new TopDetailsClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        target.artistsTv = null;
        target.albumImagesLimitedListView = null;
        target.baseContainer = null;
    }
}
