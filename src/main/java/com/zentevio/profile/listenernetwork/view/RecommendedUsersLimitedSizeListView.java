/*
 * Lists recommended users as cells that show an avatar, the display name and a formatted overlap
 * percentage. Binding tags each avatar with its position and sends its clicks here. In onClick the
 * position picks the Profile from items, and the clicked view's id picks where to go: the user's
 * profile screen, or their single-user tracks screen with the overlap passed along. Each
 * destination also sends its own analytics event.
 */
package com.zentevio.profile.listenernetwork.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zentevio.ibex.view.ProfileImageView;
import com.zentevio.profile.Profile;
import com.zentevio.profile.details.BaseProfileActivity;
import com.zentevio.profile.listenernetwork.ListenerNetworkActivity;
import com.zentevio.profile.listenernetwork.recommendedtracks.SingleUserTracksActivity;
import com.zentevio.view.LinearLimitedSizeListView;

import common.Analytics;

public class RecommendedUsersLimitedSizeListView extends LinearLimitedSizeListView<Profile> {

    /**
     * Needed for formatting strings in bindView and for starting activities in onClick.
     */
    private Context context;

    public RecommendedUsersLimitedSizeListView(Context context) {
        this(context, null, 0);
    }

    public RecommendedUsersLimitedSizeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendedUsersLimitedSizeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /** Shows every member that setData gave. */
    public void refresh() {
        setupViews(items.size());
    }

    @Override
    public int getItemLayoutId() {
        return 2130903303;
    }

    @Override
    public boolean isItemClickable() {
        return true;
    }

    @Override
    public void bindView(View itemView, Profile profile, int position) {
        ProfileImageView avatar = ButterKnife.findById(itemView, 2131689654);
        avatar.loadAvatar(profile.metadata);
        avatar.setOnClickListener(this);
        // onClick finds the profile through this tag, so every clicked view must carry an Integer
        // position tag.
        avatar.setTag(position);

        TextView nameView = ButterKnife.findById(itemView, 2131689987);
        nameView.setText(profile.getDisplayName());

        TextView artistView = ButterKnife.findById(itemView, 2131689988);
        artistView.setText(context.getString(2131231650, profile.getOverlapPercent()));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        int position = (Integer) view.getTag();
        Profile profile = items.get(position);
        // A view with neither id does nothing beyond the lookup.
        if (id == 2131689707) {
            Analytics.track(ListenerNetworkActivity.ListenerNetworkSource.SINGLE_USER_PLAYLIST.trackingEvent);
            context.startActivity(SingleUserTracksActivity.createIntentWithOverlap(context,
                    profile.getGuid(), profile.getDisplayName(), profile.getOverlapPercent()));
        } else if (id == 2131689654) {
            Analytics.track(ListenerNetworkActivity.ListenerNetworkSource.USER_AVATAR.trackingEvent);
            context.startActivity(BaseProfileActivity.createIntentForProfile(context, profile));
        }
    }
}
