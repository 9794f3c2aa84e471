/*
 * Runs a screen where the user browses trending GIFs or searches for GIFs in a two-column grid,
 * picks one, and returns its id to the caller. onCreate builds the adapter first, then the
 * trending loader. It either places the starting query from the intent into the search box or
 * shows trending. Each text change switches between the single trending loader and a new search
 * loader, and both fill the same adapter through recyclerLayout.replaceLoader. A tap only records
 * the selection. The Save menu item finishes with RESULT_OK and the image id, or with
 * RESULT_CANCELED when nothing is selected; Up and Back also cancel.
 */
package com.zentevio.playlist.builder.metadata.giphy;

import com.zentevio.reporting.event.screen.Screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.torraria.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.content.ContentItem;
import com.zentevio.giphy.GiphyApi;
import com.zentevio.giphy.GiphyImage;
import com.zentevio.giphy.GiphyImageSelectedEvent;
import com.zentevio.playlist.builder.PlaylistAction;
import com.zentevio.playlist.view.SearchBoxView;
import com.zentevio.recycler.ContentRecyclerLayout;
import com.zentevio.recycler.Orientation;
import com.zentevio.recycler.RecyclerAdapter;
import com.zentevio.recycler.decoration.RecyclerDividerDecoration;
import com.zentevio.recycler.layout.GridLayoutConfig;
import com.zentevio.reporting.events.ScreenActionEvent;
import com.zentevio.reporting.events.ScreenEvent;
import com.zentevio.util.StringUtils;
import com.zentevio.util.view.ViewUtils;

