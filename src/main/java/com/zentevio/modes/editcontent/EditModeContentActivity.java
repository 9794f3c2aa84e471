/*
 * Shared base for screens that list content items in a ListView or show a message when there are
 * none. onCreate sets the layout, binds views, sets the title, builds the adapter from the
 * subclass's content source and layout id, and then calls loadContent. Lists passed to showItems
 * choose between the list and the empty message. Data changes reported by the adapter are
 * refreshed on the UI thread through AdapterRefreshRunnable.
 */
package com.zentevio.modes.editcontent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zentevio.R;
import com.zentevio.activity.BaseActivity;

import java.util.List;

import common.AdapterRefreshRunnable;
import common.AppMode;
import com.zentevio.content.ContentItem;
import common.EditContentAdapter;

/**
 * Base activity that shows a list of content items, or a message when there are none.
 */
public abstract class EditModeContentActivity extends BaseActivity implements EditContentAdapter.Callback {
    @Bind(R.id.list_view)
    public ListView listView;
    @Bind(R.id.no_content_wrapper)
    LinearLayout noContentWrapperView;

    private EditContentAdapter adapter;

    // Accessor used by the refresh runnable
    public static EditContentAdapter getAdapter(EditModeContentActivity activity) {
        return activity.adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_edit_listview_base);
        // Binding must run before setAdapter below, because listView is null until ButterKnife
        // fills it.
        ButterKnife.bind(this);
        setTitle(getScreenTitle());

        // The abstract getters used here are called during onCreate, so subclasses must be able to
        // answer them before loadContent runs.
        adapter = createAdapter();
        listView.setAdapter(adapter);

        loadContent();
    }

    protected EditContentAdapter createAdapter() {
        return new EditContentAdapter(getContentSource(), this, getContentLayoutId());
    }

    protected abstract void loadContent();

    protected abstract AppMode getContentSource();

    protected abstract String getScreenTitle();

    protected abstract int getContentLayoutId();

    protected abstract String getEmptyMessage();

    public void showItems(List<ContentItem> dataItems) {
        // Null and empty lists are treated alike and both show the subclass's empty message.
        if (dataItems == null || dataItems.isEmpty()) {
            showEmptyMessage(getEmptyMessage());
        } else {
            showList(dataItems);
        }
    }

    public void showList(List<ContentItem> dataItems) {
        adapter.setItems(dataItems);
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
        noContentWrapperView.setVisibility(View.GONE);
    }

    public void showEmptyMessage(String emptyMessage) {
        // The no-content layout is inflated once and reused; later calls find it as child 0 and
        // only update its label. Focus moves to the wrapper because the list is hidden.
        View child = noContentWrapperView.getChildAt(0);
        if (child == null) {
            child = LayoutInflater.from(this).inflate(R.layout.layout_no_content, null);
            noContentWrapperView.addView(child);
        }

        TextView emptyMessageView = (TextView) child.findViewById(R.id.message_label);
        emptyMessageView.setText(emptyMessage);

        listView.setVisibility(View.GONE);
        noContentWrapperView.setVisibility(View.VISIBLE);
        noContentWrapperView.requestFocus();
    }

    @Override
    public void onDataChanged() {
        // runOnUiThread runs the refresh immediately when already on the UI thread and posts it
        // otherwise.
        runOnUiThread(new AdapterRefreshRunnable(this));
    }

    @Override
    public boolean allowsRefresh() {
        return false;
    }
}
