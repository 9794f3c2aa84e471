/*
 * Binds the recommended-users list view of a UserTracksViewHolder from its layout by id, failing
 * if the view is absent, and clears the field on unbind.
 */
package com.zentevio.profile.listenernetwork.recycler;

import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.profile.listenernetwork.view.RecommendedUsersLimitedSizeListView;

public class UserTracksViewHolder$$ViewBinder<T extends UserTracksViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.recommendedUsersLimitedListView = finder.castView(
                (View) finder.findRequiredView(source, 2131689986, "field 'recommendedUsersLimitedListView'"),
                2131689986,
                "field 'recommendedUsersLimitedListView'");
    }

    @Override
    public void unbind(T target) {
        target.recommendedUsersLimitedListView = null;
    }
}
