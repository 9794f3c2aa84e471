package common;

import com.zentevio.profile.Profile;
import com.zentevio.profile.listenernetwork.recommendedtracks.SingleUserTracksActivity;

/** The member's taste overlap with the signed-in one: its percent shows in the header. */
public class OverlapFetchCallback extends LoadCallback<Profile> {

    private final SingleUserTracksActivity activity;

    public OverlapFetchCallback(SingleUserTracksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Profile profile) {
        activity.overlapPercent = profile.getOverlapPercent();
        activity.updateOverlapText();
    }
}
