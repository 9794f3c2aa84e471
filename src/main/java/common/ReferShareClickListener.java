package common;

import android.view.View;

import com.zentevio.activity.ReferAFriendActivity;

/** A tap on the refer-a-friend screen's share button starts the share. */
public class ReferShareClickListener implements View.OnClickListener {

    private final ReferAFriendActivity activity;

    public ReferShareClickListener(ReferAFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ReferAFriendActivity.triggerShare(activity);
    }
}
