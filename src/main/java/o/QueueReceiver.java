package o;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentevio.fragment.RadioTunerFragment;

/**
 * Reloads the radio tuner's tracks when the queue or the track changes.
 */
public class QueueReceiver extends BroadcastReceiver {

    private final RadioTunerFragment fragment;

    public QueueReceiver(RadioTunerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.refreshList(true);
    }
}
