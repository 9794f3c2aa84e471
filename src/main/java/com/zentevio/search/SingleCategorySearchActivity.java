/*
 * Searches a single category, chosen by the "search_area" extra. Started with the "getArtist"
 * action, it acts as an artist picker and returns the chosen artist as its result. getAdapter
 * picks the list's data source from the search text. A blank field shows past terms from
 * SearchHistory through SuggestionAdapter, and typed text selects a category-specific search
 * adapter, kept until the kind of adapter needed changes. The search bar and an empty-message view
 * are supplied as list headers, which getEmptyMessage and updateEmptyMessage fill from the loading
 * state, the text and the category.
 */
package com.zentevio.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.activity.SwitchingTypeAheadContentListActivity;

import java.util.LinkedList;
import java.util.List;

import common.Analytics;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.content.Artist;
import common.ArtistPickAdapter;
import common.ArtistSearchAdapter;
import common.ContentAdapterBase;
import com.zentevio.content.ContentDetails;
import com.zentevio.content.ContentItem;
import common.PageResult;
import common.ContentView;
import common.GenreSearchAdapter;
import common.LoadCallback;
import common.PlaylistSearchAdapter;
import com.zentevio.reporting.event.screen.Screen;
import common.SearchHistory;
import common.ResultsListTouchListener;
import common.SearchTermContentView;
import common.SingleCategoryInitialStateTask;
import common.SuggestionsLoadedTask;
import common.TrackSearchAdapter;
import common.TypeAheadAdapter;

