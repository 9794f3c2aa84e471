/*
 * Shows the pending downloads list, backed by PendingDownloadsViewModel. onCreate binds the views,
 * points the view model at the source parsed from the launching intent, wires the adapter's play,
 * remove and retry callbacks to view-model calls, and observes two LiveData streams. The items
 * stream decides what is visible: the list, the empty state or the loading view. The state stream
 * only invalidates the options menu, so onPrepareOptionsMenu re-reads canRemoveAll and
 * canRetryAll. The remove-all confirmation dialog is built on first use and then reused, and it is
 * dismissed when the list becomes empty or the activity is destroyed.
 */
package com.zentevio.download.ui;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.torraria.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.common.CommonUtils;
import com.zentevio.downloads.DownloadItem;
import com.zentevio.recycler.ContentRecyclerLayout;
import com.zentevio.recycler.EmptyViewHelper;
import com.zentevio.util.ListUtils;
import com.zentevio.util.UiUtils;

import java.util.List;

public class PendingDownloadsActivity extends BaseActivity {

    @BindView(R.id.rv_pending_downloads)
    RecyclerView pendingDownloadsRecyclerView;
    @BindView(R.id.layout_empty_content)
    View emptyContentLayout;
    @BindView(R.id.loading)
    View loadingView;

    /**
     * Created together with the activity, so onCreate can attach its listeners before the adapter
     * is set on the RecyclerView.
     */
    private final DownloadsAdapter downloadsAdapter = new DownloadsAdapter();
    private PendingDownloadsViewModel viewModel;
    /**
     * Stays null until the first remove-all tap, when showRemoveAllConfirm builds it.
     */
    private AlertDialog removeAllDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_downloads);
        // Must run after setContentView, because binding looks up the @BindView ids in the
        // inflated layout; the view fields are null before this call.
        ButterKnife.bind(this);

        // A provider scoped to this activity returns the same view model across configuration
        // changes, so setSource is called again on every recreate with the current intent's
        // extras.
        viewModel = new ViewModelProvider(this).get(PendingDownloadsViewModel.class);
        viewModel.setSource(UiUtils.parseIntentExtras(getIntent()));
        new EmptyViewHelper(emptyContentLayout).setParams(buildEmptyState());

        downloadsAdapter.setOnPlayListener(this::onPlayItem);
        downloadsAdapter.setOnRemoveListener(this::onRemoveItem);
        downloadsAdapter.setOnRetryListener(this::onRetryItem);

        pendingDownloadsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        pendingDownloadsRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // With no item animator, list updates from submitList are applied without item change
        // animations.
        pendingDownloadsRecyclerView.setItemAnimator(null);
        pendingDownloadsRecyclerView.setAdapter(downloadsAdapter);

        // Observers are tied to this activity's lifecycle, so showItems and onStateChanged only
        // run while it is active and stop after destroy.
        viewModel.getItems().observe(this, this::showItems);
        viewModel.getState().observe(this, this::onStateChanged);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to the running instance reuses the existing view model and only
        // replaces its source; the observers registered in onCreate keep delivering the new data.
        viewModel.setSource(UiUtils.parseIntentExtras(intent));
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it does not outlive the activity's
        // window.
        dismissRemoveAllDialog();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pending_downloads, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.menu_item_remove_all) {
            showRemoveAllConfirm();
            return true;
        } else if (item.getItemId() == R.id.menu_item_retry_all) {
            viewModel.resumeQueue();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // The state is null until the view model first emits one; in that case both menu items
        // stay hidden.
        final DownloadsState downloadsState = viewModel.getState().getValue();
        menu.findItem(R.id.menu_item_remove_all)
                .setVisible(downloadsState != null && downloadsState.canRemoveAll());
        menu.findItem(R.id.menu_item_retry_all)
                .setVisible(downloadsState != null && downloadsState.canRetryAll());
        return true;
    }

    private ContentRecyclerLayout.EmptyViewParams buildEmptyState() {
        return new ContentRecyclerLayout.EmptyViewParamsBuilder()
                .withButtonTextResId(R.string.empty_state_explore_popular_tracks)
                .withButtonClickListener(CommonUtils.getPopularTracksAction())
                .withIconResId(R.drawable.ic_empty_state_downloads)
                .withTitleResId(R.string.empty_my_downloads_text)
                .build();
    }

    private AlertDialog buildRemoveAllDialog() {
        return new AlertDialog.Builder(this)
                .setTitle(R.string.remove_all_downloads_dialog_title)
                .setMessage(R.string.remove_all_downloads_dialog_message)
                .setPositiveButton(R.string.remove_all_download_dialog_ok, this::onRemoveAllConfirmed)
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    private void onRemoveAllConfirmed(final DialogInterface dialog, final int which) {
        // Only asks the view model to clear the queue; the screen changes when the items stream
        // emits the resulting list.
        viewModel.clearQueue();
    }

    private void dismissRemoveAllDialog() {
        if (removeAllDialog != null && removeAllDialog.isShowing()) {
            removeAllDialog.dismiss();
        }
    }

    private void onPlayItem(final DownloadItem downloadItem) {
        viewModel.openItem(this, downloadItem);
    }

    private void onRemoveItem(final DownloadItem downloadItem) {
        viewModel.removeDownload(downloadItem);
    }

    private void onRetryItem(final DownloadItem downloadItem) {
        viewModel.removeDownload(downloadItem);
    }

    private void onStateChanged(final DownloadsState state) {
        // Forces onPrepareOptionsMenu to run again, so menu visibility follows each new state.
        invalidateOptionsMenu();
    }

    private void showItems(final List<DownloadItem> downloadItems) {
        // The received list is handed back to the view model before it is displayed.
        viewModel.submitItems(downloadItems);
        // The loading view is hidden on the first emission, whether the list has content or not.
        loadingView.setVisibility(View.GONE);
        if (ListUtils.isNotEmpty(downloadItems)) {
            downloadsAdapter.submitList(downloadItems);
            pendingDownloadsRecyclerView.setVisibility(View.VISIBLE);
            emptyContentLayout.setVisibility(View.GONE);
        } else {
            // An empty list leaves nothing to remove, so an open remove-all confirmation is
            // closed.
            dismissRemoveAllDialog();
            pendingDownloadsRecyclerView.setVisibility(View.GONE);
            emptyContentLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showRemoveAllConfirm() {
        // The dialog is built once and then shown again on later taps instead of being recreated.
        if (removeAllDialog == null) {
            removeAllDialog = buildRemoveAllDialog();
        }
        removeAllDialog.show();
    }

}
