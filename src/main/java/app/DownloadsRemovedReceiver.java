package app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentevio.activity.radio.MyStationsActivity;

/**
 * Removed downloads change which stations My Stations lists offline, so the list starts over.
 */
public class DownloadsRemovedReceiver extends BroadcastReceiver {

    private final MyStationsActivity activity;

    public DownloadsRemovedReceiver(MyStationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MyStationsActivity.setLoadingState(activity, true);
    }
}
