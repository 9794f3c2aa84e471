/*
 * Adds a profile avatar and name to the normal track row. The profile comes in through setProfile.
 * bind draws the track part through the parent class and then shows or hides the profile views.
 * While the profile views are shown, tapping either the avatar or the name opens the profile
 * screen for that profile from whichever activity is current.
 */
package com.zentevio.tracklist;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.activity.ActivityContext;
import com.zentevio.activity.BaseActivity;
import com.zentevio.content.Track;
import com.zentevio.ibex.view.ProfileImageView;
import com.zentevio.profile.Profile;
import com.zentevio.profile.details.OtherProfileActivity;
import com.zentevio.recycler.ContentAdapter;

class TrackFromUserViewHolder extends TrackViewHolder {

    @BindView(R.id.profile_image)
    ProfileImageView profileImageView;
    @BindView(R.id.profile_name)
    TextView profileNameView;

    /**
     * This field is read only when bind runs, so it must be set before bind for that pass to show
     * it. A null value, Profile.EMPTY, or a profile whose details are not visible all hide the
     * profile views.
     */
    private Profile profile;

    TrackFromUserViewHolder(View itemView, ContentAdapter contentAdapter) {
        super(itemView, contentAdapter);
    }

    void setProfile(Profile profile) {
        this.profile = profile;
    }

    @Override
    public void bind(Track track) {
        super.bind(track);
        // This runs after super.bind so the track views are filled first. Because the profile
        // views are refreshed on every bind, a recycled holder that gets no profile has its old
        // avatar and name hidden.
        updateProfileViews();
    }

    private void updateProfileViews() {
        if (profile == null || profile == Profile.EMPTY || !profile.details.isVisible()) {
            // INVISIBLE rather than GONE keeps the views' space in the layout, so rows without a
            // profile keep the same shape as rows with one.
            profileNameView.setVisibility(View.INVISIBLE);
            profileImageView.setVisibility(View.INVISIBLE);
            return;
        }
        profileNameView.setVisibility(View.VISIBLE);
        profileImageView.setVisibility(View.VISIBLE);

        final String profileName = profile.getName();
        // The avatar and the name share one listener. It reads the profile field and the current
        // activity when it is clicked, not when it is created.
        View.OnClickListener profileClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityContext activity = BaseActivity.getCurrentActivity();
                BaseActivity.getCurrentActivity().startActivity(OtherProfileActivity.createIntent(activity, profile));
            }
        };
        profileImageView.load(profile.details);
        profileImageView.setOnClickListener(profileClickListener);
        profileNameView.setText(profileName);
        profileNameView.setOnClickListener(profileClickListener);
    }

    /**
     * Returns the layout for this holder, which is separate from the plain track layout that
     * TrackViewHolder.getLayoutId returns.
     */
    public static int getFromUserLayoutId() {
        return R.layout.list_item_track_from_user;
    }
}
