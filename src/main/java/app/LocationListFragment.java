package app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import common.ContentManager;
import common.LoadCallback;
import common.LocationFilter;

/**
 * A step of the live radio location selector (CountrySelectFragment, StateSelectFragment,
 * CitySelectFragment): a list of the names that the step offers, from the places that have live
 * stations; a tapped name goes to the step's listener.
 */
public abstract class LocationListFragment extends Fragment {

    private ArrayAdapter<String> adapter;

    /** The step's rows, from the places that have live stations. */
    protected abstract List<String> rows(List<LocationFilter> places);

    protected abstract void onRowClicked(int position, String row);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onRowClicked(position, adapter.getItem(position)));
        ContentManager.getInstance().loadLiveRadioLocations(new LoadCallback<List<LocationFilter>>() {
            @Override
            public void onSuccess(List<LocationFilter> places) {
                adapter.clear();
                adapter.addAll(rows(places));
            }
        });
        return list;
    }

    /** The names of the places' countries, states or cities (by the part given), once each, in their order. */
    static List<String> distinct(List<LocationFilter> places, String country, String state, int part) {
        Set<String> names = new LinkedHashSet<>();
        for (LocationFilter place : places) {
            if ((country == null || country.equalsIgnoreCase(place.country))
                    && (state == null || state.equalsIgnoreCase(place.state))) {
                String name = part == 0 ? place.country : part == 1 ? place.state : place.city;
                if (name != null) {
                    names.add(name);
                }
            }
        }
        return new ArrayList<>(names);
    }
}
