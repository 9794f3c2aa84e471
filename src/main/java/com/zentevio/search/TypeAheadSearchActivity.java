/*
 * Base for type-ahead search screens. It lays out a search bar, a results list, a message area and
 * a progress bar, and applyState drives them through the SearchState values. Each edit goes
 * through SearchTextWatcher, which trims the text, skips repeats, and either calls onQueryChanged
 * at once or posts a DelayedQueryTask 600 ms later when edits come close together. Subclasses
 * override onQueryChanged to search, then call setState or applyState with the reply. In INITIAL
 * the list shows SearchSuggestions, and clicks on search results add the current query to
 * SearchHistory.
 */
package com.zentevio.search;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.activity.BaseActivity;

import common.DelayedQueryTask;
import common.ResultsListTouchListener;
import common.SearchHistory;
import common.SearchResults;
import common.SearchResultsAdapter;
import common.SearchSuggestions;

public abstract class TypeAheadSearchActivity extends BaseActivity implements SearchSuggestions.Callback {
    /**
     * Trimmed text of the field, updated on every edit even when no query is sent.
     */
    private String currentQuery = "";
    /**
     * Last query sent straight to onQueryChanged, and the term put in the no-results message.
     */
    private String lastQuery = "";
    /**
     * Time of the last immediate send. Starting at 0 makes the first edit count as idle.
     */
    private long lastTypingTime = 0;
    /**
     * Created with the activity, so it posts to the looper of the thread that built it.
     */
    private Handler handler = new Handler();

    private EditText searchField;
    private TextView messageView;
    private LinearLayout messageContainer;
    private ListView resultsList;
    private ProgressBar progressBar;
    private SearchResultsAdapter resultsAdapter;
    private SearchSuggestions suggestions;

