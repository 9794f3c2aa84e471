package common;

import android.view.View;

import com.zentevio.activity.ReferAFriendActivity;

/** A tap on the refer-a-friend screen's terms link opens the offer's terms. */
public class ReferTermsClickListener implements View.OnClickListener {

    private final ReferAFriendActivity activity;

    public ReferTermsClickListener(ReferAFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ReferAFriendActivity.triggerOpenTerms(activity);
    }
}
