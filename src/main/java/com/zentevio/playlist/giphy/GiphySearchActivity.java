/*
 * Lets the user pick one GIF from a two-column grid and returns its id to the caller as an
 * activity result. Empty search text shows trending GIFs and any other text runs a search. Both
 * paths clear the current selection, cancel the loader not in use and install the new one on the
 * recycler layout, so a pick from an earlier list is never returned. Tapping an item stores it in
 * selectedGif, and the save menu item finishes with that id, or cancels if nothing is selected.
 * Loaders are cancelled in onPause.
 */
package com.zentevio.playlist.giphy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.torraria.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.giphy.GiphyApi;
import com.zentevio.giphy.GiphyImage;
import com.zentevio.giphy.GiphySelectEvent;
import com.zentevio.playlist.view.SearchBoxView;
import com.zentevio.recycler.ContentRecyclerLayout;
import com.zentevio.recycler.RecyclerAdapter;

import grid.GridConfig;

import items.DefaultItemFactory;

import list.Orientation;

import screens.ScreenName;

import strings.TextUtil;

import toolbar.ToolbarUtils;

public class GiphySearchActivity extends BaseActivity
        implements SearchBoxView.SearchTextChangeListener, SearchBoxView.ClearSearchListener,
        RecyclerAdapter.OnItemClickListener<GiphyImage> {

  private static final String EXTRA_INITIAL_SEARCH_TEXT = "InitialSearchText";

  @BindView(R.id.recycler_layout)
  ContentRecyclerLayout recyclerLayout;

  @BindView(R.id.search_box)
  SearchBoxView searchBoxView;

  /**
   * Resolved when the activity object is constructed, before onCreate runs.
   */
  GiphyApi giphyApi = getDependencies().getApiProvider().getGiphyApi();

  /**
   * Null until the first non-empty search and replaced by each later search, hence the null checks
   * before cancel().
   */
  GiphySearchLoader searchTask;
  TrendingGiphyLoader giphyLoader;
  GiphyAdapter adapter;
  private GiphyImage selectedGif;

  public static Intent createIntent(Context context, String initialSearchText) {
    Intent intent = new Intent(context, GiphySearchActivity.class);
    intent.putExtra(EXTRA_INITIAL_SEARCH_TEXT, initialSearchText);
    return intent;
  }

  /**
   * Its value is the action name sent by reportDismiss.
   */
  private enum ScreenEvent {
    DISMISS_SCREEN("dismissScreen");


    public final String value;


    ScreenEvent(String value) {
      this.value = value;
    }
  }

  @Override
  protected boolean shouldNotShowMiniPlayer() {
    return true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_giphy_search);
    ButterKnife.bind(this);
    ToolbarUtils.setup(getToolbar());
    setupAdapter();
    searchBoxView.setClearSearchListener(this);
    searchBoxView.setSearchTextChangeListener(this);
    // Must follow setupAdapter(), which creates the adapter this loader fills; before that call
    // the field is still null.
    giphyLoader = new TrendingGiphyLoader(50, giphyApi, adapter);
    String initialSearchText = getInitialSearchText();
    // Text passed in the intent goes into the search box; with none, trending is loaded directly.
    if (TextUtil.hasText(initialSearchText)) {
      searchBoxView.setText(initialSearchText);
    } else {
      showTrending();
    }
  }

  @Override
  public void onBackPressed() {
    // Unlike the home button, back does not report a dismiss event.
    finishWithCancel();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == android.R.id.home) {
      reportDismiss();
      finishWithCancel();
      return true;
    }
    // Save with nothing selected counts as a cancel, so the caller receives a result either way.
    if (id == R.id.menu_item_save) {
      reportDismiss();
      if (selectedGif == null) {
        finishWithCancel();
      } else {
        finishWithSelection(selectedGif);
      }
      return true;
    }

    return false;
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
  protected void onPause() {
    if (searchTask != null) {
      searchTask.cancel();
    }
    // Non-null here because onCreate always creates it.
    giphyLoader.cancel();
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    eventReportingManager.reportScreenView(ScreenName.GIPHY_BROWSE);
  }

  private void finishWithSelection(GiphyImage selectedGif) {
    Intent intent = new Intent();
    // The caller reads the picked image's id under this key; no other data is returned.
    intent.putExtra("GiphyImageId", selectedGif.getId());
    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  private void finishWithCancel() {
    setResult(RESULT_CANCELED, new Intent());
    finish();
  }

  private void setupAdapter() {
    adapter = new GiphyAdapter(this);
    adapter.setItemFactory(new DefaultItemFactory());
    adapter.setOnItemClickListener(this);
    // Vertical grid with two columns.
    recyclerLayout.setup(adapter, null,
            new GridConfig(Orientation.VERTICAL, 2));
  }

  private String getInitialSearchText() {
    Bundle intentExtras = getIntent().getExtras();

    if (intentExtras != null) {
      return intentExtras.getString(EXTRA_INITIAL_SEARCH_TEXT);
    }

    return null;
  }

  private void showTrending() {
    clearSelection();
    if (searchTask != null) {
      searchTask.cancel();
    }
    // The layout is switched to the trending loader before loading, so it tracks this loader
    // rather than a cancelled search.
    recyclerLayout.setLoader(giphyLoader);
    giphyLoader.load();
  }

  private void search(String query) {
    clearSelection();
    if (searchTask != null) {
      searchTask.cancel();
    }
    giphyLoader.cancel();
    // A fresh loader is made for each query, after the previous one has been cancelled above.
    searchTask = new GiphySearchLoader(26, giphyApi, query, adapter);
    recyclerLayout.setLoader(searchTask);
    searchTask.load();
  }

  @Override
  public void onSearchTextChange(String text) {
    // Runs before loading so the no-results view names the query currently in the box.
    updateEmptyTitle();
    if (TextUtils.isEmpty(text)) {
      showTrending();
    } else {
      search(text);
    }
  }

  private void updateEmptyTitle() {
    // Quietly does nothing when the no-data view, or its title inside, is missing.
    if (recyclerLayout == null || recyclerLayout.getNoDataView() == null) {
      return;
    }

    TextView title = recyclerLayout.getNoDataView().findViewById(com.appboy.R.id.title);
    if (title == null) {
      return;
    }

    if (searchBoxView != null) {
      title.setText(getString(R.string.no_search_results_title, searchBoxView.getText()));
    }
  }

  @Override
  public void onClearSearch() {

  }

  @Override
  public void onItemClick(int position, GiphyImage item) {
    // The pick stays until the next search or trending load clears it; the event also records the
    // query typed.
    selectedGif = item;
    eventReportingManager.reportEvent(
            new GiphySelectEvent(selectedGif.getId(), searchBoxView.getText()));
  }

  @Override
  public boolean shouldShowBottomNav() {
    return false;
  }

  private void clearSelection() {
    selectedGif = null;
  }

  private void reportDismiss() {
    eventReportingManager.reportEvent(new events.ScreenActionEvent(ScreenName.GIPHY_BROWSE,
            ScreenEvent.DISMISS_SCREEN.value, searchBoxView.getText()));
  }

}
