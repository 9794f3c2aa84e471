package common;

import android.view.View;

import com.zentevio.profile.details.BaseProfileActivity;
import com.zentevio.profile.listenernetwork.recommendedtracks.SingleUserTracksActivity;

/** A tap on the member's avatar opens their profile, once it has loaded. */
public class ProfileClickListener implements View.OnClickListener {

    private final SingleUserTracksActivity activity;

    public ProfileClickListener(SingleUserTracksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.profile != null) {
            activity.startActivity(BaseProfileActivity.createIntentForProfile(activity, activity.profile));
        }
    }
}
