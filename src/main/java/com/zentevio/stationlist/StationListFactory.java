package com.zentevio.stationlist;

import com.zentevio.activity.BaseActivity;

/**
 * The station carousel's adapter for a screen.
 */
public final class StationListFactory {

    private StationListFactory() {
    }

    public static StationListPresenter create(BaseActivity activity) {
        return new StationListPresenter(activity);
    }
}
