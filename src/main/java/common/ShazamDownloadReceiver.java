/*
 * Passes each received download broadcast to the activity's content_list fragment.
 */
package common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentevio.R;
import com.zentevio.fragment.ContentListFragment;

/** Hands the download broadcasts on to the track matches' list (the screen's content_list fragment). */
public class ShazamDownloadReceiver extends BroadcastReceiver {

    private final Activity activity;

    public ShazamDownloadReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The fragment is looked up on every broadcast, so a list that is not attached yet is
        // skipped. The fragment with this id must be a ContentListFragment, or the cast fails.
        ContentListFragment<?> list = (ContentListFragment<?>) activity.getFragmentManager().findFragmentById(R.id.content_list);
        if (list != null) {
            list.handleDownloadStatus(context, intent);
        }
    }
}
