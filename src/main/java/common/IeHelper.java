package common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zentevio.util.dependencies.AppDependencies;

/**
 * The list fragments' tie to the player (what {@link ListController} is for list activities):
 * while registered, each change of the player's state tells the list that its data changed.
 */
public class IeHelper {

    /** The list fragment. */
    public interface Listener {
        void onDataUpdated();

        ReceiverHelper obtainReceiverHelper(String contextId, boolean owned);
    }

    private final Listener listener;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            listener.onDataUpdated();
        }
    };

    public IeHelper(Listener listener) {
        this.listener = listener;
    }

    public void register(AppDependencies dependencies) {
        LocalBroadcastManager.getInstance(dependencies.getApplicationContext()).registerReceiver(receiver,
                new IntentFilter(ListController.ACTION_PLAYER_STATE_CHANGED));
    }

    public void unregister(AppDependencies dependencies) {
        LocalBroadcastManager.getInstance(dependencies.getApplicationContext()).unregisterReceiver(receiver);
    }
}
