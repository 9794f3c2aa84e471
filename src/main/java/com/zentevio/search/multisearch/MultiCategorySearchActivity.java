/*
 * Search screen that shows tag chips while the query box is empty and sectioned results once text
 * is typed. onCreate sets up the list and search box, registers observers for tags and results on
 * the view model, then calls loadData. Each text change runs a search and swaps the tag panel for
 * the results panel. The "is_explore_mode" intent extra keeps the keyboard from opening on resume.
 * Clicking a tag sets that extra before opening the tag hub, so coming back does not pop the
 * keyboard.
 */
package com.zentevio.search.multisearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.common.ui.DataState;
import com.zentevio.content.Tag;
import com.zentevio.playlist.builder.view.SearchBoxView;
import com.zentevio.playlist.taghub.TagHubActivity;
import com.zentevio.navigation.AppSection;
import com.zentevio.recycler.decoration.DividerItemDecoration;
import com.zentevio.recycler.Orientation;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;
import com.zentevio.search.multisearch.adapter.SearchResultsAdapter;
import com.zentevio.search.multisearch.model.SearchSection;
import com.zentevio.util.ActivityHelper;
import com.zentevio.util.KeyboardUtils;
import com.zentevio.util.ListUtils;
import com.zentevio.util.StringUtils;
import com.zentevio.util.view.ViewUtils;
import com.zentevio.view.tag.TagLayout;

import java.util.ArrayList;
import java.util.List;

public class MultiCategorySearchActivity extends BaseActivity<MultiCategorySearchViewModel> {

    @BindView(R.id.search_box) SearchBoxView searchBoxView;
    @BindView(R.id.tags_container) NestedScrollView tagsContainer;
    @BindView(R.id.tag_layout) TagLayout tagLayout;
    @BindView(R.id.progress_bar) ProgressBar tagsProgressBar;
    @BindView(R.id.search_progress_bar) ProgressBar searchProgressBar;
    @BindView(R.id.search_recycler_view) RecyclerView recyclerView;
    @BindView(R.id.search_progress_container) View searchProgressContainer;
    @BindView(butterknife.R.id.text) TextView txtSearchTitle;
    @BindView(R.id.subtitle) TextView txtSearchSubtitle;

    private SearchResultsAdapter resultsAdapter;

    /**
     * The flag is read back in onResume, and onTagClicked overwrites it on this activity's intent.
     */
    public static Intent createIntent(Context context, boolean isExploreMode) {
        Intent intent = new Intent(context, MultiCategorySearchActivity.class);
        intent.putExtra("is_explore_mode", isExploreMode);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected Class<MultiCategorySearchViewModel> getViewModelClass() {
        return MultiCategorySearchViewModel.class;
    }

    @Override
    public AppSection getScreenCategory() {
        return AppSection.SEARCH;
    }

    @Override
    protected ScreenViewEvent createScreenEvent(String sourceName) {
        return new ScreenViewEvent(EventName.SEARCH_MAIN_SCREEN, sourceName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setUp(getToolbar());
        // The list is set up before observers are registered, so resultsAdapter is non-null when
        // renderSearchResults first runs.
        setupRecyclerView();
        setupSearchBox();
        observeViewModel();
        viewModel.loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This re-syncs the panels with any text still in the box when the screen returns.
        updateVisibility();
        boolean isExploreMode = getIntent().getBooleanExtra("is_explore_mode", false);
        // The keyboard opens only for an empty box outside explore mode, and a missing extra
        // counts as false.
        if (searchBoxView.isSearchEmpty() && !isExploreMode) {
            searchBoxView.showKeyboardDelayed();
        }
    }

    private void setupSearchBox() {
        searchBoxView.setSearchTextChangeListener(this::onSearchTextChanged);
        // A non-empty "key phrase" extra prefills the box, while a null or empty value leaves it
        // blank.
        final String text = getIntent().getStringExtra("key phrase");
        if (StringUtils.isNotEmpty((CharSequence) text)) {
            searchBoxView.setText(text);
        }
    }

    private void onSearchTextChanged(String text) {
        // Each text change starts a search, then switches panels based on whether the box is now
        // empty.
        viewModel.search(text);
        updateVisibility();
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.a(new DividerItemDecoration(this, Orientation.VERTICAL));
        resultsAdapter = new SearchResultsAdapter();
        recyclerView.setAdapter(resultsAdapter);
        // Touching the results list hides the keyboard.
        recyclerView.setOnTouchListener(keyboardTouchListener);
    }

    private void observeViewModel() {
        ((MultiCategorySearchViewModel) viewModel).getTags().a(this, this::renderTags);
        ((MultiCategorySearchViewModel) viewModel).getSearchResults().a(this, this::renderSearchResults);
    }

    private final View.OnTouchListener keyboardTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            KeyboardUtils.hideKeyboard(MultiCategorySearchActivity.this, searchBoxView);
            // Returning false leaves the touch unconsumed, so scrolling and clicks still reach the
            // view.
            return false;
        }
    };

