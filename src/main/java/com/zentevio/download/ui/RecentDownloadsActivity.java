/*
 * Screen listing recent downloads, driven by a RecentDownloadsViewModel that supplies the item
 * list and download state as observable data. onCreate binds views, builds the view model from the
 * intent extras and wires adapter callbacks that forward taps, menu presses and actions to it.
 * Each list emission switches between the list and an empty view and hides the loading view, while
 * state emissions refresh the options menu so the clear item shows only when the state allows it.
 * Confirming the clear dialog asks the view model to clear downloads.
 */
package com.zentevio.download.ui;

import recentdownloads.DownloadListAdapter;
import recentdownloads.DownloadState;
import recentdownloads.RecentDownloadsViewModel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import actions.EmptyViewActions;

import com.zentevio.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.downloads.DownloadItem;
import com.zentevio.recycler.ContentRecyclerLayout;
import com.zentevio.recycler.EmptyViewHelper;
import com.zentevio.util.ListUtils;
import com.zentevio.util.UiUtils;

import java.util.List;

public class RecentDownloadsActivity extends BaseActivity {
    RecyclerView recyclerView;
    View emptyView;
    View loadingView;

    /**
     * Created with the activity; its click listeners are attached in onCreate before the list is
     * first observed.
     */
    private final DownloadListAdapter adapter = new DownloadListAdapter();
    private RecentDownloadsViewModel viewModel;
    /**
     * Built lazily on first clear request and reused; dismissed when the list becomes empty and in
     * onDestroy.
     */
    private AlertDialog dialog;

    private ContentRecyclerLayout.EmptyViewParams buildRecyclerLayout() {
        return new ContentRecyclerLayout.EmptyViewParamsBuilder()
            .withButtonTextResId(R.string.search)
            .withButtonClickListener(EmptyViewActions.createButtonAction())
            .withIconResId(R.drawable.recent_downloads_empty)
            .withTitleResId(R.string.recent_downloads_not_found)
            .build();
    }

    private AlertDialog createConfirmDialog() {
        return new AlertDialog.Builder(this)
            .setTitle(R.string.clear_downloads)
            .setMessage(R.string.are_you_sure_downloads)
            .setPositiveButton(R.string.clear, this::onDialogConfirmed)
            .setNegativeButton(R.string.cancel, null)
            .create();
    }

    /**
     * Null means the dialog was never created; checking isShowing avoids dismissing a dialog that
     * is already closed.
     */
    private void dismissDialog() {
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /**
     * Bound only to the positive button; the negative button has a null listener, so cancelling
     * just closes the dialog.
     */
    private void onDialogConfirmed(DialogInterface dialog, int which) {
        viewModel.clearDownloads();
    }

    private void onItemMenuClicked(DownloadItem item) {
        viewModel.showItemMenu(this, item);
    }

    private void onItemClicked(DownloadItem item) {
        viewModel.openItem(item);
    }

    private void onItemActionRequested(DownloadItem item) {
        viewModel.performAction(item);
    }

    /**
     * The state value itself is unused here; invalidating makes the framework call
     * onPrepareOptionsMenu, which reads the latest state.
     */
    private void onDownloadStateChanged(DownloadState downloadState) {
        invalidateOptionsMenu();
    }

    /**
     * The view model is told of every emission first; the loading view is hidden on each one, even
     * when the first result is empty.
     */
    private void updateList(List items) {
        viewModel.onListUpdated(items);
        loadingView.setVisibility(View.GONE);
        if (ListUtils.isNotEmpty(items)) {
            adapter.submitList(items);
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            // With no items left there is nothing to clear, so an open confirm dialog is closed.
            dismissDialog();
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void showConfirmDialog() {
        if (dialog == null) {
            dialog = createConfirmDialog();
        }
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_recent_activity);

        recyclerView = findViewById(R.id.recycler_list);
        emptyView = findViewById(R.id.empty_view);
        loadingView = findViewById(R.id.loading);

        // Scoped to this activity, so the same view model instance is returned after a
        // configuration change; setSource still runs on every onCreate.
        viewModel = new ViewModelProvider(this).get(RecentDownloadsViewModel.class);
        viewModel.setSource(UiUtils.parseIntentExtras(getIntent()));

        new EmptyViewHelper(emptyView).setParams(buildRecyclerLayout());

        adapter.setOnItemMenuClickListener(this::onItemMenuClicked);
        adapter.setOnItemClickListener(this::onItemClicked);
        adapter.setOnItemActionListener(this::onItemActionRequested);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Without an animator, submitted list changes are drawn immediately rather than animated.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);

        // Observers are tied to this activity's lifecycle and stop delivering after it is
        // destroyed.
        viewModel.getDownloadItems().observe(this, this::updateList);
        viewModel.getDownloadState().observe(this, this::onDownloadStateChanged);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.download_recent_menu, menu);
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses the existing view model, replacing its source with the extras of the newly
        // delivered intent.
        viewModel.setSource(UiUtils.parseIntentExtras(intent));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_clear) {
            showConfirmDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        DownloadState state = viewModel.getDownloadState().getValue();
        // Before any state has been emitted the value is null, so the clear item stays hidden.
        menu.findItem(R.id.menu_clear).setVisible(state != null && state.isClearable());
        return true;
    }

    @Override
    protected void onDestroy() {
        // Closing the dialog before the activity finishes keeps it from outliving the window it
        // belongs to.
        dismissDialog();
        super.onDestroy();
    }
}
