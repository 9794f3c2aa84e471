/*
 * Shows paged track search results for a query set from outside through setSearchQuery. Each page
 * fetch sends the current query to ContentManager.searchTracks, but only when a connection is
 * present. The empty message is shown when a load starts and hidden when it finishes. Clicks go to
 * an optional ResultClickListener. A new query refreshes the list only once the view and adapter
 * exist; before that, it is stored for the next fetchPage.
 */
package com.zentevio.fragment;

import android.os.Bundle;

import com.zentevio.R;

import common.ConnectivityChecker;
import common.ContentManager;
import common.ContentSort;
import common.ContentView;
import common.LoadCallback;
import common.PageResult;
import com.zentevio.content.Track;

public class TrackSearchResultsFragment extends ContentListFragment<Track> {
    private String searchQuery = "";
    private ResultClickListener resultListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupList();
    }

    @Override
    public String getItemKey(Track item) {
        return null;
    }

    @Override
    public String getEmptyMessage() {
        // Picks one of three texts: no query gives the search prompt, a query with the adapter
        // filtered gives the filter message, and otherwise the query is formatted into the
        // no-results text, so a query of "abc" puts "abc" into that string.
        return (searchQuery.equals("")) ? getString(R.string.search_empty) :
               (getAdapter().isFiltered()) ? getString(R.string.filter_empty) :
               getString(R.string.search_no_results, searchQuery);
    }

    @Override
    public int getPageSize() {
        return 20;
    }

    @Override
    public ContentSort.SortOption getPlusMode() {
        return ContentSort.SortOption.NONE;
    }

    @Override
    public void onLoadStarted() {
        showEmptyMessage(getEmptyMessage());
    }

    @Override
    public void onLoadFinished() {
        hideEmptyMessage();
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public ContentView getContentAction(Track item, int position) {
        return ContentView.DEFAULT;
    }

    @Override
    public void fetchPage(int page, int numItems, LoadCallback<PageResult<Track>> callback) {
        // When offline, no search is issued and the callback is not called.
        if (!ConnectivityChecker.isConnected(this)) {
            return;
        }
        ContentManager.getInstance().searchTracks(getActivity(), searchQuery, page, numItems, callback);
    }

    @Override
    public void onContentClicked(Track item, int position) {
        if (resultListener != null) {
            resultListener.onResultClicked(item);
        }
    }

    public void setResultListener(ResultClickListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
        // Null becomes an empty string, so the equals call in getEmptyMessage never meets null.
        if (this.searchQuery == null) {
            this.searchQuery = "";
        }
        // Until the view and adapter exist, the query is only stored and refreshList(true) is not
        // run.
        if (getView() != null && getAdapter() != null) {
            refreshList(true);
        }
    }

    @Override
    public String getClassName() {
        return getClass().getName();
    }

    public interface ResultClickListener {
        public void onResultClicked(Track item);
    }
}
