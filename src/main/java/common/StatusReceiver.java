/*
 * Forwards every broadcast it receives, with its context and intent unchanged, to the list
 * fragment given at construction, whose handleDownloadStatus reads the intent.
 */
package common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentevio.fragment.ContentListFragment;

/** Hands the download broadcasts on to a list fragment. */
public class StatusReceiver extends BroadcastReceiver {

    private final ContentListFragment<?> fragment;

    public StatusReceiver(ContentListFragment<?> fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.handleDownloadStatus(context, intent);
    }
}
