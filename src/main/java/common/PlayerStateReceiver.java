package common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentevio.activity.player.LiveRadioPlayerActivity;

/** The live radio player's receiver of the player's state, track and queue broadcasts: the screen shows them. */
public class PlayerStateReceiver extends BroadcastReceiver {

    private final LiveRadioPlayerActivity activity;

    public PlayerStateReceiver(LiveRadioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LiveRadioPlayerActivity.refreshViewsFor(activity);
    }
}
