/*
 * Lists the profiles that a given profile follows, taking its guid from newInstance arguments and
 * paging through DataManager with a FollowingLoadCallback.
 */
package com.zentevio.profile.list;

import android.os.Bundle;
import android.view.View;

import com.zentevio.profile.Profile;

import common.DataManager;
import common.FollowingLoadCallback;
import common.LoadCallback;
import common.PageResult;
import com.zentevio.reporting.event.screen.Screen;

public class FollowingListFragment
        extends ProfileListFragment {

    String profileGuid;

    /**
     * The guid is stored in the fragment's arguments under the key guid, so it can be read again
     * in onViewCreated.
     */
    public static FollowingListFragment newInstance(String guid) {
        FollowingListFragment f = new FollowingListFragment();
        Bundle args = new Bundle();
        args.putString("guid", guid);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before setupList so fetchPage has the id. The value is stored in profileGuid, not
        // the inherited guid, so loadProfilePage skips markFollowState.
        this.profileGuid = this.getArguments().getString("guid");
        this.setupList();
    }

    @Override
    public String getEmptyMessage() {
        // No empty-state text is given; null is returned, as in the follower list.
        return null;
    }

    @Override
    public void fetchPage(int page, int pageSize, LoadCallback<PageResult<Profile>> callback) {
        // Fetches one page of followed profiles for profileGuid, with this fragment passed to the
        // wrapping callback.
        DataManager.getInstance().fetchFollowing(this.getActivity(), this.profileGuid, page, pageSize, new FollowingLoadCallback(this, callback));
    }

    @Override
    public Screen getScreen() {
        // The same screen value is reported as for the follower list.
        return Screen.OTHER_FRIENDS;
    }
}
