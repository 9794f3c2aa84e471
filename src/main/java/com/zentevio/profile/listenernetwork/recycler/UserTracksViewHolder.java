/*
 * Holds the recommended-users row, whose list view shows whatever profiles the recycler view
 * passes in; unlike the other rows, it loads no data itself.
 */
package com.zentevio.profile.listenernetwork.recycler;

import android.view.View;

import butterknife.Bind;

import com.zentevio.R;
import com.zentevio.profile.Profile;
import com.zentevio.profile.listenernetwork.view.RecommendedUsersLimitedSizeListView;

import java.util.List;

import com.zentevio.recycler.BaseViewHolder;

public class UserTracksViewHolder extends BaseViewHolder {

    @Bind(2131689986)
    RecommendedUsersLimitedSizeListView recommendedUsersLimitedListView;

    public UserTracksViewHolder(View itemView) {
        super(itemView);
    }

    public void setProfiles(List<Profile> profiles) {
        recommendedUsersLimitedListView.setData(profiles);
        // No cap applies: setupViews gets the full list size, so 7 profiles give 7, an empty list
        // gives 0, and a null list throws on size().
        recommendedUsersLimitedListView.setupViews(profiles.size());
    }
}