public class SingleCategorySearchActivity
        extends SwitchingTypeAheadContentListActivity {

    /**
     * Shared empty page of content items with a total of 0.
     */
    public static final PageResult<ContentItem> EMPTY_RESULTS = new PageResult<ContentItem>(new LinkedList<ContentItem>(), 0);

    private View searchBarView;
    private EditText searchField;

    /**
     * Category code from the start intent, 0 when the extra is absent. Codes 0, 1, 2, 3 and 5 each
     * have their own title, hint, adapter and messages.
     */
    private int searchArea = 0;
    /**
     * Current list data source, replaced only in getAdapter.
     */
    public ContentAdapterBase contentAdapter;
    /**
     * Stays null until createHeaderViews runs, and updateEmptyMessage does nothing before then.
     */
    private TextView emptyMessageView = null;

    /**
     * Created once with the activity, so artist-pick mode reuses this same adapter each time
     * typing switches away from suggestions and back.
     */
    private ArtistSearchAdapter artistPickAdapter =
            new ArtistPickAdapter(this, this, Screen.SEARCH_MORE);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The search bar and searchArea are set before super.onCreate, since createHeaderViews
        // returns searchBarView and getAdapter reads searchArea. Both must be ready if the
        // superclass calls them during its own setup.
        searchBarView = getLayoutInflater().inflate(R.layout.search_bar_v2, null);

        searchField = (EditText) searchBarView.findViewById(R.id.search);
        searchField.addTextChangedListener(new SwitchingTypeAheadContentListActivity.SearchTextWatcher());

        Intent intent = getIntent();
        searchArea = intent.getIntExtra(
                "search_area",
                0);

        super.onCreate(savedInstanceState);

        // Artist-pick mode slides in and hides the action bar, and onPause plays the matching exit
        // transition.
        if (isArtistPick()) {
            overridePendingTransition(R.anim.slide_in_anim, R.anim.slide_out_anim);
            getSupportActionBar().hide();
        }

        String hintText = getHintText();

        searchField.setHint(hintText);

        String keyPhrase = intent.getStringExtra("key phrase");
        if (!TextUtils.isEmpty(keyPhrase)) {
            searchField.clearComposingText();
            // Appending after the hint is set fires the text watcher, so the phrase is searched at
            // once.
            searchField.append(keyPhrase);
        }

        // Uses the per-category title, not getTitleText, which always gives the generic title.
        setTitle(getTitleText2());

        ListView listView = (ListView) findViewById(R.id.content_list_view);
        setupTouchDismiss(listView);
    }

    private void setupTouchDismiss(View parent) {
        parent.setOnTouchListener(new ResultsListTouchListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();

        // A blank or spaces-only field gets the initial content 50 ms later through the shared
        // handler.
        if (TextUtils.isEmpty(searchField.getText().toString().trim())) {
            postInitialContent();
        }

        Analytics.trackScreen(Screen.SEARCH_MORE);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isArtistPick()) {
            overridePendingTransition(R.anim.anim_prev_activity, R.anim.anim_curr_activity_exit);
        }
    }

    private void postInitialContent() {
        SingleCategoryInitialStateTask setInitialStateCommand = new SingleCategoryInitialStateTask(this);
        DependenciesManager.get().getHandler().postDelayed(setInitialStateCommand, 50L);
    }

    @Override
    public boolean isSearchEnabled() {
        // Menu search is turned off while picking an artist.
        return !isArtistPick();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.menuitem_search);
        item.setVisible(false);
        return true;
    }

    private String getTitleText2() {
        // Codes with no case of their own, including 4, fall back to the all-categories title.
        switch (searchArea) {
            case 0:
                return getString(R.string.find_track);
            case 1:
                return getString(R.string.find_album);
            case 2:
                return getString(R.string.find_playlist);
            case 3:
                return getString(R.string.find_genre);
            case 5:
                return getString(R.string.find_artist);
            default:
                return getString(R.string.find_all);
        }
    }

    private String getHintText() {
        switch (searchArea) {
            case 0:
                return getString(R.string.search_tracks_hint);
            case 1:
                return getString(R.string.search_albums_hint);
            case 2:
                return getString(R.string.search_playlist_hint);
            case 3:
                return getString(R.string.search_genre_hint);
            case 5:
                return getString(R.string.search_artist_hint);
        }
        // Codes outside 0, 1, 2, 3 and 5 get an empty hint.
        return "";
    }

    public boolean isArtistPick() {
        // A null intent or a null action both mean a normal search rather than an artist pick.
        Intent startIntent = getIntent();
        return (startIntent != null) &&
                startIntent.getAction() != null &&
                startIntent.getAction().equals("getArtist");
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false keeps the platform search dialog from opening over this screen.
        return false;
    }

    @Override
    public List<View> createHeaderViews() {
        // Order matters: the search bar is the first header and the empty message sits below it.
        List<View> list = new LinkedList<View>();
        list.add(searchBarView);
        list.add(createEmptyMessageView());
        return list;
    }

    private View createEmptyMessageView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Each call inflates a fresh view and replaces the stored reference, so updateEmptyMessage
        // acts on the latest header.
        emptyMessageView = (TextView) inflater.inflate(R.layout.empty_message, null);
        return emptyMessageView;
    }

    public void updateEmptyMessage() {
        if (emptyMessageView == null) {
            return;
        }
        //empty message should only show over suggestions and be dependent on whether there
        //  are any history items.
        if (contentAdapter instanceof SuggestionAdapter) {
            // History is read per category, so each area lists only its own past terms.
            List<String> history = SearchHistory.getHistory(this, searchArea);

            if (history.size() == 0) {
                emptyMessageView.setVisibility(View.GONE);
            } else {
                //show the default message and set visible
                if (searchArea == 1) {
                    emptyMessageView.setText(R.string.track_history);
                } else if (searchArea == 0) {
                    emptyMessageView.setText(R.string.recentSearches);
                } else if (searchArea == 2) {
                    emptyMessageView.setText(R.string.album_history);
                } else if (searchArea == 3) {
                    emptyMessageView.setText(R.string.artist_history);
                } else if (searchArea == 5) {
                    emptyMessageView.setText(R.string.playlist_history);
                }
                // For a code with no label branch the text is left as it was, but the view is
                // still made visible.
                emptyMessageView.setVisibility(View.VISIBLE);
            }
            //don't show it without suggestions adapter
        } else {
            emptyMessageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDataLoadStart() {
        // The message is recomputed at each load start so it reflects the new text and loading
        // state.
        showEmptyMessage(getEmptyMessage());
    }

    @Override
    public String getEmptyMessage() {
        // Calling getAdapter here may itself swap in a different adapter if the text changed.
        // "Loading" shows only while that adapter is loading, nothing has arrived yet and there is
        // search text.
        if (getAdapter().isLoading() && getAdapterCount() == 0 && hasSearchText()) {

            return getString(R.string.loading);
        } else if (getSearchText().length() == 0) {
            return getDefaultMessage();
        }
        String messageText = "";
        if (searchArea == 1) {
            messageText = getResources().getString(R.string.noSearchResults_song_withTerm);
        } else if (searchArea == 0) {
            messageText = getResources().getString(R.string.noSearchResults_all_withTerm);
        } else if (searchArea == 2) {
            messageText = getResources().getString(R.string.noSearchResults_album_withTerm);
        } else if (searchArea == 3) {
            messageText = getResources().getString(R.string.noSearchResults_artist_withTerm);
        } else if (searchArea == 5) {
            messageText = getResources().getString(R.string.noSearchResults_playlist_withTerm);
        }
        // The typed text replaces "%text%". Example: area 2 with text "blue" gives the album
        // template with "blue" inserted. For a code with no branch the result stays empty.
        messageText = messageText.replace("%text%", getSearchText());

        return messageText;
    }

    private String getDefaultMessage() {
        if (isArtistPick()) {
            return getString(R.string.no_artists_found);
        }
        // Outside artist-pick mode a blank field has no message.
        return "";
    }

    @Override
    public String getItemKey(ContentItem item) {
        // The id is the item's key, and for a SuggestionItem that is its phrase, so repeated
        // history terms share a key.
        return item.getId();
    }

    public String getItemPhrase(ContentItem item) {
        return item.getPhrase();
    }

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.find_all);
    }

    public int getContentType() {
        // Maps the category to a content type: 0 and 3 give 2, 5 gives 3, and every other code
        // gives 1.
        if (searchArea == 0 ||
                searchArea == 3) {
            return 2;
        } else if (searchArea == 5) {
            return 3;
        }
        return 1;
    }

    @Override
    public synchronized ContentAdapterBase getAdapter() {
        // A new adapter is made only when the current one is of the wrong kind, so repeated calls
        // with the same kind of text return the same instance. Example: area 1 with a blank field
        // gives a SuggestionAdapter. Typing "a" creates a TrackSearchAdapter, and "ab" returns
        // that same one. Clearing the field builds a new SuggestionAdapter. With text in an area
        // that has no branch, such as 4, the current adapter is kept.
        if (getSearchText().length() < 1) {
            if (!(contentAdapter instanceof SuggestionAdapter)) {
                contentAdapter = new SuggestionAdapter(this);
                updateEmptyMessage();
            }
        } else if (searchArea == 0 &&
                !(contentAdapter instanceof ArtistSearchAdapter)) {
            if (isArtistPick()) {
                // The ArtistPickAdapter sits in an ArtistSearchAdapter field, so the instanceof
                // check above also matches it.
                contentAdapter = artistPickAdapter;
            } else {
                contentAdapter = new ArtistSearchAdapter(this,
                        Screen.SEARCH_MORE);
            }
        } else if (searchArea == 1 &&
                !(contentAdapter instanceof TrackSearchAdapter)) {
            contentAdapter = new TrackSearchAdapter(this,
                    Screen.SEARCH_MORE);
        } else if (searchArea == 2 &&
                !(contentAdapter instanceof TypeAheadAdapter)) {
            contentAdapter = new TypeAheadAdapter(this,
                    Screen.SEARCH_MORE);
        } else if (searchArea == 3 &&
                !(contentAdapter instanceof GenreSearchAdapter)) {
            contentAdapter = new GenreSearchAdapter(this, this,
                    Screen.SEARCH_MORE);
        } else if (searchArea == 5 &&
                !(contentAdapter instanceof PlaylistSearchAdapter)) {
            contentAdapter = new PlaylistSearchAdapter(this, this,
                    Screen.SEARCH_MORE);
        }
        return contentAdapter;
    }

    @Override
    public void refreshSearch() {
        // Query, list items, change notification and empty label are reset in that order, so the
        // label is recomputed only after the list is emptied.
        clearSearchQuery();
        clearListItems();
        notifyAdapterChanged();
        updateEmptyMessage();
    }

    /**
     * Lists this category's past search terms, and picking one writes it into the search field.
     */
    public class SuggestionAdapter extends ContentAdapterBase {

        @Override
        public ContentView getItemContentView(ContentItem item, int position) {
            return getSuggestionItemType((SingleCategorySearchActivity.SuggestionItem) item, position);
        }

        @Override
        public void onItemSelected(ContentItem item, int position) {
            bindSuggestion((SingleCategorySearchActivity.SuggestionItem) item, position);
        }

        public SuggestionAdapter(
                SingleCategorySearchActivity listActivity) {

            super(listActivity, listActivity, null, false);
        }

        public ContentView getSuggestionItemType(
                SingleCategorySearchActivity.SuggestionItem item, int position) {
            return ContentView.DEFAULT;
        }

        public void bindSuggestion(SingleCategorySearchActivity.SuggestionItem suggestion, int position) {
            // Setting the text fires the search field's text watcher, so choosing a suggestion
            // starts a search for it.
            searchField.setText(suggestion.getPhrase());
        }

        @Override
        public void loadItems(int position, int limit, LoadCallback callback) {
            // Loads the whole history at once, whatever position and limit ask for, and wraps each
            // term in a SuggestionItem.
            List<String> terms = SearchHistory.getHistory(SingleCategorySearchActivity.this, searchArea);
            List<ContentItem> items = new LinkedList<ContentItem>();
            for (String phrase : terms) {
                items.add(new SuggestionItem(phrase));
            }
            final LoadCallback finalCallback = callback;
            // The callback is posted to a handler on the calling thread's looper, so it runs after
            // loadItems returns rather than inside it.
            new Handler().post(new SuggestionsLoadedTask(this, finalCallback, items));
        }

        @Override
        public int getPageSize() {
            return 10;
        }

    }

    public static ContentView wrapAdapter(SwitchingTypeAheadContentListActivity activity, ContentView adapter, int searchArea) {
        // The search text is read once here, so the wrapped view keeps the term as it was at
        // wrapping time.
        return new SearchTermContentView(adapter, activity, searchArea, activity.getSearchText());
    }

    /**
     * Minimal content item for one history term: its id and phrase are both the term, and it has
     * no details.
     */
    class SuggestionItem extends ContentItem {
        private final String phrase;

        private SuggestionItem(String phrase) {
            this.phrase = phrase;
        }

        @Override
        public String getId() {
            return phrase;
        }

        @Override
        public String getPhrase() {
            return phrase;
        }

        @Override
        public ContentDetails getDetails() {
            return null;
        }
    }

    public static void launchForArea(Context context, int searchArea, String keyPhrase) {
        // A null context or an area outside 0, 1, 2, 3 and 5 returns without starting anything.
        if (context == null || !isValidArea(searchArea)) {
            return;
        }
        Intent intent = new Intent(context, SingleCategorySearchActivity.class);
        intent.putExtra("search_area", searchArea);
        // The phrase is stored even when null, and onCreate then skips prefilling.
        intent.putExtra("key phrase", keyPhrase);
        context.startActivity(intent);
    }

    private static boolean isValidArea(int searchArea) {
        return searchArea == 2 ||
                searchArea == 1 ||
                searchArea == 0 ||
                searchArea == 3 ||
                searchArea == 5;
    }

    public void returnArtist(Artist artist) {
        Intent returnIntent = new Intent();
        // The caller reads "artistName" and "artistId" from the result intent, and finish() closes
        // the picker right after the result is set.
        returnIntent.putExtra("artistName", artist.getName());
        returnIntent.putExtra("artistId", artist.getId());
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }
}
