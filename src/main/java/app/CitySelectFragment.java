/*
 * Lists the cities for a country, or for a state within it, built from a list of location filters.
 * The country and state travel in the fragment's arguments, so they are kept when the fragment is
 * recreated, and a tapped city goes to the listener together with both.
 */
package app;

import android.os.Bundle;

import java.util.List;

import common.LocationFilter;

/** The location selector's last step: the cities with live stations of a country, or of a state of it. */
public class CitySelectFragment extends LocationListFragment {

    public interface Listener {
        void onLocationSelected(String country, String state, String city);
    }

    private Listener listener;

    public static CitySelectFragment forCountry(String country) {
        return forState(country, null);
    }

    public static CitySelectFragment forState(String country, String state) {
        CitySelectFragment fragment = new CitySelectFragment();
        Bundle args = new Bundle();
        args.putString("country", country);
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected List<String> rows(List<LocationFilter> places) {
        // requireArguments throws if the fragment was made without forCountry or forState; a
        // missing state is read as null.
        return distinct(places, requireArguments().getString("country"), requireArguments().getString("state"), 2);
    }

    @Override
    protected void onRowClicked(int position, String row) {
        // A tap without a listener is dropped, and the listener is not kept in the arguments, so
        // it must be set again after recreation.
        if (listener != null) {
            listener.onLocationSelected(requireArguments().getString("country"), requireArguments().getString("state"), row);
        }
    }
}
