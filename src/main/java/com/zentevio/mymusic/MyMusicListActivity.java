package com.zentevio.mymusic;

import android.os.Bundle;
import android.view.Menu;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.StringRes;

import com.zentevio.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.recycler.ContentAdapter;
import com.zentevio.recycler.ContentRecyclerLayout;
import com.zentevio.recycler.RecyclerAdapter;
import com.zentevio.recycler.layout.RecyclerLayout;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.view.OfflineBarView;

/**
 * A my music list (tracks, artists) of the library or of the downloads, with a filter field: the
 * subclass makes the adapter (presenter), the data source that pages the content in for the
 * current filter text, the rows' click, the layout and the empty state; this binds them, loads the
 * first page and makes a new data source whenever the filter text changes.
 */
public abstract class MyMusicListActivity extends BaseActivity {

    protected RecyclerAdapter presenter;
    protected ContentAdapter contentAdapter;
    protected ContentRecyclerLayout recyclerLayout;
    protected OfflineBarView offlineBarView;
    /** The screen was opened for the downloads (the downloads tab of my music). */
    protected boolean showDownloads;
    // The same four under the albums list's names.
    protected RecyclerAdapter adapter;
    protected ContentAdapter contentUpdater;
    protected OfflineBarView eventTracker;
    protected boolean downloadsFilter;
    private String searchText = "";

    // The hooks stand under two names each, the ones the my music lists override (tracks and
    // artists: the first; albums: the second).

    protected RecyclerAdapter createAdapter() {
        return createRecyclerAdapter();
    }

    protected RecyclerAdapter createRecyclerAdapter() {
        return null;
    }

    /** Sets up what the screen registers beside the list; called once, after the list is bound. */
    protected void onCreateContent(Bundle savedInstanceState) {
        onContentCreate(savedInstanceState);
    }

    protected void onContentCreate(Bundle savedInstanceState) {
    }

    protected abstract RecyclerAdapter.ContentRecyclerAdapterListener createItemClickListener();

    /** A data source for the current filter text (getSearchText()) and mode (isDownloaded()). */
    protected ContentAdapter createDataSource() {
        return createContentAdapter();
    }

    protected ContentAdapter createContentAdapter() {
        return null;
    }

    protected RecyclerLayout createLayoutManager() {
        return createRecyclerLayout();
    }

    protected RecyclerLayout createRecyclerLayout() {
        return null;
    }

    @StringRes
    protected int getTitleResId() {
        return getSearchTitleResId();
    }

    @StringRes
    protected int getSearchTitleResId() {
        return 0;
    }

    /** The text shown when the filter finds nothing. */
    protected String getNoResultsMessage() {
        return getEmptyMessage();
    }

    protected String getEmptyMessage() {
        return null;
    }

    protected ContentRecyclerLayout.EmptyViewParams createEmptyState() {
        return createEmptyViewParams();
    }

    protected ContentRecyclerLayout.EmptyViewParams createEmptyViewParams() {
        return null;
    }

    protected EventName getAnalyticsScreen() {
        return getAmplitudeScreen();
    }

    protected EventName getAmplitudeScreen() {
        return null;
    }

    /** The options menu of the list (0: none beside the app bar's search). */
    protected int getMenuResId() {
        return 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDownloads = isDownloadsOnly();
        downloadsFilter = showDownloads;
        getLayoutHelper().setLayout(R.layout.my_music_list_activity);
        setTitle(getTitleResId());
        recyclerLayout = findViewById(R.id.recycler_layout);
        offlineBarView = findViewById(R.id.offline_bar);
        eventTracker = offlineBarView;
        presenter = createAdapter();
        adapter = presenter;
        presenter.setListener(createItemClickListener());
        contentAdapter = createDataSource();
        contentUpdater = contentAdapter;
        recyclerLayout.bind(presenter, contentAdapter, createLayoutManager());
        recyclerLayout.setEmptyViewParams(createEmptyState());
        onCreateContent(savedInstanceState);
        EditText searchField = findViewById(R.id.my_music_list_search);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString().trim();
                if (!query.equals(searchText)) {
                    onSearchTextChanged(query);
                }
            }
        });
        recyclerLayout.start();
    }

    /** Shows the downloaded content only: the screen was opened for the downloads, or the app is offline. */
    protected boolean isDownloaded() {
        return showDownloads || getDependencies().getNetworkState().isOffline();
    }

    protected String getSearchText() {
        return searchText;
    }

    protected boolean isDownloadsMode() {
        return isDownloaded();
    }

    protected String getFilterPrefix() {
        return getSearchText();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (getMenuResId() != 0) {
            getMenuInflater().inflate(getMenuResId(), menu);
        }
        return true;
    }

    /** The screen that the list's plays and menus report: this list, of the library or of the downloads. */
    protected Screen getContentSource() {
        EventName screen = getAnalyticsScreen();
        if (screen == null) {
            return Screen.UNKNOWN;
        }
        switch (screen) {
            case MY_MUSIC_LIBRARY_TRACKS:
                return Screen.MY_TRACKS;
            case MY_MUSIC_DOWNLOADS_TRACKS:
            case OFFLINE_TRACKS_SCREEN:
                return Screen.MY_TRACKS_DOWNLOADS;
            case MY_MUSIC_LIBRARY_ARTISTS:
                return Screen.MY_ARTISTS;
            case MY_MUSIC_DOWNLOADS_ARTISTS:
            case OFFLINE_ARTISTS_SCREEN:
                return Screen.MY_ARTISTS_DOWNLOADS;
            default:
                return Screen.UNKNOWN;
        }
    }

    /** Loads the list again for the new filter text, with a new data source. */
    protected void onSearchTextChanged(String query) {
        searchText = query == null ? "" : query;
        if (contentAdapter != null) {
            contentAdapter.release();
        }
        contentAdapter = createDataSource();
        contentUpdater = contentAdapter;
        recyclerLayout.setIsInSearchMode(!TextUtils.isEmpty(searchText));
        recyclerLayout.setNoSearchResultsText(getNoResultsMessage());
        recyclerLayout.replaceLoader(contentAdapter);
        contentAdapter.loadContent();
    }

    /** Releases what the screen holds; subclasses add their receivers. */
    protected void releaseResources() {
        if (contentAdapter != null) {
            contentAdapter.release();
        }
    }

    @Override
    public EventName getScreenName() {
        EventName screen = getAnalyticsScreen();
        return screen != null ? screen : super.getScreenName();
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }
}
