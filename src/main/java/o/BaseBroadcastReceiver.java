package o;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentevio.util.Logger;

/**
 * Base of the app's broadcast receivers: notes each broadcast it is handed.
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(getClass().getSimpleName(), "Received " + intent.getAction());
    }
}
