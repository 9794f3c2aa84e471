package common;

import com.zentevio.profile.Profile;
import com.zentevio.profile.listenernetwork.recycler.FriendsTracksViewHolder;

import java.util.List;

/** The profiles of the friends whose tracks the row shows: their avatars. */
public class FriendsProfilesCallback extends LoadCallback<List<Profile>> {

    private final FriendsTracksViewHolder holder;

    public FriendsProfilesCallback(FriendsTracksViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(List<Profile> profiles) {
        FriendsTracksViewHolder.showProfilesFor(holder, profiles);
    }
}
