/*
 * Searches for users as the user types and lets them follow or unfollow the profiles found. Each
 * text edit goes into querySubject; after 600 ms without a new edit, the latest query reaches
 * search, which calls the profile service and moves a small State machine that picks which of four
 * views is visible. When the adapter is empty on resume, friends are loaded instead. Follow and
 * unfollow clicks go through FollowActions, and their completion adds the profile back to the
 * adapter and marks the host activity's result OK. Every subscription is registered with
 * addDisposable.
 */
package com.zentevio.profile.findfriends;

import errors.ErrorHandlers;
import com.zentevio.reporting.EventReporter;
import analytics.AnalyticsEvent;
import fragments.BaseFragment;
import schedulers.AppSchedulers;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevio.R;
import com.zentevio.napi.ProfileService;
import com.zentevio.napi.ServiceRegistry;
import com.zentevio.playlist.view.SearchBoxView;
import com.zentevio.profile.Profile;
import com.zentevio.profile.FollowActions;
import com.zentevio.profile.details.ProfileDetailsIntents;
import com.zentevio.recycler.ItemClickListener;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.util.KeyboardUtils;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FindFriendsUserSearchFragment extends BaseFragment implements ItemClickListener<Object>, FindFriendsAdapter.FollowListener {

    SearchBoxView searchBox;
    RecyclerView recyclerView;
    TextView emptyText;
    View resultsView;
    View loadingView;
    View defaultView;

    private FindFriendsAdapter adapter;
    private ProfileService profileService = ServiceRegistry.getProfileService();

    /**
     * Holds the latest raw query; isNewSearch also reads its current value as the previous query,
     * and it has no value until the first edit.
     */
    private final io.reactivex.rxjava3.subjects.BehaviorSubject<String> querySubject = io.reactivex.rxjava3.subjects.BehaviorSubject.create();
    /**
     * Starts as null, so the first setState(DEFAULT) call in onViewCreated always applies.
     */
    private State state;
    private final EventReporter eventReporter = DependenciesManager.get().getBrazeTracker();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        searchBox = view.findViewById(R.id.searchPlaylistBox);
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyText = view.findViewById(R.id.emptyText);
        resultsView = view.findViewById(R.id.cons_playlists_results_view);
        loadingView = view.findViewById(R.id.cons_playlists_loading_view);
        defaultView = view.findViewById(R.id.cons_findFriendsDefaultView);

        setupSearchBox();
        setupRecyclerView();

        // Views must be bound before this call, because setState toggles their visibility
        // directly.
        setState(State.DEFAULT);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_find_friends_user_search;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Friends are fetched only while the list is null or empty, so results already shown are
        // kept when the user returns to the screen.
        if (ListUtils.isNullOrEmpty(adapter.getItems())) {
            loadFriends();
        }
    }

    private void setupRecyclerView() {
        recyclerView.setOnTouchListener(this::onRecyclerTouch);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        adapter = new FindFriendsAdapter(this, this);
        recyclerView.setAdapter(adapter);
    }

    private void loadFriends() {
        addDisposable(
                profileService
                        .getFriends(adapter.getItems())
                        .subscribe(this::onFollowersLoaded, ErrorHandlers.defaultHandler())
        );
    }

    /**
     * Replaces the whole list with the loaded profiles; the activity may already be detached,
     * hence the null check before setting the result.
     */
    private void onFollowersLoaded(List<Profile> profiles) {
        adapter.setItems(profiles);

        final Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
        }
    }

    private void setupSearchBox() {

        searchBox.setSearchTextChangeListener(this::onQueryChanged);

        // Consecutive identical queries are dropped first, then debounce keeps only the last one:
        // typing "ab" then "abc" within 600 ms searches only "abc". debounce emits off the main
        // thread, so observeOn is needed before search touches views.
        addDisposable(
                querySubject
                        .distinctUntilChanged()
                        .debounce(600, TimeUnit.MILLISECONDS)
                        .observeOn(AppSchedulers.mainThread())
                        .subscribe(this::search)
        );
    }

    private void onQueryChanged(String query) {
        // isNewSearch must run before onNext, since it compares against the value the subject
        // still holds from the previous edit.
        if (isNewSearch(query)) {
            eventReporter.track(ScreenTap.START_SEARCH.event);
        }
        querySubject.onNext(query);
    }

    /**
     * True only when the search goes from empty to non-empty: previous null or "" and new "a"
     * gives true; previous "ab" and new "abc" gives false, so START_SEARCH is tracked once per
     * search session.
     */
    private boolean isNewSearch(String query) {
        final String prevQuery = querySubject.getValue();
        return (prevQuery == null || prevQuery.isEmpty()) && !query.isEmpty();
    }

    // Hides the keyboard when the list is touched without consuming the event
    private boolean onRecyclerTouch(View v, MotionEvent e) {
        KeyboardUtils.hideKeyboard(recyclerView);
        return false;
    }

    /**
     * Does nothing when the state is unchanged. A second empty search still refreshes the message,
     * because search sets SEARCHING first, so NO_RESULT is entered again. NO_RESULT and ERROR
     * leave defaultView alone; they follow SEARCHING, which has already hidden it.
     */
    private void setState(State state) {
        if (this.state != state) {
            this.state = state;
            if (state == State.DEFAULT) {
                showDefaultView();
                hideLoadingView();
                hideEmptyText();
                hideResultsView();
            } else if (state == State.SEARCHING) {
                hideDefaultView();
                showLoadingView();
                hideEmptyText();
                hideResultsView();
            } else if (state == State.NO_RESULT) {
                hideLoadingView();
                showEmptyText();
                hideResultsView();
                emptyText.setText(getString(R.string.noProfilesFound, searchBox.getText()));
            } else if (state == State.SHOWING_RESULT) {
                hideDefaultView();
                hideLoadingView();
                hideEmptyText();
                showResultsView();
            } else if (state == State.ERROR) {
                hideLoadingView();
                showEmptyText();
                hideResultsView();
                emptyText.setText(getString(R.string.vNpCommonError));
            }
        }
    }

    private void showDefaultView() {
        defaultView.setVisibility(View.VISIBLE);
    }

    private void hideDefaultView() {
        defaultView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    private void showEmptyText() {
        emptyText.setVisibility(View.VISIBLE);
    }

    private void hideEmptyText() {
        emptyText.setVisibility(View.GONE);
    }

    private void showResultsView() {
        resultsView.setVisibility(View.VISIBLE);
    }

    private void hideResultsView() {
        // INVISIBLE rather than GONE, so the results area keeps its layout space while hidden,
        // unlike the other views.
        resultsView.setVisibility(View.INVISIBLE);
    }

    /**
     * An empty term skips the network call, returns to the default view and clears the list, which
     * also makes the next onResume reload friends.
     */
    private void search(String term) {
        if (term.isEmpty()) {
            setState(State.DEFAULT);
            adapter.setItems(new ArrayList<>());
            return;
        }
        setState(State.SEARCHING);

        addDisposable(
                profileService
                        .searchProfiles(term)
                        .subscribe(this::showSearchResults, this::showSearchError)
        );
    }

    /**
     * The adapter is updated before the state changes, so the results view shows the new items as
     * soon as it becomes visible.
     */
    private void showSearchResults(List<Profile> results) {
        adapter.setItems(results);
        if (ListUtils.isEmpty(results)) {
            setState(State.NO_RESULT);
        } else {
            setState(State.SHOWING_RESULT);
        }
    }

    private void showSearchError(Throwable error) {
        setState(State.ERROR);
    }

    /**
     * Called after both follow and unfollow complete; the activity result is set so the caller
     * that started this screen gets RESULT_OK.
     */
    private void updateProfile(Profile profile) {
        adapter.addItem(profile);

        final Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void onItemClick(Object item) {
        // The cast means every clickable adapter item must be a Profile.
        openProfile((Profile) item);
    }

    @Override
    public void onFollowClick(final Profile clickedProfile) {
        // Follow taps build a fresh analytics event from the enum's name; unfollow taps track
        // nothing.
        if (clickedProfile.isFollowedByUser()) {
            addDisposable(FollowActions.unfollow(requireActivity(), clickedProfile, given -> onUnfollowDone(clickedProfile, given)));
        } else {
            final AnalyticsEvent event = new AnalyticsEvent(Screen.FIND_FRIENDS, ScreenTap.USER_SEARCH_FOLLOW.eventName);
            eventReporter.track(event);

            addDisposable(FollowActions.follow(requireActivity(), clickedProfile, given -> onFollowDone(clickedProfile, given)));
        }
    }

    public void openProfile(Profile profile) {
        final String profileId = profile.getId();
        eventReporter.track(ScreenTap.VIEW_PROFILE.event);
        requireActivity().startActivity(
                ProfileDetailsIntents.createProfileIntent(
                        requireActivity(),
                        profileId,
                        EventName.MY_PROFILE_FIND_FRIENDS_SCREEN_TORRARIA_TAB.eventName
                )
        );
    }

    private void onFollowDone(Profile profile, boolean done) {
        updateProfile(profile);
    }

    private void onUnfollowDone(Profile profile, boolean done) {
        updateProfile(profile);
    }

    /**
     * Each value maps to one visibility layout in setState.
     */
    private enum State {
        DEFAULT, SEARCHING, NO_RESULT, SHOWING_RESULT, ERROR
    }

    /**
     * Each constant pre-builds its Find Friends analytics event; eventName is kept so callers can
     * build a new event from the same name.
     */
    private enum ScreenTap {

        USER_SEARCH_FOLLOW("userSearchFollow"),

        START_SEARCH("FF_startSearch"),

        VIEW_PROFILE("userSearchViewProfile");

        public final AnalyticsEvent event;

        public final String eventName;

        ScreenTap(String name) {
            this.event = new AnalyticsEvent(Screen.FIND_FRIENDS, name);
            this.eventName = name;
        }
    }
}
