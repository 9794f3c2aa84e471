/*
 * Drives the Facebook tab of friend finding as a small state machine. Each ConnectionState shows
 * one container in the inflated layout, and showState swaps containers. Entering SEARCHING_FRIENDS
 * starts loadFriends, which serves the cached friends list if it is set and otherwise fetches it
 * from Facebook. Button clicks either run the connect and permission flow in refreshFacebookState
 * or follow or unfollow all friends in bulk. Login, permission, load and follow callbacks are all
 * handed this fragment.
 */
package com.zentevio.profile.findfriends;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.SessionLoginBehavior;
import com.zentevio.R;
import com.zentevio.profile.Profile;

import java.util.Arrays;
import java.util.List;

import common.Analytics;
import common.DataManager;
import common.FacebookHelper;
import common.FollowAllCallback;
import common.FriendFollowHelper;
import common.FriendItemClickListener;
import common.FriendSearchCallback;
import common.FriendsAdapter;
import common.FriendsFetchCallback;
import common.FriendsLoadCallback;
import common.FriendsSearchAction;
import common.FriendsSearchCallback;
import common.LoadCallback;
import common.LoginCallback;
import common.PermissionCallback;
import com.zentevio.reporting.event.screen.Screen;
import common.TrackingEvent;
import common.UnfollowAllCallback;

public class FindFriendsFacebookFragment extends Fragment implements View.OnClickListener {

    /**
     * EMPTY has no container view, so the first showState call has nothing to hide.
     */
    private ConnectionState state = ConnectionState.EMPTY;
    /**
     * Cached friend list: while it is null, loadFriends fetches from Facebook, and once it is set
     * it is returned without another fetch. The bulk follow and unfollow calls pass it as it
     * stands.
     */
    public List<Profile> friends;
    public FriendsAdapter adapter;

    public static FindFriendsFacebookFragment newInstance() {
        FindFriendsFacebookFragment fragment = new FindFriendsFacebookFragment();
        return fragment;
    }

    // Each state owns the container view that is shown while it is active; EMPTY has none.
    public static enum ConnectionState {

        FACEBOOK_NOT_CONNECTED(R.id.facebookNotConnected),
        SEARCHING_FRIENDS(R.id.searchingFriends),
        FRIENDS_FOUND(R.id.friendsFound),
        NO_FRIENDS(R.id.noFriends),
        ERROR(R.id.facebookSearchError),
        EMPTY(0);

        public final int viewId;

        private ConnectionState(int layoutId) {
            viewId = layoutId;
        }

        /**
         * EMPTY has no container to show, so it returns before any view lookup.
         */
        public void show(View view) {
            if (this == EMPTY) {
                return;
            }

            view.findViewById(viewId).setVisibility(View.VISIBLE);
        }

        public void hide(View view) {
            if (this == EMPTY) {
                return;
            }
            view.findViewById(viewId).setVisibility(View.GONE);
        }
    }

    public static enum FacebookAction {

        /**
         * Each constant's string serves both as trackingName and as the event name on the
         * find-friends screen.
         */
        FOLLOW_ALL("findFriendsFB_followAll"), FACEBOOK_CONNECT(
                "findFriendsFB_connect"), VIEW_PROFILE(
                "findFriendsViewProfile"
        ),
        FOLLOW_USER("findFriendsFB_follow");

        public final TrackingEvent event;
        public final String trackingName;

