package com.zentevio.recycler;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirara.torraria.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.recycler.contentloader.ContentLoader;
import com.zentevio.recycler.layout.RecyclerLayout;
import com.zentevio.recycler.layout.RecyclerLayouts;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.reporting.EventReporter;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;

/**
 * A screen that is one paged content list: the subclass makes the recycler adapter, the click
 * listener of its rows, the data source that pages the content in and the list's layout; this
 * binds them in a ContentRecyclerLayout (loading, error and empty states) and loads the first page.
 */
public abstract class BaseRecyclerActivity extends BaseActivity {

    protected RecyclerAdapter recyclerAdapter;
    /** The recycler adapter, under the name the track list screens read it by. */
    protected RecyclerAdapter adapter;
    protected ContentAdapter dataSource;
    protected ContentRecyclerLayout recyclerLayout;
    protected EventReporter reporter;
    /** The recycler adapter as the listener that the data source hands its pages to. */
    protected ContentLoader.LoadListener contentListener;

    // The hooks below stand under two names each, the ones the app's screens override.

    protected RecyclerAdapter createRecyclerAdapter() {
        return providePresenter();
    }

    protected RecyclerAdapter providePresenter() {
        return null;
    }

    /** Called once the adapter exists (recyclerAdapter is set). */
    protected ContentAdapter createDataSource() {
        return createLoader();
    }

    protected ContentAdapter createLoader() {
        return null;
    }

    /** The screen's layout: it holds the list as recycler_layout. */
    protected int getLayoutResId() {
        return R.layout.activity_base_recycler;
    }

    protected RecyclerAdapter.ContentRecyclerAdapterListener createItemClickListener() {
        return createAdapterListener();
    }

    protected RecyclerAdapter.ContentRecyclerAdapterListener createAdapterListener() {
        return null;
    }

    protected RecyclerLayout createLayout() {
        return createLayoutManager();
    }

    protected RecyclerLayout createLayoutManager() {
        return RecyclerLayouts.create(this);
    }

    /** The text of the empty list. */
    protected String getEmptyText() {
        return getEmptyMessage();
    }

    protected String getEmptyMessage() {
        return getNoResultsText();
    }

    protected String getNoResultsText() {
        return null;
    }

    /** The text view that the empty list shows. */
    protected TextView getNoDataView() {
        return recyclerLayout.getNoDataView().findViewById(R.id.empty_view_title);
    }

    protected void restoreState(Bundle savedInstanceState) {
    }

    /** Reads the screen's intent extras, before the list is made. */
    protected void readExtras(Bundle extras) {
        initViews(extras);
    }

    protected void initViews(Bundle extras) {
    }

    /** Sets up what the screen shows above its list, once the list is made. */
    protected void initHeader() {
    }

    /** Reloads what the screen shows beside the list. */
    protected void refresh() {
    }

    /** The screen that the list's plays and taps are reported for. */
    protected Screen getReportingScreen() {
        return Screen.UNKNOWN;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutHelper().setLayout(getLayoutResId());
        ButterKnife.bind(this);
        reporter = getDependencies().getEventReporter();
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
        if (getIntent().getExtras() != null) {
            readExtras(getIntent().getExtras());
        }
        recyclerLayout = findViewById(R.id.recycler_layout);
        recyclerAdapter = createRecyclerAdapter();
        adapter = recyclerAdapter;
        contentListener = recyclerAdapter;
        recyclerAdapter.setListener(createItemClickListener());
        dataSource = createDataSource();
        recyclerLayout.bind(recyclerAdapter, dataSource, createLayout());
        TextView emptyTitle = getNoDataView();
        if (emptyTitle != null) {
            emptyTitle.setText(getEmptyText());
            emptyTitle.setVisibility(TextView.VISIBLE);
        }
        initHeader();
        recyclerLayout.start();
    }

    @Override
    protected ScreenViewEvent createScreenViewEvent(String screenViewSource) {
        return createScreenEvent(screenViewSource);
    }

    protected ScreenViewEvent createScreenEvent(String screenViewSource) {
        return null;
    }

    /** The source that the screen's reports and the screens it opens name: this screen. */
    protected String getReportingSource() {
        return getScreenName().eventName;
    }

    @Override
    protected void onDestroy() {
        if (dataSource != null) {
            dataSource.release();
        }
        super.onDestroy();
    }
}
