package common;

import com.zentevio.profile.findfriends.FindFriendsFacebookFragment;

/** Follow all (or unfollow all) ended: the rows and the follow buttons show the friends' new states. */
public class UnfollowAllCallback extends LoadCallback<Integer> {

    private final FindFriendsFacebookFragment fragment;

    public UnfollowAllCallback(FindFriendsFacebookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Integer changed) {
        refresh();
    }

    @Override
    public void onFailure(Exception error) {
        super.onFailure(error);
        refresh();
    }

    private void refresh() {
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
        if (fragment.getView() != null && fragment.friends != null) {
            fragment.updateFollowButtons(fragment.getView(), fragment.friends);
        }
    }
}
