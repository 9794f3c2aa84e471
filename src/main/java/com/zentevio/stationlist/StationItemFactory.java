/*
 * Plays a tapped station through the station player from DependenciesManager, by the station's id;
 * the tapped position is ignored.
 */
package com.zentevio.stationlist;

import com.zentevio.content.ContentStation;
import com.zentevio.recycler.RecyclerAdapter;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * A tapped station card starts that station in place.
 */
public class StationItemFactory implements RecyclerAdapter.ContentRecyclerAdapterListener<ContentStation> {

    @Override
    public void onItemClick(int position, ContentStation station) {
        DependenciesManager.get().getStationPlayer().playStationById(station.getId());
    }
}