        private FacebookAction(String name) {
            event = new TrackingEvent(Screen.FIND_FRIENDS, name);
            trackingName = name;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root's XML layout parameters are not applied and the view is
        // returned unattached.
        View returnView = inflater.inflate(R.layout.findfriends_fb_tab, null);

        // The connect and search-again buttons both lead to refreshFacebookState. followAllButton
        // gets its listener later, in initFriendsSearch.
        returnView.findViewById(R.id.facebookConnectButton).setOnClickListener(
                this);
        returnView.findViewById(R.id.btn_found_friends_search).setOnClickListener(
                this);

        returnView.findViewById(R.id.unfollowAllButton).setOnClickListener(this);

        TextView title = (TextView) returnView.findViewById(R.id.facebookNotConnectedTitle);
        TextView textOne = (TextView) returnView.findViewById(R.id.facebookNotConnectedTextOne);
        TextView textTwo = (TextView) returnView.findViewById(R.id.facebookNotConnectedTextTwo);
        TextView errorTextView = (TextView) returnView.findViewById(R.id.facebookSearchErrorText);

        // The same user-name string is formatted into all four not-connected and error messages.
        String searchName = getString(R.string.rhapsody_userName);

        title.setText(getString(R.string.facebookConnect_title, searchName));
        textOne.setText(getString(R.string.facebookConnect_Phrase, searchName));
        textTwo.setText(getString(R.string.facebookConnect_noPostCopy, searchName));
        errorTextView.setText(getString(R.string.facebookConnect_errorMessageA, searchName));

        ListView eventsList =
                (ListView) returnView.findViewById(R.id.friends_found_list);
        eventsList.setOnItemClickListener(new FriendItemClickListener(this));

        // The view is passed explicitly because getView() is still null during onCreateView, and
        // showState would otherwise return without doing anything. If the initial state is
        // SEARCHING_FRIENDS, the friend load starts right here.
        ConnectionState initialConnectionState = getInitialState();
        showState(initialConnectionState, returnView);

        return returnView;
    }

    @Override
    public void onClick(View view) {
        // Only the connect button is tracked; the search button runs the same flow untracked.
        int id = view.getId();
        if (id == R.id.facebookConnectButton) {
            Analytics.track(FacebookAction.FACEBOOK_CONNECT.event);
            refreshFacebookState();
        } else if (id == R.id.btn_found_friends_search) {
            refreshFacebookState();
        } else if (id == R.id.followAllButton) {
            followAllFriends();
        } else if (id == R.id.unfollowAllButton) {
            unfollowAllFriends();
        }
    }

    private void followAllFriends() {
        Analytics.track(FacebookAction.FOLLOW_ALL.event);
        FriendFollowHelper.followAll(getActivity(), friends, new FollowAllCallback(this));
    }

    private void unfollowAllFriends() {
        FriendFollowHelper.unfollowAll(getActivity(), friends, new UnfollowAllCallback(this));
    }

    /**
     * Formats the list size into the count string (for example, 12 friends gives
     * findFriends_friendCount with 12) and makes the count view visible.
     */
    public void showFriendCount(View view, List<Profile> friends) {
        TextView text = (TextView) view.findViewById(R.id.friendCountTextView);
        text.setText(getString(R.string.findFriends_friendCount, friends.size()));
        text.setVisibility(View.VISIBLE);
    }

    /**
     * Shows exactly one of follow-all and unfollow-all, or neither when the list is empty. For
     * example, 10 friends with 7 followed gives 3 not followed, so follow-all is shown, labelled
     * with 3. If all 10 are followed, only unfollow-all is shown.
     */
    public void updateFollowButtons(View view, List<Profile> friends) {
        TextView followAll = (TextView) view.findViewById(R.id.followAllButton);
        TextView unfollowAll = (TextView) view.findViewById(R.id.unfollowAllButton);

        if (friends.isEmpty()) {
            followAll.setVisibility(View.GONE);
            unfollowAll.setVisibility(View.GONE);
            return;
        }

        int countActuallyFollowed = FriendFollowHelper.countFollowed(friends);
        int countNotFolllowed = friends.size() - countActuallyFollowed;
        if (countNotFolllowed == 0) {
            hideFirstShowSecond(followAll, unfollowAll);
        } else {
            followAll.setText(getString(R.string.followAllWithCount, countNotFolllowed));
            showFirstHideSecond(followAll, unfollowAll);
        }
    }

    private void showFirstHideSecond(TextView followAll, TextView unfollowAll) {
        followAll.setVisibility(View.VISIBLE);
        unfollowAll.setVisibility(View.GONE);
    }

