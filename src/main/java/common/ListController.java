package common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Keeps a list screen that plays its content in step with the player: while attached, each
 * change of the player's state (the player's "STATE_CHANGE" broadcast) refreshes the list, so
 * the playing row shows as such.
 */
public class ListController {

    public static final String ACTION_PLAYER_STATE_CHANGED = "com.torraria.player.STATE_CHANGE";

    /** The list screen. */
    public interface Listener {
        void onDataRefresh();
    }

    private final Listener listener;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            listener.onDataRefresh();
        }
    };

    public ListController(Listener listener) {
        this.listener = listener;
    }

    public void attach(Context context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                new IntentFilter(ACTION_PLAYER_STATE_CHANGED));
    }

    public void detach(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
