/*
 * Lists top stations as a paged list loaded from ContentManager.loadTopStations. Each row is keyed
 * by station name and is played by station id when tapped.
 */
package com.zentevio.activity.radio;

import com.zentevio.activity.ContentListActivity;
import com.zentevio.content.ContentStation;

import com.zentevio.content.ContentItem;
import common.ContentManager;
import common.ContentView;
import common.LoadCallback;
import common.StationItemView;

public class TopStationsActivity extends ContentListActivity {
    @Override
    public String getItemKey(ContentItem item) {
        // Rows are keyed by name, so two stations with the same name share a key.
        return getStationName((ContentStation) item);
    }

    @Override
    public void onItemClicked(ContentItem item, int position) {
        playStation((ContentStation) item, position);
    }

    @Override
    public ContentView createItemView(ContentItem item, int position) {
        return createItem((ContentStation) item, position);
    }

    @Override
    public int getTotalCount() {
        // Reports a fixed total of 100 to the base list, the same as the genre list.
        return 100;
    }

    public String getStationName(ContentStation station) {
        return station.getName();
    }

    public ContentView createItem(ContentStation station, int position) {
        // Passes false for the flag that MyStationsActivity sets to true; its effect is defined by
        // StationItemView.
        return new StationItemView(this, station, false);
    }

    @Override
    public void loadPage(int start, int count, LoadCallback callback) {
        ContentManager.getInstance().loadTopStations(start, count, callback);
    }

    public void playStation(ContentStation station, int position) {
        this.getPlaybackController().playStationById(station.getId());
    }

    @Override
    public String getTitleText() {
        return this.getResources().getString(2131231720);
    }

    @Override
    public String getEmptyMessage() {
        return null;
    }

    @Override
    public int getViewType() {
        return 2;
    }
}
