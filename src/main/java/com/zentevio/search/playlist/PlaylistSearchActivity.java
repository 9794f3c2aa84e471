/*
 * Shows playlist search results in a recycler screen driven by a search box. The phrase from
 * createIntent fills the box. Each text change swaps in a fresh PlaylistSearchLoader built from
 * the box's current text. The base activity calls the provider hooks below to get the layout,
 * loader, click listener, no-data view and screen event. The query is always read back from the
 * box, so the loader and the no-results message follow what is shown.
 */
package com.zentevio.search.playlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.content.ContentItem;
import com.zentevio.content.Playlist2;
import com.zentevio.menus.dialog.MenuDialogs;
import com.zentevio.playlist.view.SearchBoxView;
import com.zentevio.recycler.BaseRecyclerActivity;
import com.zentevio.recycler.ContentAdapter;
import com.zentevio.recycler.RecyclerAdapter;
import com.zentevio.recycler.layout.RecyclerLayout;
import com.zentevio.recycler.layout.RecyclerLayouts;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;
import com.zentevio.util.UiUtils;

public class PlaylistSearchActivity extends BaseRecyclerActivity implements SearchBoxView.SearchTextChangeListener {

    private static final String KEY_PHRASE = "key phrase";

    @BindView(R.id.search_box)
    SearchBoxView searchBoxView;

    @BindView(R.id.no_data_tv)
    TextView noDataTv;

    /**
     * The phrase travels under KEY_PHRASE, and UiUtils records the source screen on the same
     * intent.
     */
    public static Intent createIntent(Context context, String phrase,String fromScreen) {

        Intent intent = new Intent(context, PlaylistSearchActivity.class);
        intent.putExtra(KEY_PHRASE, phrase);
        UiUtils.putFromScreen(intent, fromScreen);
        return intent;
    }

    @Override
    protected void initViews(Bundle bundle) {
        searchBoxView.setHint(getString(R.string.search_hint_playlists));
        // Reads the phrase stored by createIntent, falling back to an empty box when the key is
        // missing.
        searchBoxView.setText(bundle.getString(KEY_PHRASE, ""));
        searchBoxView.setSearchTextChangeListener(this);
    }

    @Override
    protected RecyclerAdapter providePresenter() {
        return createPresenter();
    }

    protected PlaylistSearchPresenter createPresenter() {
        return new PlaylistSearchPresenter(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_content_recycler_with_search;
    }

    @Override
    protected RecyclerAdapter.ContentRecyclerAdapterListener<Playlist2> createItemClickListener() {
        return new RecyclerAdapter.ContentRecyclerAdapterListener<Playlist2>() {

            @Override
            public void onItemClick(int position, Playlist2 item) {
                openPlaylist(position, item);
            }

            public void openPlaylist(int position, Playlist2 playlist) {
                MenuDialogs.openContent(PlaylistSearchActivity.this,playlist,false,EventName.SEARCH_PLAYLISTS_SCREEN.eventName);
            }
        };
    }

    @Override
    protected ContentAdapter<Playlist2> createLoader() {
        // A loader is fixed to the search text it was built with, and gets 20 and the shared
        // contentListener. A new loader is therefore needed whenever the text changes.
        return new PlaylistSearchLoader(this, getSearchText(),
                20,contentListener);
    }

    @Override
    protected RecyclerLayout createLayout() {
        return RecyclerLayouts.createSearchLayout(this);
    }

    @Override
    protected String getNoResultsText() {
        // An empty query shows no message at all. Otherwise the query is formatted into the
        // no-results string; for example, "jazz" yields that string with "jazz" inserted.
        if (getSearchText().isEmpty()) {
            return "";
        } else {
            return getResources().getString(R.string.search_no_results_playlists, getSearchText());
        }
    }

    @Override
    public void onSearchTextChanged(String text) {
        // The previous loader may not exist yet, so it is released only if present. The no-data
        // text is updated before the new loader is attached to the layout and load() starts.
        if (dataSource != null) {
            dataSource.release();
        }
        getNoDataView().setText(getNoResultsText());
        dataSource = createLoader();
        recyclerLayout.setLoader(dataSource);
        dataSource.load();
    }

    protected void onContentCleared() {

    }

    private String getSearchText() {
        return searchBoxView.getText();
    }

    @Override
    protected TextView getNoDataView() {
        return noDataTv;
    }

    @Override
    protected ScreenViewEvent createScreenEvent(String source) {

         return new ScreenViewEvent(EventName.SEARCH_PLAYLISTS_SCREEN,source);
    }
}