    private void updateVisibility() {
        boolean isEmpty = searchBoxView.isSearchEmpty();
        // With an empty box only the tags show, and with any text the progress header and results
        // list show instead.
        ViewUtils.setVisible(tagsContainer, isEmpty);
        ViewUtils.setVisible(searchProgressContainer, isEmpty == false);
        ViewUtils.setVisible(recyclerView, isEmpty == false);
        if (isEmpty) {
            // The app bar is expanded again when the screen returns to the tags.
            appBarLayout.setExpanded(true, true);
        }
    }

    private void renderTags(DataState<List<Tag>> state) {
        ViewUtils.setVisible(tagsProgressBar, state.isLoading());
        ViewUtils.setVisible(tagLayout, state.isSuccess());

        // Tags are rebuilt only when data is present, and the touch and click listeners are
        // reattached on each such update.
        if (state.getData() != null) {
            tagsContainer.setOnTouchListener(keyboardTouchListener);
            tagLayout.setOnTagClickListener(createTagClickListener());
            tagLayout.setTags(state.getData());
            tagLayout.rebuildViews();
        }
    }

    private TagLayout.OnTagClickListener createTagClickListener() {
        return this::onTagClicked;
    }

    private void onTagClicked(Tag tag) {
        // This marks explore mode so that returning from the tag hub skips the automatic keyboard.
        setExploreMode(true);
        startActivity(TagHubActivity.createIntent(this, tag, EventName.SEARCH_MAIN_SCREEN.eventName));
    }

    private void setExploreMode(boolean state) {
        // Only this activity's own intent is changed, so the flag lasts as long as that intent.
        getIntent().putExtra("is_explore_mode", state);
    }

    private void renderSearchResults(DataState<List<SearchSection>> state) {
        ViewUtils.setVisible(searchProgressBar, state.isLoading());
        // Header precedence is loading, then error, then empty data, then no header. For example,
        // a successful state with an empty list shows the no-results title, formatted with the
        // current box text, plus its subtitle.
        if (state.isLoading()) {
            setHeaderText(getString(R.string.typeahead_search_searching), null);
        } else if (state.isError()) {
            setHeaderText(getString(R.string.search_error_message), null);
        } else if (ListUtils.isEmpty(state.getData())) {
            setHeaderText(getString(R.string.no_search_results_title, searchBoxView.getText()),
                    getString(R.string.no_search_results_subtitle));
        } else {
            setHeaderText((String) null, null);
        }

        // Any non-success state empties the adapter so stale results are not left on screen.
        if (state.isSuccess()) {
            resultsAdapter.setItems(state.getData());
        } else {
            resultsAdapter.setItems(new ArrayList<>());
        }
    }

    private void setHeaderText(String title, String subtitle) {
        txtSearchTitle.setText(title);
        txtSearchSubtitle.setText(subtitle);
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        // Only the visible panel is scrolled, and the tags panel is checked first.
        if (ViewUtils.isVisible(tagsContainer)) {
            ViewUtils.scrollToTop(tagsContainer);
        } else if (ViewUtils.isVisible(recyclerView)) {
            ViewUtils.scrollToTop(recyclerView);
        }
    }
}
