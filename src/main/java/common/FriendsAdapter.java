/*
 * Backs the find-friends list with the fragment's profile list, one row per profile: real name,
 * screen name, avatar and a follow button whose icon shows the current state. A button tap follows
 * or unfollows through FollowActions. When the change completes, all rows and the fragment's
 * follow buttons are redrawn from the same list.
 */
package common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.ibex.view.ProfileImageView;
import com.zentevio.profile.FollowActions;
import com.zentevio.profile.Profile;
import com.zentevio.profile.findfriends.FindFriendsFacebookFragment;

import java.util.List;

/** Find friends' Facebook friends who are members: picture, names, and a follow button each. */
public class FriendsAdapter extends BaseAdapter {

    private final FindFriendsFacebookFragment fragment;
    private final List<Profile> friends;

    public FriendsAdapter(FindFriendsFacebookFragment fragment, List<Profile> friends) {
        this.fragment = fragment;
        this.friends = friends;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Profile getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids move when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; each view set below is rewritten, so those show this friend
        // rather than the previous one.
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_friend_profile, parent, false);
        final Profile friend = getItem(position);
        ((TextView) row.findViewById(R.id.text_real_name)).setText(friend.profileMetadata.realName);
        ((TextView) row.findViewById(R.id.text_screenname)).setText(friend.getScreenName());
        ((ProfileImageView) row.findViewById(R.id.profile_image)).loadAvatar(friend.profileMetadata);
        ImageView follow = row.findViewById(R.id.btn_follow_unfollow);
        follow.setImageResource(friend.isFollowedByUser() ? R.drawable.ic_follow_active : R.drawable.ic_follow);
        follow.setBackgroundResource(R.drawable.circle_icon_background);
        // The listener captures this row's friend, replacing whatever a recycled row held.
        follow.setOnClickListener(view -> toggleFollow(friend));
        return row;
    }

    private void toggleFollow(Profile friend) {
        // The choice uses the state at tap time. A followed friend is unfollowed and anyone else
        // followed, and only a follow is tracked.
        if (friend.isFollowedByUser()) {
            FollowActions.unfollow(fragment.getActivity(), friend, changed -> followChanged());
        } else {
            Analytics.track(FindFriendsFacebookFragment.FacebookAction.FOLLOW_USER.event);
            FollowActions.follow(fragment.getActivity(), friend, changed -> followChanged());
        }
    }

    private void followChanged() {
        notifyDataSetChanged();
        // Follow buttons are updated only while the fragment has a view.
        if (fragment.getView() != null) {
            fragment.updateFollowButtons(fragment.getView(), friends);
        }
    }
}
