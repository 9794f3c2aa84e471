package common;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * A place that live (terrestrial) radio stations are listed for: a country, and within it a state
 * and a city, each null when the filter doesn't narrow to it. DEFAULT narrows to nothing.
 */
public final class LocationFilter {

    public static final LocationFilter DEFAULT = new LocationFilter(null, null, null);

    public final String country;
    public final String state;
    public final String city;

    public LocationFilter(String country, String state, String city) {
        this.country = TextUtils.isEmpty(country) ? null : country;
        this.state = TextUtils.isEmpty(state) ? null : state;
        this.city = TextUtils.isEmpty(city) ? null : city;
    }

    /** The narrowest part that is set: the city, else the state, else the country. */
    public String getDisplayName() {
        return city != null ? city : state != null ? state : country;
    }

    /** Saves a filter in a bundle and reads it back (a fragment's saved state). */
    public static final class Serializer {

        private Serializer() {
        }

        public static Bundle toBundle(LocationFilter filter) {
            Bundle bundle = new Bundle();
            if (filter != null) {
                bundle.putString("country", filter.country);
                bundle.putString("state", filter.state);
                bundle.putString("city", filter.city);
            }
            return bundle;
        }

        public static LocationFilter fromBundle(Bundle bundle) {
            if (bundle == null) {
                return DEFAULT;
            }
            return new LocationFilter(bundle.getString("country"), bundle.getString("state"), bundle.getString("city"));
        }
    }
}
