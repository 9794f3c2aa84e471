package common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentevio.activity.SwitchingContentListActivity;

/**
 * Hands the download broadcasts on to a list activity: the changed content id with its state
 * (a removal of downloads names no id).
 */
public class DownloadStatusReceiver extends BroadcastReceiver {

    private final android.app.Activity activity;

    /** A list activity hears each change; another screen's lists keep their own download receivers. */
    public DownloadStatusReceiver(android.app.Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity instanceof SwitchingContentListActivity) {
            String contentId = intent.getStringExtra(BroadcastRegistrar.EXTRA_CONTENT_ID);
            ((SwitchingContentListActivity<?>) activity).onItemAction(contentId, MediaLibrary.getState(contentId, null, true));
        }
    }
}
