/*
 * Shows one user row in the find-friends list: real name, screen name, avatar and a follow toggle
 * icon. bindItem casts the bound object to Profile and fills the views. The toggle's click passes
 * the currently bound item to the adapter's follow listener, so one listener set at construction
 * serves every profile the holder is reused for.
 */
package com.zentevio.profile.findfriends;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.ibex.view.ProfileImageView;
import com.zentevio.profile.Profile;
import com.zentevio.recycler.BaseViewHolder;

import androidx.core.content.ContextCompat;

import com.zentevio.profile.ProfileConnectivity;

class FindFriendsViewHolder extends BaseViewHolder {
    @BindView(R.id.profile_image)
    ProfileImageView profileImageView;
    @BindView(R.id.text_real_name)
    TextView realNameView;
    @BindView(R.id.text_screenname)
    TextView screenNameView;
    @BindView(R.id.btn_follow_unfollow)
    ImageView btnFollowToggle;

    FindFriendsViewHolder(LayoutInflater inflater, ViewGroup parent, FindFriendsAdapter.FollowClickListener listener) {
        super(inflater, parent, R.layout.list_item_friend_profile);

        // btnFollowToggle must already be set when the super constructor returns; a null field
        // here throws NullPointerException.
        btnFollowToggle.setOnClickListener(view -> handleFollowClick(listener, view));
    }

    private void handleFollowClick(FindFriendsAdapter.FollowClickListener listener, View view) {
        // Reads item at click time rather than capturing a profile, so the click refers to the
        // profile bound most recently; a non-Profile item makes the cast throw.
        listener.onFollow((Profile) item);
    }

    @Override protected void bindItem(Object profile) {
        bind((Profile) profile);
    }

    protected void bind(Profile profile) {
        realNameView.setText(profile.profileMetadata.realName);
        screenNameView.setText(profile.getName());
        profileImageView.loadAvatar(profile.profileMetadata);
        updateFollowState(profile.isFollowedByUser());
    }

    void updateFollowState(boolean isFollowed) {
        // The follow toggle is hidden for the user's own profile
        if (item != null && ProfileConnectivity.isCurrentUser(((Profile) item).getId())) {
            btnFollowToggle.setVisibility(View.GONE);
            return;
        }
        btnFollowToggle.setVisibility(View.VISIBLE);

        // Only the icon differs between the two states; the background is the same circle drawable
        // in both.
        if (isFollowed) {
            btnFollowToggle.setImageResource(R.drawable.ic_follow_active);
            btnFollowToggle.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_icon_background));
        } else {
            btnFollowToggle.setImageResource(R.drawable.ic_follow);
            btnFollowToggle.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_icon_background));
        }
    }
}
