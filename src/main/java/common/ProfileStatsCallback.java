package common;

import com.zentevio.profile.details.BaseProfileActivity;

/** The member's public playlist count, shown on the profile screen. */
public class ProfileStatsCallback extends LoadCallback<Integer> {

    private final BaseProfileActivity activity;

    public ProfileStatsCallback(BaseProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Integer count) {
        activity.setContentCount(count);
    }
}
