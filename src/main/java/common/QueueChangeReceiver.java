package common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentevio.fragment.ContentListFragment;

/**
 * The queue screen's (QueueFragment's) receiver of the player's QUEUE_CHANGED broadcast: the list
 * loads the queue again, as it now stands.
 */
public class QueueChangeReceiver extends BroadcastReceiver {

    private final ContentListFragment<?> fragment;

    public QueueChangeReceiver(ContentListFragment<?> fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.refreshList(false);
    }
}
