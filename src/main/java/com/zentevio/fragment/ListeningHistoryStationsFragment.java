/*
 * Shows recently played stations in a two-column grid, loaded from ContentManager 20 per page. The
 * generic ContentItem callbacks cast each item to ContentStation and delegate to the station
 * helpers. Tapping a station plays it through StationPlayer. While ConnectivityChecker does not
 * report the fragment ready, cells are empty and taps do nothing.
 */
package com.zentevio.fragment;

import android.os.Bundle;

import com.zentevio.R;
import com.zentevio.content.ContentStation;

import com.zentevio.content.ContentItem;
import common.ConnectivityChecker;
import common.ContentView;
import o.StationItemView;
import o.StationPlayer;
import common.LoadCallback;
import common.ContentManager;

public class ListeningHistoryStationsFragment extends ContentListFragment {

    @Override
    public String getItemTitle(ContentItem item) {
        return getStationTitle((ContentStation) item);
    }

    @Override
    public void onItemClick(ContentItem item, int position) {
        playStation((ContentStation) item, position);
    }

    @Override
    public ContentView createRow(ContentItem item, int position) {
        return createStationRow((ContentStation) item, position);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is set up once the base class has handled activity creation.
        setupList();
    }

    @Override
    public String getEmptyMessage() {
        return getString(R.string.track_home_empty_list);
    }

    @Override
    public int getPageSize() {
        return 20;
    }

    public ContentView createStationRow(ContentStation station, int position) {
        // An empty cell is returned while not ready; otherwise a StationItemView is built with the
        // flag false.
        if (!ConnectivityChecker.isReady(this)) return ContentView.EMPTY;
        return new StationItemView(getBaseActivity(), station, false);
    }

    @Override
    public void fetchPage(int offset, int pageSize, LoadCallback listener) {
        // offset and pageSize pass through unchanged, with the boolean fixed at false.
        ContentManager.getInstance().fetchRecentStations(offset, pageSize, false, listener);
    }

    public void playStation(ContentStation station, int position) {
        // Taps are ignored while not ready, matching the empty cells created under the same check.
        if (!ConnectivityChecker.isReady(this)) return;
        StationPlayer.play(getBaseActivity(), station);
    }

    @Override
    public int getSpanCount() {
        // Two columns, so a 20-item page fills ten rows.
        return 2;
    }

    public String getStationTitle(ContentStation station) {
        return station.getDisplayName();
    }
}
