package common;

import com.zentevio.profile.Profile;
import com.zentevio.profile.listenernetwork.recommendedtracks.SingleUserTracksActivity;

/** The member whose tracks the screen lists: shown in its header. */
public class ProfileFetchCallback extends LoadCallback<Profile> {

    private final SingleUserTracksActivity activity;

    public ProfileFetchCallback(SingleUserTracksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Profile profile) {
        activity.showProfile(profile);
    }
}
