package common;

import android.view.View;

import com.zentevio.activity.player.PlayerBaseActivity;

/**
 * A long press on the player's album art opens the playing track's menu.
 */
public class ButtonLongClickListener implements View.OnLongClickListener {

    private final PlayerBaseActivity activity;

    public ButtonLongClickListener(PlayerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        activity.showTrackMenu();
        return true;
    }
}
