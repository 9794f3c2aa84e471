package app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentevio.util.Logger;

/**
 * Stand-in for the marketing push SDK's registration receiver, which this build doesn't carry: it
 * takes the push registrations and messages handed on to it and notes them.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("PushReceiver", "Push intent " + intent.getAction());
    }
}
