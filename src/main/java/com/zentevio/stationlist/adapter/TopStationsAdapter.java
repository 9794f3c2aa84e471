/*
 * Pages top stations from ContentManager but caps the total at limit. A page that starts at or
 * past limit succeeds with an empty list, and the last page is cut short.
 */
package com.zentevio.stationlist.adapter;

import com.zentevio.content.ContentStation;
import com.zentevio.net.DataService;
import com.zentevio.recycler.ContentAdapter;
import com.zentevio.stationlist.StationListPresenter;

import java.util.Collections;

import common.ContentManager;

/**
 * The top stations, as many as the carousel shows, in one page.
 */
public class TopStationsAdapter extends ContentAdapter<ContentStation> {

    private final int limit;
    private final StationListPresenter presenter;
    private final DataService dataService;

    public TopStationsAdapter(int limit, StationListPresenter presenter, DataService dataService) {
        super(limit);
        this.limit = limit;
        this.presenter = presenter;
        this.dataService = dataService;
    }

    @Override
    protected void fetchPage(int offset, int count, final PageCallback<ContentStation> callback) {
        if (offset >= limit) {
            callback.onSuccess(Collections.<ContentStation>emptyList());
            return;
        }
        // For example, with limit 10, offset 8 and count 5, it requests min(5, 2) = 2 stations, so
        // the list never goes past ten.
        ContentManager.getInstance().loadTopStations(offset, Math.min(count, limit - offset),
                pageAnswer(callback));
    }
}
