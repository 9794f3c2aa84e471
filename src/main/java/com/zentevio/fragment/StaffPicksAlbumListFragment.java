/*
 * Supplies the staff-picks album list. Pages come from ContentManager's staff-picks request, with
 * page, size and callback passed straight through. The content type reports the featured-posts
 * screen name. Each album click logs the staff-picks detail event before the base click handling
 * runs.
 */
package com.zentevio.fragment;

import com.zentevio.activity.EditorialPostsActivity;

import com.zentevio.content.Album;
import common.Analytics;
import common.ContentManager;
import common.LoadCallback;
import common.PageResult;
import com.zentevio.reporting.event.screen.Screen;

public class StaffPicksAlbumListFragment extends AlbumListAbstractFragment {

    @Override
    public void fetchPage(int page, int pageSize, LoadCallback callback) {
        ContentManager.getInstance().getStaffPicks(page, pageSize, callback);
    }

    @Override
    protected String getContentType() {
        return Screen.FEATURED_POSTS.screenName;
    }

    @Override
    public void onItemClicked(Album item, int position) {
        Analytics.trackEvent(EditorialPostsActivity.EditorialSection.STAFF_PICKS_DETAIL.trackingEvent);
        super.onItemClicked(item, position);
    }
}
