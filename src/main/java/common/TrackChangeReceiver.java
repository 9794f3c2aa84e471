package common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentevio.activity.RadioTunerActivity;

/**
 * Closes the radio tuner when the track or queue changes and no station plays any more.
 */
public class TrackChangeReceiver extends BroadcastReceiver {

    private final RadioTunerActivity activity;

    public TrackChangeReceiver(RadioTunerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!activity.getPlaybackController().isRadio()) {
            activity.finish();
        }
    }
}