    private SearchState state;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_full);
        // The layout must be set before its views are looked up. setState comes last because it
        // uses the progress bar, list and message container.
        attachSearchBar();

        resultsList = (ListView) findViewById(R.id.list_view);
        setupResultsTouch();
        messageContainer = (LinearLayout) findViewById(R.id.message_container);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        resultsAdapter = new SearchResultsAdapter(this);
        resultsAdapter.bindTo(resultsList);

        setState(SearchState.INITIAL);
    }

    private void setupResultsTouch() {
        resultsList.setOnTouchListener(new ResultsListTouchListener(this));
    }

    public void setState(SearchState state) {
        applyState(state, SearchResults.EMPTY);
    }

    protected void applyState(final SearchState state, SearchResults results) {
        // Stored before the switch, and the default branch then rewrites any unlisted value as
        // INITIAL.
        this.state = state;
        switch (state) {
            case SEARCHING:
                progressBar.setVisibility(View.VISIBLE);
                showLoadingMessage();
                resultsList.setVisibility(View.GONE);
                break;
            case SHOWING_RESULTS:
                progressBar.setVisibility(View.GONE);
                showResultsList();
                // Only this state uses the results; the others ignore them.
                showResults(results);
                break;
            case NO_RESULTS:
                progressBar.setVisibility(View.GONE);
                showNoResults();
                resultsList.setVisibility(View.GONE);
                break;
            case ERROR:
                progressBar.setVisibility(View.GONE);
                showMessage(getString(R.string.search_error_message));
                resultsList.setVisibility(View.GONE);
                break;
            case INITIAL:
            default:
                this.state = SearchState.INITIAL;
                progressBar.setVisibility(View.GONE);
                showInitialView();
        }
    }


    private void showResults(SearchResults results) {
        resultsAdapter.setResults(results);
        // Rebinding after setResults makes the list pick up the new data.
        resultsAdapter.bindTo(resultsList);
        AdapterView.OnItemClickListener existingListener = resultsList.getOnItemClickListener();
        // The existing listener is wrapped, so it still runs before the history entry is recorded.
        AdapterView.OnItemClickListener clickListener = new SearchItemClickListener(existingListener);
        resultsList.setOnItemClickListener(clickListener);
        resultsList.setVisibility(View.VISIBLE);
    }

    private void showInitialView() {
        showResultsList();
        showSuggestions();
    }

    private void showSuggestions() {
        // A new SearchSuggestions is built on each entry to INITIAL and attached to the list.
        suggestions = new SearchSuggestions(this, this);
        suggestions.attachTo(resultsList);
        resultsList.setVisibility(View.VISIBLE);
    }

    public EditText getSearchField() {
        return searchField;
    }

    public final String getCurrentQuery() {
        return currentQuery;
    }

    private void attachSearchBar() {
        LinearLayout parent = ((LinearLayout) findViewById(R.id.search_container));
        parent.addView(createSearchBar());
        parent.setVisibility(View.VISIBLE);
    }

    public LinearLayout createSearchBar() {
        // Reset so the watcher compares new text against a blank query.
        currentQuery = "";
        LinearLayout searchBarView = (LinearLayout) getLayoutInflater().inflate(R.layout.search_bar_v2, null);

        searchField = (EditText) searchBarView.findViewById(R.id.search);
        searchField.addTextChangedListener(new SearchTextWatcher());

        return searchBarView;
    }

    public void setSearchHint(String hint) {
        // Does nothing before createSearchBar has set the field.
        if (searchField != null) {
            searchField.setHint(hint);
        }
    }

    protected void replaceQueryText(String queryText) {
        if (searchField != null) {
            searchField.clearComposingText();
            // Appending fires the text watcher, which may send the query.
            searchField.append(queryText);
        }
    }

    public void onQueryChanged(String query) {}

    private void showLoadingMessage() {
        showMessage(getString(R.string.loading));
    }

    protected void showNoResults() {
        showMessage(buildNoResultsMessage());
    }

    private void showMessage(String message) {
        // A null message is shown as empty text.
        String content = message == null ? "" : message;
        setMessageText(content);
        resultsList.setVisibility(View.GONE);
        messageContainer.setVisibility(View.VISIBLE);
        messageContainer.requestFocus();
    }

    protected String buildNoResultsMessage() {
        if (lastQuery == null) {
            return "";
        }

        // Example: with lastQuery "jazz", "jazz" is formatted into the no_search_results string.
        return String.format(getString(R.string.no_search_results), lastQuery);
    }

    protected void setMessageText(String message) {
        if (messageView == null) {
            // Reuses the container's first child if there is one, otherwise inflates the default
            // message layout. The found TextView is cached for later calls.
            View view = messageContainer.getChildAt(0);
            if (view == null) {
                view = LayoutInflater.from(this).inflate(R.layout.how_to_load_content_design_v2, null);
                messageContainer.addView(view);
            }
            messageView = (TextView) view.findViewById(R.id.empty_text);
        }
        messageView.setText(message);
    }

    protected void showResultsList() {
        messageContainer.setVisibility(View.GONE);
        resultsList.setVisibility(View.VISIBLE);
    }

    public class SearchTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        @Override
        public synchronized void afterTextChanged(Editable editable) {
            // Example: with lastTypingTime 0, typing "r" at time T counts as idle, so "r" is sent
            // and T recorded. Typing "ro" at T+200 is not idle, since 200 is at most 600, so "ro"
            // goes to a DelayedQueryTask and lastQuery stays "r".
            currentQuery = editable.toString().trim();
            // Because of the trim, adding or removing outer spaces gives the same query and
            // returns here.
            if (isQueryUnchanged()) {
                return;
            }
            // query right away once typing has paused, otherwise re-check after a delay
            if (isTypingIdle()) {
                recordTypingTime();
                lastQuery = new String(currentQuery);
                onQueryChanged(currentQuery);
            } else {
                final String query = new String(currentQuery);
                handler.postDelayed(new DelayedQueryTask(this, query), 600L);
            }
        }

        private boolean isTypingIdle() {
            // Strictly more than 600 ms must have passed since the last immediate send.
            return System.currentTimeMillis() - lastTypingTime > 600L;
        }

        private void recordTypingTime() {
            lastTypingTime = System.currentTimeMillis();
        }

        private boolean isQueryUnchanged() {
            return lastQuery != null && lastQuery.equals(currentQuery);
        }
    }

    class SearchItemClickListener implements AdapterView.OnItemClickListener {

        private AdapterView.OnItemClickListener delegate;

        public SearchItemClickListener(AdapterView.OnItemClickListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onItemClick(AdapterView<?> listView, View view, int position, long row) {
            if (delegate != null) {
                delegate.onItemClick(listView, view, position, row);
            }
            //Stash this in our history if we got a result
            if (listView.getAdapter() instanceof SearchResultsAdapter) {
                // Only clicks on a SearchResultsAdapter list are recorded, under history area 4,
                // with the query as it is at click time.
                SearchHistory.addToHistory(listView.getContext(), 4, currentQuery);
            }
        }
    }

    @Override
    public void setSearchText(String text) {
        // setText fires the field's text watcher, so this also sends the new text as a query.
        getSearchField().setText(text);
    }

    /**
     * INITIAL shows suggestions, SEARCHING the progress bar and loading text, SHOWING_RESULTS the
     * list, and NO_RESULTS and ERROR a message.
     */
    public enum SearchState {
        INITIAL,
        SEARCHING,
        SHOWING_RESULTS,
        NO_RESULTS,
        ERROR
    }

}