    private void hideFirstShowSecond(View followAll, View unfollowAll) {
        followAll.setVisibility(View.GONE);
        unfollowAll.setVisibility(View.VISIBLE);
    }

    /**
     * Advances the connect flow one step per call. If not connected, it starts login; if connected
     * without permissions, it requests them; with permissions, it moves to SEARCHING_FRIENDS,
     * which triggers the friend load. When the fragment has no view, the showState branches do
     * nothing.
     */
    public void refreshFacebookState() {
        Activity activity = getActivity();

        if (!FacebookHelper.isConnected(activity)) {
            loginWithFacebook(activity);
        } else if (FacebookHelper.isConnected(activity) && !FacebookHelper.hasPermissions(activity)) {
            requestFacebookPermissions(activity);
        } else if (FacebookHelper.hasPermissions(activity)) {
            showState(ConnectionState.SEARCHING_FRIENDS, getView());
        } else {
            showState(ConnectionState.ERROR, getView());
        }
    }

    private void requestFacebookPermissions(Activity activity) {
        FacebookHelper.requestPermissions(activity, new PermissionCallback(this, activity));
    }

    private void loginWithFacebook(Activity activity) {
        // Read permissions asked for at login: email and the friend list.
        List<String> perms = Arrays.asList(
                "email", "user_friends");

        FacebookHelper.login(activity, SessionLoginBehavior.SSO_WITH_FALLBACK,
                perms,
                new LoginCallback(this, activity)
        );
    }

    /**
     * Starts in the searching state only when Facebook is both connected and permitted. Any other
     * combination starts on the not-connected screen, where the connect button resumes the flow.
     */
    private ConnectionState getInitialState() {
        Activity activity = getActivity();

        boolean connectedToFacebook = FacebookHelper.isConnected(activity) && FacebookHelper.hasPermissions(activity);

        if (connectedToFacebook) {
            return ConnectionState.SEARCHING_FRIENDS;
        }

        return ConnectionState.FACEBOOK_NOT_CONNECTED;
    }

    /**
     * Does nothing when the view is gone or the state is unchanged, so a repeated
     * SEARCHING_FRIENDS does not start a second load. The old container is hidden before the new
     * one is shown, and the new state is recorded only after the load has been started.
     */
    public void showState(ConnectionState newState, View view) {
        if (view == null || state == newState) {
            return;
        }

        state.hide(view);
        newState.show(view);

        if (newState == ConnectionState.SEARCHING_FRIENDS) {
            loadFriends(new FriendsLoadCallback(this, view));
        }

        state = newState;
    }

    /**
     * Builds a search action and a callback that hold the friends list and its ListView, then asks
     * DataManager for each friend's follow state. followAllButton's click listener is attached
     * here rather than in onCreateView.
     */
    public void initFriendsSearch(List<Profile> friends, View view) {
        final FriendsSearchAction task = new FriendsSearchAction(this, view, friends);

        ListView friendsList = (ListView) view.findViewById(R.id.friends_found_list);
        FriendsSearchCallback callback = new FriendsSearchCallback(this, friends, task,
                friendsList, view);

        DataManager.getInstance().loadFollowStates(friends, callback);
        TextView followAll = (TextView) view.findViewById(R.id.followAllButton);
        followAll.setOnClickListener(this);
    }

    /**
     * A cache hit calls back at once with the stored list. Otherwise FriendsFetchCallback wraps
     * the caller's callback around the Facebook fetch.
     */
    public void loadFriends(LoadCallback<List<Profile>> callback) {
        if (friends != null) {
            callback.onLoaded(friends);
            return;
        }
        FacebookHelper.fetchFriends(getActivity(), new FriendsFetchCallback(this, callback));
    }

    /**
     * Searches profiles by query through DataManager. This neither reads nor fills the friends
     * cache.
     */
    public void searchFriends(String query, LoadCallback<List<Profile>> callback) {
        DataManager.getInstance().searchProfiles(query, new FriendSearchCallback(this, callback));
    }

}
