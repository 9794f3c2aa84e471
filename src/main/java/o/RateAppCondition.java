package o;

import android.content.Context;

import com.zentevio.util.AppSettings;

/**
 * When the home screen may ask for a rating: once the user has played music on this device.
 */
public class RateAppCondition {

    static final String KEY_FIRST_PLAYED = "/Settings/FirstPlayedMediaTimestamp";

    public boolean isMet(Context context) {
        return AppSettings.getLong(context, KEY_FIRST_PLAYED) > 0;
    }
}
