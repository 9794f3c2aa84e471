/*
 * Lists followers of the profile whose guid is passed in through newInstance, paging them from
 * DataManager through a FollowerLoadCallback.
 */
package com.zentevio.profile.list;

import android.os.Bundle;
import android.view.View;

import com.zentevio.profile.Profile;

import common.DataManager;
import common.FollowerLoadCallback;
import common.LoadCallback;
import common.PageResult;
import com.zentevio.reporting.event.screen.Screen;

public class FollowerListFragment
        extends ProfileListFragment {
    String profileGuid;

    /**
     * The guid travels in the arguments bundle under the key guid and is read back in
     * onViewCreated.
     */
    public static FollowerListFragment newInstance(String guid) {
        FollowerListFragment f = new FollowerListFragment();
        Bundle args = new Bundle();
        args.putString("guid", guid);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before setupList so fetchPage has the id. The value is stored in profileGuid, not
        // the inherited guid, so loadProfilePage does not mark follow states with it.
        this.profileGuid = this.getArguments().getString("guid");
        this.setupList();
    }

    @Override
    public String getEmptyMessage() {
        // Returns null instead of an empty-state string, unlike the fan and playlist follower
        // lists.
        return null;
    }

    @Override
    public void fetchPage(int page, int pageSize, LoadCallback<PageResult<Profile>> callback) {
        // Requests the page for profileGuid. FollowerLoadCallback wraps the caller's callback and
        // is given this fragment.
        DataManager.getInstance().fetchFollowers(this.getActivity(), this.profileGuid, page, pageSize, new FollowerLoadCallback(this, callback));
    }

    @Override
    public Screen getScreen() {
        // Shares the OTHER_FRIENDS screen with the following list.
        return Screen.OTHER_FRIENDS;
    }
}
