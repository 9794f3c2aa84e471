package common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Follows the download state of a list's container (an album, a playlist; null for a list of
 * loose tracks) once started: its receiver keeps the state of the content that the download
 * broadcasts name.
 */
public class ReceiverHelper {

    private final String contextId;
    private final boolean owned;
    private Context context;
    private BroadcastReceiver receiver;
    private SearchState state;

    public ReceiverHelper(String contextId, boolean owned) {
        this.contextId = contextId;
        this.owned = owned;
        this.state = MediaLibrary.getState(contextId, contextId, owned);
    }

    public BroadcastReceiver createReceiver(Context context) {
        this.context = context.getApplicationContext();
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String contentId = intent.getStringExtra(BroadcastRegistrar.EXTRA_CONTENT_ID);
                if (contextId == null || contextId.equals(contentId)) {
                    state = MediaLibrary.getState(contentId, contextId, owned);
                }
            }
        };
        return receiver;
    }

    public void start() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                    new IntentFilter(BroadcastRegistrar.ACTION_DOWNLOAD_STATUS_CHANGED));
        }
    }
}
