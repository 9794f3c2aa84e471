/*
 * Lists artists matching a query that is set through setQuery, fetched 20 at a time from the
 * content manager's artist search. Changing the query reloads the list only once the view and
 * adapter exist; before that, the query is just kept for the first load. Tapping a result passes
 * the artist to the ResultListener, if one is set. The empty message doubles as a status line: it
 * is shown when loading starts and hidden when loading finishes.
 */
package com.zentevio.fragment;

import android.os.Bundle;

import com.zentevio.R;

import com.zentevio.content.Artist;
import common.ConnectivityChecker;
import common.ContentManager;
import common.ContentView;
import common.LoadCallback;

public class ArtistSearchResultsFragment extends ContentListFragment<Artist> {

    private String query;
    private ResultListener listener;

    public ArtistSearchResultsFragment() {
        super();
        // An empty string, never null, stands for "no query yet"; getEmptyMessage and setQuery
        // both rely on this.
        this.query = "";
    }

    @Override
    public String getItemKey(Artist item) {
        return getArtistTitle(item);
    }

    @Override
    public void onContentClicked(Artist item, int position) {
        onArtistClick(item, position);
    }

    @Override
    public ContentView getContentAction(Artist item, int position) {
        return createArtistView(item, position);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupList();
    }

    @Override
    public String getEmptyMessage() {
        // With no query it shows a prompt. With a query, an empty adapter gives the no-results
        // text, and anything else gives the result statement formatted with the query. That last
        // path needs the adapter to exist.
        if (query.equals("")) {
            return getString(R.string.content_search_artists_empty);
        } else {
            if (getAdapter().isEmpty()) {
                return getString(R.string.content_search_artists_noresults);
            } else {
                return getString(R.string.content_search_artists_resultstatement, query);
            }
        }
    }

    public String getArtistTitle(Artist item) {
        return null;
    }

    @Override
    public int getPageSize() {
        return 20;
    }

    @Override
    public void onLoadStarted() {
        showEmptyMessage(getEmptyMessage());
    }

    @Override
    public void onLoadFinished() {
        hideEmptyMessage();
    }

    public ContentView createArtistView(Artist item, int position) {
        return ContentView.DEFAULT;
    }

    @Override
    public void fetchPage(final int pageNo, final int pageSize, LoadCallback callback) {
        // Without connectivity it returns without invoking the callback.
        if (!ConnectivityChecker.checkAnyConnectivity(this)) {
            return;
        }
        ContentManager.getInstance().searchArtists(getActivity(), query, pageNo, pageSize,
                false, callback);
    }

    public void onArtistClick(Artist item, int position) {
        if (listener != null) {
            listener.onArtistSelected(item);
        }
    }

    @Override
    public int getViewType() {
        return 2;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void setQuery(String query) {
        this.query = query;
        if (this.query == null) {
            this.query = "";
        }
        // Before the view and adapter exist, the new query is only stored, and the first load
        // picks it up.
        if (getView() != null && getAdapter() != null)
        {
            refreshList(true);
        }
    }

    @Override
    public String getClassName() {
        return getClass().getName();
    }

    public interface ResultListener {
        void onArtistSelected(Artist artist);
    }

}
