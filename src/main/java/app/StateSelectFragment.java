package app;

import android.os.Bundle;

import com.zentevio.R;

import java.util.List;

import common.LocationFilter;

/**
 * The location selector's step for a country with states: its first row takes the whole country
 * (back to the country's cities), the others are the country's states that have live stations.
 */
public class StateSelectFragment extends LocationListFragment {

    public interface Listener {
        void onRegionSelected(String country, String state);

        void onBackToCountry(String country);
    }

    private Listener listener;

    public static StateSelectFragment newInstance(String country) {
        StateSelectFragment fragment = new StateSelectFragment();
        Bundle args = new Bundle();
        args.putString("country", country);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private String country() {
        return requireArguments().getString("country");
    }

    @Override
    protected List<String> rows(List<LocationFilter> places) {
        List<String> rows = distinct(places, country(), null, 1);
        rows.add(0, getString(R.string.live_radio_whole_country, country()));
        return rows;
    }

    @Override
    protected void onRowClicked(int position, String row) {
        if (listener == null) {
            return;
        }
        if (position == 0) {
            listener.onBackToCountry(country());
        } else {
            listener.onRegionSelected(country(), row);
        }
    }
}
