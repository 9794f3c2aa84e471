package o;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentevio.fragment.RadioHomeFragment;

/** The radio home's receiver of the member's new live radio location: the live stations load again. */
public class LocationReceiver extends BroadcastReceiver {

    private final LiveRadioProvider provider;

    public LocationReceiver(RadioHomeFragment fragment, LiveRadioProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        provider.reload();
    }
}
