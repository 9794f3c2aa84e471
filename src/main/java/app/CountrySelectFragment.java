/*
 * Lists the countries found in a list of location filters and hands a tapped one to its listener;
 * unlike the city step, it needs no arguments.
 */
package app;

import java.util.List;

import common.LocationFilter;

/** The location selector's first step: the countries that have live stations. */
public class CountrySelectFragment extends LocationListFragment {

    public interface Listener {
        void onCountrySelected(String country);
    }

    private Listener listener;

    public static CountrySelectFragment newInstance() {
        return new CountrySelectFragment();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected List<String> rows(List<LocationFilter> places) {
        // There is nothing to narrow by at this first step, so both country and state are null.
        return distinct(places, null, null, 0);
    }

    @Override
    protected void onRowClicked(int position, String row) {
        // A tap without a listener set is dropped.
        if (listener != null) {
            listener.onCountrySelected(row);
        }
    }
}
