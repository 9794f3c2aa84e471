/*
 * Lists new album releases, fetching each page from ContentManager.getNewReleases and logging an
 * analytics event before handing album clicks to the parent class.
 */
package com.zentevio.fragment;

import com.zentevio.content.Album;
import common.Analytics;
import common.ContentManager;
import common.LoadCallback;
import common.PageResult;
import com.zentevio.reporting.event.screen.Screen;
import common.TrackingEvent;

public class NewReleasesFragment extends AlbumListAbstractFragment {

    @Override
    public void fetchPage(int start, int maxResult, LoadCallback loadCallback) {
        // The second parameter is treated as an end index, so the request size is the distance
        // from start. For example, start 200 and maxResult 400 ask for 200 albums; abs keeps the
        // size non-negative if maxResult is below start.
        int limit = Math.abs(maxResult - start);
        ContentManager.getInstance().getNewReleases(getActivity(), start, limit, loadCallback);
    }

    @Override
    protected String getContentType() {
        return Screen.NEW_RELEASES.screenName;
    }

    @Override
    public int getPageSize() {
        return 200;
    }

    @Override
    public void onItemClicked(Album album, int position) {
        Analytics.track(new TrackingEvent(Screen.NEW_RELEASES, "albumContent"));
        super.onItemClicked(album, position);
    }
}
