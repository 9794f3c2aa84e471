/*
 * Shows a track search box that, while empty, offers genre tags and, once text is entered, pages
 * track results from the search service. Each change of query replaces the recycler adapter with a
 * fresh one whose loadPage reads the current searchQuery, so that field is the state shared
 * between the search box callbacks and the paging code. Tapping a genre opens the top-tracks
 * screen for it through the host activity, and tapping a track posts a TrackSelectedEvent and
 * reports it with the search term. Touches on the list or the tags hide the keyboard, and the
 * fragment listens on the event bus only between onResume and onPause.
 */
package com.zentevio.playlist.builder.search;

import com.zentevio.reporting.event.screen.Screen;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.torraria.service.network.NetworkConstants;
import com.prirara.torraria.R;
import com.zentevio.content.ContentGenre;
import com.zentevio.content.Tag;
import com.zentevio.content.Track;
import com.zentevio.content.paging.ContentPage;
import com.zentevio.napi.mapper.SearchResultMapper;
import com.zentevio.net.NetworkCallback;
import com.zentevio.playlist.builder.PlaylistAction;
import com.zentevio.playlist.builder.PlaylistBuilderBaseFragment;
import com.zentevio.playlist.builder.event.TrackSelectedEvent;
import com.zentevio.playlist.view.SearchBoxView;
import com.zentevio.recycler.adapter.ContentAdapter;
import com.zentevio.recycler.adapter.PagedContentAdapter;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.analytics.AddTrackEvent;
import com.zentevio.reporting.analytics.DismissScreenEvent;
import com.zentevio.reporting.events.ScreenEvent;
import com.zentevio.search.SearchResult;
import com.zentevio.util.KeyboardUtils;
import com.zentevio.util.view.ViewUtils;
import com.zentevio.view.tag.TagLayout;

import java.util.ArrayList;
import java.util.List;

