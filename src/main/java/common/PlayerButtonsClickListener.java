package common;

import android.view.View;

import com.zentevio.activity.player.LiveRadioPlayerActivity;

/** The live radio player's buttons bar: a tap shows the playing station's menu. */
public class PlayerButtonsClickListener implements View.OnClickListener {

    private final LiveRadioPlayerActivity activity;

    public PlayerButtonsClickListener(LiveRadioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LiveRadioPlayerActivity.triggerNowPlaying(activity);
    }
}
