/*
 * Shows a grid of default live radio stations for a user with no location set, above a button
 * panel that offers setting a location. Two fields hold the stations: an ordered list of station
 * ids, and a Bundle mapping each id to its parcelable ContentStation. Both are saved and restored
 * across recreation, and the grid adapter reads both to build each cell. When the id list is empty
 * after creation, loadStations shows the progress bar and requests the default stations through a
 * ProgressLoadTask that holds the fragment and the bar. The public static accessors give other
 * classes the ids, the map and the adapter.
 */
package com.zentevio.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentevio.activity.radio.live.LiveRadioHomeActivity;
import com.zentevio.content.ContentStation;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.view.ButtonPanelView;
import com.zentevio.view.RhapsodyGridView;

import java.util.ArrayList;

import common.ContentManager;
import common.ProgressLoadTask;
import common.StationClickListener;

public class LiveRadioHomeNoLocationFragment extends Fragment {
    /**
     * getView expects an entry here for every id in stationIds, keyed by that id.
     */
    private Bundle itemsMap;
    private StationAdapter stationAdapter = new StationAdapter();
    private ArrayList<String> stationIds;

    public static ArrayList getStationIds(LiveRadioHomeNoLocationFragment fragment) {
        return fragment.stationIds;
    }

    public static Bundle getItemsMap(LiveRadioHomeNoLocationFragment fragment) {
        return fragment.itemsMap;
    }

    public static StationAdapter getStationAdapter(LiveRadioHomeNoLocationFragment fragment) {
        return fragment.stationAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // One wide SET_LOCATION button is added, tagged with the location-select analytics page.
        View result = inflater.inflate(2130903220, container, false);
        ((ButtonPanelView) result.findViewById(2131689947)).addButton(getActivity(), ButtonPanelView.PanelWidth.WIDE, ButtonPanelView.ButtonType.SET_LOCATION, LiveRadioHomeActivity.Section.LOCATION_SELECT.analyticsPage);
        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // A saved state brings back the ids and station map without a new request.
            this.stationIds = savedInstanceState.getStringArrayList("com.prirara.fragment.LiveRadioHomeNoLocationFragment.STATION_IDS");
            this.itemsMap = savedInstanceState.getBundle("com.prirara.fragment.LiveRadioHomeNoLocationFragment.ITEMS_MAP");
        } else {
            this.stationIds = new ArrayList<>();
            this.itemsMap = new Bundle();
        }
        ((RhapsodyGridView) getView().findViewById(2131689902)).setAdapter(this.stationAdapter);
        // A fetch happens only when there are no ids, which covers first creation and a restored
        // empty list.
        if (this.stationIds.isEmpty()) {
            loadStations();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("com.prirara.fragment.LiveRadioHomeNoLocationFragment.STATION_IDS", this.stationIds);
        outState.putBundle("com.prirara.fragment.LiveRadioHomeNoLocationFragment.ITEMS_MAP", this.itemsMap);
    }

    private void loadStations() {
        ProgressBar progressBar = (ProgressBar) getView().findViewById(16908301);
        // The bar is made visible before the request, and the task receives the same bar.
        progressBar.setVisibility(View.VISIBLE);
        ContentManager.getInstance().loadDefaultStations(new ProgressLoadTask(this, progressBar));
    }

    public class StationAdapter extends BaseAdapter {
        private StationAdapter() {
        }

        @Override
        public Object getItem(int position) {
            return LiveRadioHomeNoLocationFragment.this.stationIds.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0L;
        }

        @Override
        public int getCount() {
            return LiveRadioHomeNoLocationFragment.this.stationIds.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String stationId = LiveRadioHomeNoLocationFragment.this.stationIds.get(position);
            // The station comes from itemsMap by id; there is no fallback if the map lacks that
            // id.
            ContentStation station = (ContentStation) LiveRadioHomeNoLocationFragment.this.itemsMap.getParcelable(stationId);
            // A recycled view is reused, and every view below is reset on each bind, so no cell
            // keeps an old station.
            if (convertView == null) {
                convertView = LiveRadioHomeNoLocationFragment.this.getActivity().getLayoutInflater().inflate(2130903451, parent, false);
            }
            convertView.findViewById(2131689960).setVisibility(View.VISIBLE);
            // A new listener is attached on each bind so the click carries this row's station.
            convertView.setOnClickListener(new StationClickListener(this, station));
            int width = ((RhapsodyGridView) LiveRadioHomeNoLocationFragment.this.getView().findViewById(2131689902)).getColumnWidth();
            // The image is two thirds of the column width, with the integer division done first.
            // For example, a width of 301 gives 301/3 = 100, then 200.
            int height = (width / 3) * 2;
            RhapsodyImageView imageView = (RhapsodyImageView) convertView.findViewById(2131690326);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            imageView.loadImage(station);
            TextView nameTv = (TextView) convertView.findViewById(2131689914);
            nameTv.setText(station.getName());
            nameTv.setSingleLine(true);
            ((TextView) convertView.findViewById(2131689915)).setVisibility(View.GONE);
            return convertView;
        }
    }
}
