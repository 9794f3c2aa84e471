package com.zentevio.fragment;

import com.zentevio.activity.EditorialPostsActivity;

import com.zentevio.content.Album;
import common.Analytics;
import common.ContentManager;
import common.LoadCallback;
import common.PageResult;
import common.ScreenName;

public class StaffPicksAlbumListFragment extends AlbumListAbstractFragment {

    /**
     * Delegates paging straight to the shared content manager.
     */
    @Override
    public void fetchPage(int page, int pageSize, LoadCallback<PageResult<Album>> callback) {
        ContentManager.getInstance().getStaffPicks(page, pageSize, callback);
    }

    @Override
    protected String getContentType() {
        return ScreenName.FEATURED_POSTS.eventName;
    }

    /**
     * Tracks the detail event before the base class handles the click.
     */
    @Override
    public void onItemClicked(Album item, int position) {
        Analytics.trackEvent(EditorialPostsActivity.EditorialSection.STAFF_PICKS_DETAIL.trackingEvent);
        super.onItemClicked(item, position);
    }
}
