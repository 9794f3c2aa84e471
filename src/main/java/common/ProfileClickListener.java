package common;

import android.view.View;

import com.zentevio.activity.TestAmazonActivity;
import com.zentevio.profile.details.BaseProfileActivity;
import com.zentevio.profile.listenernetwork.recommendedtracks.SingleUserTracksActivity;

/**
 * A tap on the member's avatar opens their profile, once it has loaded; on the Amazon test screen, its profile button
 * asks Amazon for the profile, which the screen shows.
 */
public class ProfileClickListener implements View.OnClickListener {

    private final SingleUserTracksActivity activity;
    private final TestAmazonActivity amazonActivity;

    public ProfileClickListener(SingleUserTracksActivity activity) {
        this.activity = activity;
        this.amazonActivity = null;
    }

    public ProfileClickListener(TestAmazonActivity amazonActivity) {
        this.activity = null;
        this.amazonActivity = amazonActivity;
    }

    @Override
    public void onClick(View view) {
        if (amazonActivity != null) {
            amazonActivity.getAuthManager().getProfile(amazonActivity);
        } else if (activity.profile != null) {
            activity.startActivity(BaseProfileActivity.createIntentForProfile(activity, activity.profile));
        }
    }
}
