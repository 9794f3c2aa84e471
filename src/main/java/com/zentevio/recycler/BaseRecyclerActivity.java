package com.zentevio.recycler;

import android.os.Bundle;
import android.widget.TextView;

import com.prirara.torraria.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.recycler.layout.RecyclerLayout;
import com.zentevio.reporting.EventReporter;

/**
 * A screen that is one paged content list: the subclass makes the recycler adapter, the click
 * listener of its rows, the data source that pages the content in and the list's layout; this
 * binds them in a ContentRecyclerLayout (loading, error and empty states) and loads the first page.
 */
public abstract class BaseRecyclerActivity extends BaseActivity {

    protected RecyclerAdapter recyclerAdapter;
    protected ContentAdapter dataSource;
    protected ContentRecyclerLayout recyclerLayout;
    protected EventReporter reporter;

    protected abstract RecyclerAdapter createRecyclerAdapter();

    protected abstract RecyclerAdapter.ContentRecyclerAdapterListener createItemClickListener();

    /** Called once the adapter exists (recyclerAdapter is set). */
    protected abstract ContentAdapter createDataSource();

    protected abstract RecyclerLayout createLayout();

    /** The text of the empty list. */
    protected abstract String getEmptyText();

    protected abstract void restoreState(Bundle savedInstanceState);

    /** Reloads what the screen shows beside the list. */
    protected abstract void refresh();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutHelper().setLayout(R.layout.activity_base_recycler);
        reporter = getDependencies().getEventReporter();
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
        recyclerLayout = findViewById(R.id.recycler_layout);
        recyclerAdapter = createRecyclerAdapter();
        recyclerAdapter.setListener(createItemClickListener());
        dataSource = createDataSource();
        recyclerLayout.bind(recyclerAdapter, dataSource, createLayout());
        TextView emptyTitle = recyclerLayout.getNoDataView().findViewById(R.id.empty_view_title);
        if (emptyTitle != null) {
            emptyTitle.setText(getEmptyText());
            emptyTitle.setVisibility(TextView.VISIBLE);
        }
        recyclerLayout.start();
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
