package common;

import android.view.View;

import com.zentevio.activity.player.PlayerBaseActivity;

/**
 * A tap on the player's album art shows or hides the track's time.
 */
public class ButtonClickListener implements View.OnClickListener {

    private final PlayerBaseActivity activity;

    public ButtonClickListener(PlayerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.updateSleepTimer();
    }
}