public class PlaylistBuilderSearchFragment extends PlaylistBuilderBaseFragment
        implements SearchBoxView.ClearSearchListener, SearchBoxView.SearchTextChangeListener, TagLayout.OnTagClickListener {

    /**
     * Looked up by hand in onViewCreated, unlike the bound fields below, and may be null, so
     * updateTitle checks it before use.
     */
    private TextView titleView;
    @BindView(R.id.tag_layout)
    TagLayout genreTagLayout;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tags_container)
    View tagsContainer;
    @BindView(R.id.search_box)
    SearchBoxView searchBoxView;

    /**
     * Null until the first performSearch call, so even an empty first query counts as a change and
     * triggers a load; an empty value means genre tags are shown instead of results.
     */
    private String searchQuery;

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.title);
        loadGenres();
        bindSearchBox();
        setupTouchListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts only while resumed, so a NavigateHomeEvent from the host activity
        // reaches onNavigateHome only while this fragment is in front.
        getDependencies().getEventBus().register(this);
        // With nothing typed yet, the keyboard is raised so the user can start searching at once.
        if (searchBoxView.isSearchEmpty()) {
            searchBoxView.showKeyboardDelayed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getDependencies().getEventBus().unregister(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_playlist_builder_search;
    }

    @Override
    protected String getEmptyTitle() {
        // The current query is formatted into the title; for example, a search for "jazz" with no
        // hits puts "jazz" into the no-results title.
        return getString(R.string.no_search_results_title, searchQuery);
    }

    @Override
    protected int getEmptyIconResId() {
        return R.drawable.ic_search_empty;
    }

    @Override
    protected String getEmptySubtitle() {
        return getString(R.string.no_search_results_subtitle);
    }

    @Override
    protected Screen getReportingScreen() {
        return Screen.PLAYLIST_BUILDER_SEARCH;
    }


    @Override
    protected ContentAdapter<Track> createRecyclerAdapter() {
        // The 20 is handed to the paged adapter, which supplies the offset and count passed to
        // each loadPage call.
        return new PagedContentAdapter<Track>(20, itemListener) {
            @Override
            protected void loadPage(final int offset, final int numberOfItems, final LoadCallback holder) {
                // Read at load time rather than captured, so the visibility and the request both
                // follow the query performSearch last stored.
                final boolean performSearch = !TextUtils.isEmpty(PlaylistBuilderSearchFragment.this.searchQuery);
                // Genre tags are shown only while there is no query
                ViewUtils.setVisible(tagsContainer, !performSearch);
                ViewUtils.setVisible(contentView, performSearch);

                if (performSearch) {
                    PlaylistBuilderSearchFragment.this.getDependencies().getNetworkServices()
                            .getSearchService()
                            .search(PlaylistBuilderSearchFragment.this.searchQuery,
                                    NetworkConstants.SearchType.TRACK,
                                    numberOfItems, offset, new NetworkCallback<SearchResult>() {
                                        @Override
                                        public void onSuccess(final SearchResult response) {
                                            handleResult(response);
                                        }

                                        @Override
                                        public void onError(final Exception exception) {
                                            holder.onError(exception);
                                        }

                                        void handleResult(final SearchResult result) {
                                            // A zero count completes the page as empty and also
                                            // rewrites the title through getEmptyTitle, so it
                                            // names the query that found nothing.
                                            if (result.getResultCount() == 0) {
                                                updateTitle();
                                                holder.onLoaded(ContentPage.empty());
                                            } else {
                                                final ContentPage resultsContainer = SearchResultMapper.fromTracks(result.getTracks(), result.getTotalCount());
                                                holder.onLoaded(resultsContainer);
                                            }
                                        }
                                    });
                } else {
                    // No query means no network call: an empty list completes the load at once,
                    // leaving the genre tags visible.
                    holder.onLoaded(SearchResultMapper.fromList(new ArrayList<>()));
                }
            }
        };
    }

    private void loadGenres() {

        getDependencies().getNetworkServices().getGenreService().getGenres(getActivity(), new NetworkCallback<List<ContentGenre>>() {
            @Override
            public void onSuccess(final List<ContentGenre> response) {
                handleGenres(response);
            }

            @Override
            public void onError(final Exception exception) {
                // The spinner is hidden on failure as well, leaving the tag layout without tags.
                progressBar.setVisibility(View.GONE);
            }

            void handleGenres(final List<ContentGenre> contentGenres) {
                showGenres(contentGenres);
            }
        });
    }

    private void showGenres(final List<ContentGenre> genres) {
        progressBar.setVisibility(View.GONE);
        // Each tag keeps its genre, which onTagClicked passes on to the top-tracks screen.
        final List<Tag> tags = Tag.TagContentUtils.fromGenres(genres);
        genreTagLayout.setTags(tags);
        genreTagLayout.setOnTagClickListener(this);
        genreTagLayout.setupViews(R.layout.tag_light);
    }

    private void bindSearchBox() {
        searchBoxView.setSearchTextChangeListener(this);
        searchBoxView.setClearSearchListener(this);
    }

    private void setupTouchListeners() {
        contentView.setOnTouchListener(touchListener);
        // The same listener goes on the container, its recycler and the tags area, so a touch on
        // any of them hides the keyboard.
        contentView.getRecyclerView().setOnTouchListener(touchListener);
        tagsContainer.setOnTouchListener(touchListener);
    }


    @Override
    public void onTagClicked(final Tag tag) {
        if (getActivity() != null) {
            // Started from the host activity, not the fragment, so the result reaches
            // PlaylistBuilderSearchActivity.onActivityResult, which closes on code 777; request
            // code 0 is not checked there.
            getActivity().startActivityForResult(TopTracksByGenreActivity.createIntent(getActivity(), tag.getGenre(), EventName.PLAYLIST_SEARCH_SCREEN.eventName), 0);
        }
    }

    @Override
    public void onSearchTextChanged(final String query) {
        performSearch(query);
    }

    @Override
    public void onClearSearch() {
        // Clearing is treated as a search for the empty string, which brings the genre tags back.
        performSearch("");
    }

    private void performSearch(final String query) {
        // Repeated identical text does nothing: typing "rock" while "rock" is already loaded makes
        // no new request. A new query resets paging, releases the old adapter and loads a fresh
        // one from the start.
        if (this.searchQuery == null || !this.searchQuery.equals(query)) {
            this.searchQuery = query;
            this.pagingHelper.reset();
            if (this.adapter != null) {
                this.adapter.release();
            }
            this.adapter = createRecyclerAdapter();
            this.contentView.setAdapter(this.adapter);
            this.adapter.load();
        }
    }

    private void updateTitle() {
        if (titleView != null) {
            titleView.setText(getEmptyTitle());
        }
    }

    @Override
    public void onTrackClicked(final Track track, final int position) {
        // The selection is posted even for a null track; only the analytics report needs a track
        // id.
        getDependencies().getEventBus().post(new TrackSelectedEvent(track));
        if (track != null) {
            final AddTrackEvent event = new AddTrackEvent(getReportingScreen(), PlaylistAction.ADD_TRACK, track.getId());
            event.addAttribute("searchTerm", searchQuery);
            eventReporter.report(event);
        }
    }

    @com.squareup.otto.Subscribe
    public void onNavigateHome(PlaylistBuilderSearchActivity.NavigateHomeEvent event) {
        // Reports the dismissal together with the last query, which may be null if no search ran.
        eventReporter.report(new DismissScreenEvent(getReportingScreen(), PlaylistAction.DISMISS_SCREEN.value, searchQuery));
    }

    private boolean onTouch(final View v, final MotionEvent event) {
        KeyboardUtils.hideKeyboard(getActivity(), v);
        // Returning false leaves the touch unconsumed, so scrolling and taps still reach the
        // views.
        return false;
    }

    /**
     * Created when the fragment is constructed, so it is ready when setupTouchListeners attaches
     * it in onViewCreated.
     */
    View.OnTouchListener touchListener = this::onTouch;
}
