package common;

import com.zentevio.activity.ReferAFriendActivity;

/** The member's referral link: shared with the screen's message. */
public class ReferralLinkCallback extends LoadCallback<String> {

    private final ReferAFriendActivity activity;

    public ReferralLinkCallback(ReferAFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String link) {
        ReferAFriendActivity.triggerShareMessage(activity, link);
    }
}
