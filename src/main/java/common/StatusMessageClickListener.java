package common;

import android.view.View;

import com.zentevio.activity.player.LiveRadioPlayerActivity;

/** The live radio player's status line ("tap to play"): a tap plays the station on and shows the new state. */
public class StatusMessageClickListener implements View.OnClickListener {

    private final LiveRadioPlayerActivity activity;

    public StatusMessageClickListener(LiveRadioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LiveRadioPlayerActivity.getStateHelper(activity).resume(activity);
        LiveRadioPlayerActivity.refreshViewsFor(activity);
    }
}