public class GiphySearchActivity extends BaseActivity implements SearchBoxView.ClearSearchListener,
        SearchBoxView.SearchTextChangeListener, RecyclerAdapter.ContentRecyclerAdapterListener<GiphyImage> {

    /**
     * Intent extra key under which createIntent stores the optional starting query; onCreate reads
     * it back once.
     */
    private static final String PARAM_INITIAL_SEARCH_TEXT = "InitialSearchText";

    @BindView(R.id.recycler_layout)
    ContentRecyclerLayout recyclerLayout;
    @BindView(R.id.search_box)
    SearchBoxView searchBoxView;

    /**
     * Assigned when the activity object is constructed, before onCreate, and shared by the
     * trending loader and every search loader.
     */
    GiphyApi giphyApi = getDependencies().getApiProvider().getGiphyApi();
    /**
     * Created once in onCreate and reused whenever the query becomes empty; cancelled on pause and
     * whenever a search starts.
     */
    GiphyTrendingLoader trendingLoader;
    /**
     * Replaced by a new instance for every non-empty query and null until the first search, hence
     * the null checks before each cancel.
     */
    GiphySearchLoader searchLoader;
    GiphyAdapter adapter;
    /**
     * Last tapped image; null makes Save finish as cancelled. It is reset whenever the list source
     * changes, so an image from an earlier query cannot be returned.
     */
    private GiphyImage selectedImage;

    /**
     * A null or empty searchText makes the screen open on trending results instead of a search.
     */
    public static Intent createIntent(Context originContext, String searchText) {
        Intent intent = new Intent(originContext, GiphySearchActivity.class);
        intent.putExtra(PARAM_INITIAL_SEARCH_TEXT, searchText);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giphy_search);
        ButterKnife.bind(this);
        ViewUtils.setupToolbar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run before the trending loader is built, because that loader is handed the adapter
        // created here.
        setupRecyclerLayout();
        searchBoxView.setClearSearchListener(this);
        searchBoxView.setSearchTextChangeListener(this);

        trendingLoader = new GiphyTrendingLoader(50, giphyApi, adapter);
        String searchText = getInitialSearchText();
        // With a starting query the text goes into the search box and trending is not loaded here;
        // with none, trending is shown at once.
        if (StringUtils.isNotEmpty((CharSequence) searchText)) {
            searchBoxView.setText(searchText);
        } else {
            showTrending();
        }
    }

    /**
     * Returns null when the intent has no extras or no query extra.
     */
    private String getInitialSearchText() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            return extras.getString(PARAM_INITIAL_SEARCH_TEXT);
        }
        return null;
    }

    private void setupRecyclerLayout() {
        adapter = new GiphyAdapter(this);
        adapter.setDecoration(new RecyclerDividerDecoration());
        adapter.setListener(this);
        // Vertical grid with two columns.
        recyclerLayout.setUp(adapter, null, new GridLayoutConfig(Orientation.VERTICAL, 2));
    }

    @Override
    protected void onResume() {
        super.onResume();
        getDependencies().getEventReporter().reportScreenView(Screen.GIPHY_BROWSE);
    }

    @Override
    protected void onPause() {
        // The search loader may still be null if no search ran, while the trending loader always
        // exists after onCreate.
        if (searchLoader != null) {
            searchLoader.cancel();
        }
        trendingLoader.cancel();
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up and Save both log the dismissal with the current query; Save returns the selection
        // when one exists and otherwise cancels exactly like Up.
        if (id == android.R.id.home) {
            logDismiss();
            finishCancelled();
            return true;
        } else if (id == R.id.menu_item_save) {
            logDismiss();
            if (selectedImage == null) {
                finishCancelled();
            } else {
                finishWithSelection(selectedImage);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldShowMiniPlayer() {
        return false;
    }

    @Override
    public void onBackPressed() {
        finishCancelled();
    }

    private void finishCancelled() {
        // An empty intent is set, so the caller receives non-null result data even on cancel.
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    private void finishWithSelection(GiphyImage selectedImage) {
        Intent intent = new Intent();
        // Only the image id is returned, under the key GiphyImageId.
        intent.putExtra("GiphyImageId", selectedImage.getId());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSearchTextChanged(String text) {
        // The empty-state title is refreshed first, so it names the new query before any results
        // arrive.
        updateNoDataTitle();
        // Null or zero-length text falls back to trending; any other text starts a fresh search.
        if (TextUtils.isEmpty(text)) {
            showTrending();
        } else {
            search(text);
        }
    }

    @Override
    public void onClearSearch() {
        /*no-op*/
    }

    private void showTrending() {
        clearSelectedImage();
        // Both loaders write into the same adapter, so a running search is cancelled before
        // trending takes over the layout.
        if (searchLoader != null) {
            searchLoader.cancel();
        }
        recyclerLayout.replaceLoader(trendingLoader);
        trendingLoader.load();
    }

    private void search(String text) {
        clearSelectedImage();

        if (searchLoader != null) {
            searchLoader.cancel();
        }
        // Every earlier load is stopped before the new loader is installed, so old pages cannot be
        // appended to the new query's results.
        trendingLoader.cancel();
        searchLoader = new GiphySearchLoader(26, giphyApi, text, adapter);
        recyclerLayout.replaceLoader(searchLoader);
        searchLoader.startLoading();
    }

    private void clearSelectedImage() {
        selectedImage = null;
    }


    @Override
    public void onItemClick(int position, GiphyImage item) {
        selectImage(position, item);
    }

    /**
     * Records the tap and reports it with the query that produced it; the choice is only returned
     * when Save is pressed.
     */
    public void selectImage(int position, GiphyImage giphyImage) {
        selectedImage = giphyImage;
        getDependencies().getEventReporter().report(new GiphyImageSelectedEvent(selectedImage.getId(), searchBoxView.getText()));

    }

    private void updateNoDataTitle() {
        // Returns quietly when the layout or its empty-state view is missing. For example, the
        // query cats is formatted into no_search_results_title with cats as the argument.
        if (recyclerLayout == null || recyclerLayout.getNoDataView() == null) {
            return;
        }
        View noDataView = recyclerLayout.getNoDataView();

        TextView textView = (TextView) noDataView.findViewById(R.id.title);

        if (textView != null && searchBoxView != null) {
            textView.setText(getString(R.string.no_search_results_title, searchBoxView.getText()));
        }
    }

    private void logDismiss() {
        // Reports the dismissal of this screen together with the current search text.
        ScreenActionEvent dismissScreenEvent = new ScreenActionEvent(Screen.GIPHY_BROWSE,
                PlaylistAction.DISMISS_SCREEN.value, searchBoxView.getText());
        getDependencies().getEventReporter().report(dismissScreenEvent);
    }
}
