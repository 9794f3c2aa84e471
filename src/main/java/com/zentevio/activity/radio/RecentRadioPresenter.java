/*
 * Loads recent stations into the slideshow. load first shows the loading state, then asks
 * ContentManager for the first page of recent stations, starting at offset 0. The callback then
 * replaces the loading state with the first-run prompt, the station list or the error view.
 */
package com.zentevio.activity.radio;

import com.zentevio.content.ContentItem;
import com.zentevio.content.ContentStation;
import com.zentevio.net.DataService;
import com.zentevio.view.slideshow.ContentSlideshow;

import java.util.ArrayList;

import common.ContentManager;
import common.LoadCallback;
import common.PageResult;

/**
 * Fills the radio hub's slideshow with the member's recent stations: loading while it asks, the
 * first-run prompt when there are none yet, the error state when the load fails.
 */
class RecentRadioPresenter {

    /**
     * This is the page size for the request. Because the request starts at offset 0, the slideshow
     * shows at most the ten newest stations.
     */
    private static final int RECENT_STATIONS = 10;

    private final DataService dataService;
    private final ContentSlideshow slideshow;

    RecentRadioPresenter(DataService dataService, ContentSlideshow slideshow) {
        this.dataService = dataService;
        this.slideshow = slideshow;
    }

    void load() {
        slideshow.showLoading();
        ContentManager.getInstance().fetchRecentStations(0, RECENT_STATIONS, true,
                new LoadCallback<PageResult<ContentStation>>() {
                    @Override
                    public void onSuccess(PageResult<ContentStation> result) {
                        if (result.isEmpty()) {
                            slideshow.showFirstRun();
                        } else {
                            // The copy widens the elements to ContentItem, because Java generics
                            // do not let a list of ContentStation be passed where a list of
                            // ContentItem is expected.
                            slideshow.setContentList(new ArrayList<ContentItem>(result.getItems()));
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        slideshow.showError();
                    }
                });
    }
}
