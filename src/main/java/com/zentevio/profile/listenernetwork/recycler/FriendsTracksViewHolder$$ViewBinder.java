/*
 * Wires a FriendsTracksViewHolder to its inflated layout. bind finds each required view in source
 * by id, casts it into the matching holder field, attaches click listeners that route to
 * playTracks and openPlaylistDetails, and reads an integer resource into maxFriendsToShow. unbind
 * then clears the three view fields.
 */
package com.zentevio.profile.listenernetwork.recycler;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zentevio.profile.view.OverlappingProfileLimitedSizeListView;

import common.FriendsDetailsClickListener;
import common.FriendsPlayClickListener;

public class FriendsTracksViewHolder$$ViewBinder<T extends FriendsTracksViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the quoted description when the id is absent from source, so
        // every bound view must exist in the layout.
        target.artistsTv = finder.castView(
                (View) finder.findRequiredView(source, 2131689964, "field 'artistsTv'"),
                2131689964,
                "field 'artistsTv'");
        target.friendsListView = finder.castView(
                (View) finder.findRequiredView(source, 2131689963, "field 'friendsListView'"),
                2131689963,
                "field 'friendsListView'");
        target.baseContainer = (View) finder.findRequiredView(source, 2131689961, "field 'baseContainer'");
        ((View) finder.findRequiredView(source, 2131689962, "method 'playTracks'"))
                .setOnClickListener(new FriendsPlayClickListener(this, target));
        ((View) finder.findRequiredView(source, 2131689707, "method 'openPlaylistDetails'"))
                .setOnClickListener(new FriendsDetailsClickListener(this, target));
        // Read through the source's context resources, so the value follows the current
        // configuration; unbind leaves it alone because it is a plain int, not a view reference.
        target.maxFriendsToShow = finder.getContext(source).getResources().getInteger(2131427328);
    }

    @Override
    public void unbind(T target) {
        target.artistsTv = null;
        target.friendsListView = null;
        target.baseContainer = null;
    }
}
