/*
 * Lists the fans of one content item, paging them from ContentManager once setContent supplies the
 * content id.
 */
package com.zentevio.profile.list;

import com.zentevio.R;
import com.zentevio.profile.Profile;

import analytics.AnalyticsEvent;
import common.Analytics;
import common.ConnectivityChecker;
import common.ContentManager;
import common.FanListLoadCallback;
import common.LoadCallback;
import common.PageResult;
import common.PlaylistViewEvent;
import com.zentevio.reporting.event.screen.Screen;

public class FanListFragment extends ProfileListFragment {
    private String contentId;

    public FanListFragment() {
    }

    @Override
    public String getEmptyMessage() {
        return this.getString(R.string.fans_noFanButton);
    }

    @Override
    public void fetchPage(int page, int pageSize, LoadCallback<PageResult<Profile>> callback) {
        // FanListLoadCallback wraps the caller's callback and is given this fragment.
        ContentManager.getInstance().fetchFans(this.getActivity(), this.contentId, page, pageSize, new FanListLoadCallback(this, callback));
    }

    /**
     * Sends a fan-list view event carrying whether the fetch returned no fans, as the string true
     * or false.
     */
    public void trackNoFans(boolean noFansReturned) {
        AnalyticsEvent event = new PlaylistViewEvent(Screen.FAN_LIST);
        event.addAttribute("noFansReturned", String.valueOf(noFansReturned));
        Analytics.track(event);
    }

    /**
     * guid is set before the connectivity check, so it is kept even offline. While offline,
     * contentId stays unset and the list is not set up, so nothing is fetched.
     */
    public void setContent(String contentId, String title) {
        this.guid = title;
        if(!ConnectivityChecker.isOnline(this)) {
            return;
        }
        this.contentId = contentId;
        this.setupList();
    }

    @Override
    public Screen getScreen() {
        return Screen.FAN_LIST;
    }
}
