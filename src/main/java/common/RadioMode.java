package common;

import android.os.Bundle;

import com.zentevio.R;

/** What a live radio station broadcasts; the live radio home has a tab of each mode its location has. */
public enum RadioMode {
    MUSIC("music", R.string.radio_mode_music),
    TALK("talk", R.string.radio_mode_talk),
    SPORTS("sports", R.string.radio_mode_sports);

    /** The mode's name in the service's station data. */
    public final String key;
    public final int titleRes;

    RadioMode(String key, int titleRes) {
        this.key = key;
        this.titleRes = titleRes;
    }

    /** The mode of the service's name, or null for a name it doesn't know. */
    public static RadioMode fromKey(String key) {
        for (RadioMode mode : values()) {
            if (mode.key.equalsIgnoreCase(key)) {
                return mode;
            }
        }
        return null;
    }

    /** Saves a mode in a bundle and reads it back (a fragment's saved state). */
    public static final class Serializer {

        private Serializer() {
        }

        public static Bundle toBundle(RadioMode mode) {
            Bundle bundle = new Bundle();
            if (mode != null) {
                bundle.putString("mode", mode.key);
            }
            return bundle;
        }

        public static RadioMode fromBundle(Bundle bundle) {
            return bundle == null ? null : fromKey(bundle.getString("mode"));
        }
    }
}
