package app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import common.LocationFilter;

/**
 * The member's live radio location, kept on the device: the country, state and city that the
 * location selector saved. Saving it tells the app's screens (BROADCAST_LOCATION_CHANGED).
 */
public final class LiveRadioLocation {

    public static final String BROADCAST_LOCATION_CHANGED = "com.prirara.radio.LiveRadioLocation.BROADCAST_LOCATION_CHANGED";
    private static final String PREFS = "live_radio_location";

    private LiveRadioLocation() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Whether a location was saved (it has a country at least). */
    public static boolean isSet(Context context) {
        return getFilter(context).country != null;
    }

    public static LocationFilter getFilter(Context context) {
        SharedPreferences prefs = prefs(context);
        return new LocationFilter(prefs.getString("country", null), prefs.getString("state", null),
                prefs.getString("city", null));
    }

    /** The saved place's narrowest part (its city, else its state, else its country). */
    public static String getDisplayName(Context context) {
        return getFilter(context).getDisplayName();
    }

    public static void save(Context context, String country, String state, String city) {
        prefs(context).edit().putString("country", country).putString("state", state).putString("city", city).apply();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(BROADCAST_LOCATION_CHANGED));
    }
}
