/*
 * Searches all categories with one query. It builds on the type-ahead base, sends each non-empty
 * query to ContentManager and turns the reply into a view state. An optional "key phrase" extra
 * prefills the field, and typing it goes through the base text watcher, which calls
 * onQueryChanged. onResume posts the initial-state task only while the field is blank, and
 * displayResults ignores replies whose query is no longer the current one.
 */
package com.zentevio.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.zentevio.R;

import common.Analytics;
import com.zentevio.util.dependencies.DependenciesManager;
import common.ContentManager;
import common.MultiCategoryInitialStateTask;
import common.MultiCategorySearchCallback;
import com.zentevio.reporting.event.screen.Screen;
import common.SearchResults;

public class MultiCategorySearchActivity extends TypeAheadSearchActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate, because setSearchHint and replaceQueryText do nothing until
        // the base class has built the search field.
        String keyPhrase = getIntent().getStringExtra("key phrase");
        setSearchHint(getString(R.string.search_multi_hint));
        if (!TextUtils.isEmpty(keyPhrase)) {
            // Appending fires the field's text watcher, so a prefilled phrase starts a search
            // without user input.
            replaceQueryText(keyPhrase);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackScreen(Screen.SEARCH);
        // Trimmed, so a field holding only spaces still counts as blank and gets the initial
        // state.
        if (TextUtils.isEmpty(getSearchField().getText().toString().trim())) {
            scheduleInitialState();
        }
    }

    private void scheduleInitialState() {
        MultiCategoryInitialStateTask setInitialStateCommand = new MultiCategoryInitialStateTask(this);
        // Runs 50 ms later through the shared handler rather than inside onResume.
        DependenciesManager.get().getHandler().postDelayed(setInitialStateCommand, 50L);
    }

    @Override
    public void onQueryChanged(String currentQuery) {
        if (TextUtils.isEmpty(currentQuery)) {
            // An empty query returns to INITIAL, which reattaches search suggestions instead of
            // searching.
            setState(SearchState.INITIAL);
        } else {
            setState(SearchState.SEARCHING);
            performSearch(currentQuery);
        }
    }

    private void performSearch(final String currentQuery) {
        // The query is handed to the callback along with this activity, so the reply can be tied
        // back to the query that produced it.
        ContentManager.getInstance().search(this, currentQuery, new MultiCategorySearchCallback(this,
                currentQuery));
    }

    /**
     * An answer for an older query, results or failure (null results), is dropped; a failure of
     * the current query switches to ERROR.
     */
    public void displayResults(String query, SearchResults queryResults) {
        if (isQueryStale(query)) {
            return;
        }
        if (queryResults == null) {
            setState(SearchState.ERROR);
            return;
        }
        // Equality with the shared EMPTY results, not a size check, selects NO_RESULTS.
        if (queryResults.equals(SearchResults.EMPTY)) {
            setState(SearchState.NO_RESULTS);
        } else {
            applyState(SearchState.SHOWING_RESULTS, queryResults);
        }
    }

    private boolean isQueryStale(String query) {
        // Example: a reply for "ab" that arrives after the user has typed "abc" is stale.
        return !getCurrentQuery().equals(query);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.menuitem_search);
        // Hides the toolbar search action on this screen, and returning true keeps the menu shown.
        item.setVisible(false);
        return true;
    }

    public static void launch(Context context, String keyPhrase) {
        Intent intent = new Intent(context, MultiCategorySearchActivity.class);
        // Blank phrases are left out, so onCreate reads null and does not prefill.
        if (!TextUtils.isEmpty(keyPhrase)) {
            intent.putExtra("key phrase", keyPhrase);
        }
        context.startActivity(intent);
    }
}
