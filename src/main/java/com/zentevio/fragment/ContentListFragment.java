/*
 * Pages content items into a ListView and switches between that list and an empty-list notice,
 * leaving what to fetch, how a click is handled and what the notice says to subclasses. Subclasses
 * call setupList once the view exists; it builds the adapter (ContentLoader by default, whose
 * hooks all forward back here), shows any header views and populates the list, which binds the
 * ListView and asks for the first page when the adapter is empty. The adapter and the
 * noResultsShown flag are shared by the list, refresh and removal paths. Download status
 * broadcasts arrive through a LocalBroadcastManager that onAttach sets up, so every receiver call
 * needs attach to have run, and onDestroy unregisters the receivers.
 */
package com.zentevio.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zentevio.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.activity.SwitchingTypeAheadContentListActivity;

import java.util.LinkedList;
import java.util.List;

import common.AppConfig;
import com.zentevio.util.dependencies.DependenciesManager;
import common.ClickableListItem;
import common.ConnectivityChecker;
import common.ContentAdapterBase;
import com.zentevio.content.ContentItem;
import common.ContentSort;
import common.ContentView;
import com.zentevio.player.playcontext.PlayContext;
import common.HeaderItem;
import common.IdContentItem;
import common.IeHelper;
import common.LoadCallback;
import common.MediaLibrary;
import common.NetworkState;
import common.PageCallback;
import common.PageResult;
import common.PlayerLauncher;
import common.RefreshTask;
import common.ReceiverHelper;
import common.SearchState;
import common.SessionManager;
import common.StatusReceiver;

/**
 * Most ContentSort and IeHelper.Listener callbacks have no-op, null or false defaults here, so a
 * subclass overrides only the ones it needs.
 */
public abstract class ContentListFragment<SpecificContentType extends ContentItem> extends Fragment implements ContentSort<SpecificContentType>, IeHelper.Listener {

    /**
     * Saved in onSaveInstanceState and read back in onActivityCreated under the same bundle key.
     */
    public boolean downloadsMode;
    private ContentAdapterBase<SpecificContentType> adapter;
    private LocalBroadcastManager broadcastManager;
    private IeHelper ieHelper;
    private ReceiverHelper receiverHelper;
    private BroadcastReceiver statusReceiver;
    /**
     * True while the notice container is shown in place of the list; set by showEmptyMessage and
     * cleared by hideEmptyMessage.
     */
    private boolean noResultsShown = false;
    /**
     * At most one download receiver is registered at a time, because registerDownloadReceiver
     * drops the old one before adding a new one.
     */
    private BroadcastReceiver downloadReceiver = null;

    /**
     * Returns the adapter field directly, which is null until setupList has created it.
     */
    public static ContentAdapterBase adapterOf(ContentListFragment fragment) {
        return fragment.adapter;
    }

    public List<View> getExtraViews() {
        return new LinkedList<>();
    }

    @Override
    public ContentItem getCurrentContent() {
        return null;
    }

    @Override
    public ContentAdapterBase<SpecificContentType> getAdapter() {
        return this.adapter;
    }

    /**
     * The helper is created only once: later calls return the same instance and ignore their
     * arguments. Returns null when the fragment is detached, and populateList calls start() on the
     * result, so it must only run while attached.
     */
    @Override
    public synchronized ReceiverHelper obtainReceiverHelper(String contextId, boolean owned) {
        if (!ConnectivityChecker.isAttached(this)) {
            return null;
        }
        if (this.receiverHelper == null) {
            this.receiverHelper = new ReceiverHelper(contextId, owned);
            // Kept so that onDestroy can unregister it from the broadcast manager.
            this.statusReceiver = this.receiverHelper.createReceiver(getActivity());
        }
        return this.receiverHelper;
    }

    /**
     * A page size above 15 gives 12 columns and anything else gives 1; with a page size of 20 this
     * returns 12, and with 10 it returns 1.
     */
    public int getColumnCount() {
        return getPageSize() > 15 ? 12 : 1;
    }

    @Override
    public List<ClickableListItem> getSortOptions() {
        return null;
    }

    @Override
    public ContentSort.SortOption getPlusMode() {
        return SortOption.PLUS;
    }

    public boolean acceptsPpPrefix() {
        return false;
    }

    public void onEmptyList() {
    }

    public void onContentLoaded() {
    }

    @Override
    public boolean showsEmptyMessage() {
        return true;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public String getClassName() {
        return getClass().getName();
    }

    @Override
    public void onLoadStarted() {
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public String getSourceName() {
        return null;
    }

    /**
     * Registers the download receiver when the app is offline or the flag is true. Passing false
     * leaves any receiver that is already registered in place. It needs onAttach to have run,
     * because registration goes through broadcastManager.
     */
    public void setDownloadsMode(boolean downloadsMode) {
        this.downloadsMode = downloadsMode;
        if (AppConfig.isOffline() || this.downloadsMode) {
            registerDownloadReceiver(true);
        }
    }

    /**
     * Gives null when there is no current content or its id is empty, and also when the id starts
     * with "pp." and acceptsPpPrefix is false. For example, "pp.42" becomes null with the default
     * false, while "abc" is returned as is. With the base getCurrentContent the result is always
     * null.
     */
    private String getContextId() {
        ContentItem currentContent = getCurrentContent();
        String id = currentContent == null ? null : currentContent.getId();
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return (id == null || !id.startsWith("pp.") || acceptsPpPrefix()) ? id : null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflates without a parent, so layout params from the container are not applied.
        return layoutInflater.inflate(getLayoutId(), null);
    }

    public int getLayoutId() {
        return R.layout.fragment_content_list;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The key must match the one onActivityCreated reads.
        bundle.putBoolean("com.prirara.fragment.ContentListFragment.IS_DOWNLOADS_MODE", this.downloadsMode);
    }

    @Override // android.app.Fragment
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Every receiver registration and unregistration in this class goes through this manager.
        this.broadcastManager = LocalBroadcastManager.getInstance(DependenciesManager.get().getApplicationContext());
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Only the field is restored here. setDownloadsMode is not called, so no download receiver
        // is registered on recreation.
        if (bundle != null) {
            this.downloadsMode = bundle.getBoolean("com.prirara.fragment.ContentListFragment.IS_DOWNLOADS_MODE");
        }
        ListView listView = (ListView) getView().findViewById(R.id.list_content_list_fragment);
        if (listView != null) {
            // Lets focusable views inside rows take focus instead of the whole row.
            listView.setItemsCanFocus(true);
        }
    }

    /**
     * Does nothing when detached. The IeHelper is created only when getSearchParams is non-null.
     * Without network the adapter stays null, so getItemCount returns 0 and refreshList and
     * updateAfterRefresh return early.
     */
    public void setupList() {
        if (!ConnectivityChecker.isAttached(this)) {
            return;
        }
        if (getSearchParams() != null) {
            this.ieHelper = new IeHelper(this);
            this.ieHelper.register(DependenciesManager.get());
        }
        if (NetworkState.isAvailable(getActivity())) {
            this.adapter = createAdapter();
            showHeaderViews(getExtraViews());
            populateList();
        }
    }

    public ContentAdapterBase<SpecificContentType> createAdapter() {
        return new ContentLoader();
    }

    /**
     * Starts the receiver helper before binding the list view, and loads the first page only when
     * the adapter holds nothing yet. An adapter that already has content is just invalidated so
     * that it redraws.
     */
    private void populateList() {
        obtainReceiverHelper(getContextId(), acceptsPpPrefix()).start();
        ListView listView = (ListView) getView().findViewById(R.id.list_content_list_fragment);
        getAdapter().setListView(listView);
        if (getAdapter().getContentCount() == 0) {
            getAdapter().loadMore();
        }
        invalidateAdapter();
    }

    public void invalidateAdapter() {
        getAdapter().notifyDataSetInvalidated();
    }

    public int getItemCount() {
        if (getAdapter() == null) {
            return 0;
        }
        return getAdapter().getContentCount();
    }

    /**
     * A null or empty list leaves the header container and any earlier headers untouched.
     * Otherwise the old headers are removed before the new ones are added.
     */
    private void showHeaderViews(List<View> list) {
        if (list != null && !list.isEmpty()) {
            LinearLayout linearLayout = (LinearLayout) getView().findViewById(R.id.content_list_header_container);
            linearLayout.removeAllViews();
            for (View view : list) {
                linearLayout.addView(view);
                linearLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void refreshExtraViews() {
        showHeaderViews(getExtraViews());
    }

    /**
     * Always removes the current receiver first, so passing false only unregisters it.
     */
    protected void registerDownloadReceiver(boolean register) {
        if (this.downloadReceiver != null) {
            this.broadcastManager.unregisterReceiver(this.downloadReceiver);
            this.downloadReceiver = null;
        }
        if (register) {
            this.downloadReceiver = new StatusReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            // handleDownloadStatus checks for this same action string.
            intentFilter.addAction("com.prirara.download.DownloadManager.DownloadStatusChanged");
            this.broadcastManager.registerReceiver(this.downloadReceiver, new IntentFilter(intentFilter));
        }
    }

    /**
     * Downloaded or downloading content goes to the onContentStatusChanged hook. For anything else
     * whose id the adapter holds, the adapter is updated. For example, when the last listed
     * download is removed, the count drops to 0, so the notice is shown and refreshList(true)
     * reloads. Broadcasts arriving before setupList are ignored in that branch because the adapter
     * is null.
     */
    public void handleDownloadStatus(Context context, Intent intent) {
        if (intent.getAction().equals("com.prirara.download.DownloadManager.DownloadStatusChanged")) {
            String contentId = intent.getStringExtra("contentId");
            SearchState state = MediaLibrary.getState(contentId, getContextId(), acceptsPpPrefix());
            if (state.isDownloaded() || state.isDownloading()) {
                onContentStatusChanged(contentId, state);
            } else if (!state.isDownloaded()) {
                if (getAdapter() == null) {
                    return;
                }
                if (getAdapter().contains(contentId)) {
                    getAdapter().update();
                    if (getAdapter().getContentCount() == 0) {
                        showEmptyMessage(getEmptyMessage());
                        refreshList(true);
                    }
                    refreshExtraViews();
                }
            }
        }
    }

    protected void onContentStatusChanged(String contentId, SearchState searchState) {
    }

    @Override
    public void onDestroy() {
        // statusReceiver exists only if obtainReceiverHelper created it.
        if (this.statusReceiver != null) {
            this.broadcastManager.unregisterReceiver(this.statusReceiver);
        }
        if (this.downloadReceiver != null) {
            this.broadcastManager.unregisterReceiver(this.downloadReceiver);
            this.downloadReceiver = null;
        }
        // The IeHelper is unregistered only when search params are still non-null and setupList
        // created the helper.
        if (!(getSearchParams() == null || this.ieHelper == null)) {
            this.ieHelper.unregister(DependenciesManager.get());
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Focus is not requested when the host is SwitchingTypeAheadContentListActivity.
        if (!(getActivity() instanceof SwitchingTypeAheadContentListActivity)) {
            getView().findViewById(R.id.list_content_list_fragment).requestFocus();
        }
        super.onResume();
    }

    /**
     * Returns silently when detached, when showsEmptyMessage is false or when there is no view.
     * The placeholder is inflated the first time only, and after that the container's first child
     * is reused and only its text changes.
     */
    public void showEmptyMessage(String message) {
        if (!ConnectivityChecker.isAttached(this)) {
            return;
        }
        if (!showsEmptyMessage() || getView() == null) {
            return;
        }
        LinearLayout linearLayout = (LinearLayout) getView().findViewById(R.id.container_content_list_notice);
        View notice = linearLayout.getChildAt(0);
        if (notice == null) {
            notice = ((LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_empty_list_placeholder, null);
            linearLayout.addView(notice);
        }
        ((TextView) notice.findViewById(R.id.label_empty_list)).setText(message);
        // The flag lets onLoadComplete hide the notice once content arrives.
        getView().findViewById(R.id.list_content_list_fragment).setVisibility(View.GONE);
        linearLayout.setVisibility(View.VISIBLE);
        this.noResultsShown = true;
        // Moves focus off the list, which is now gone.
        linearLayout.requestFocus();
    }

    /**
     * Reverses showEmptyMessage. The flag is cleared only when the notice container exists in the
     * layout.
     */
    protected void hideEmptyMessage() {
        if (getView() == null) {
            return;
        }
        LinearLayout linearLayout = (LinearLayout) getView().findViewById(R.id.container_content_list_notice);
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
            View listView = getView().findViewById(R.id.list_content_list_fragment);
            if (listView != null) {
                listView.setVisibility(View.VISIBLE);
            }
            this.noResultsShown = false;
        }
    }

    private void resetAdapter() {
        getAdapter().reset();
    }

    /**
     * Hides any notice, clears the adapter and redraws it empty. It optionally shows the notice
     * again and then requests the first page. A notice shown here stays until onLoadComplete sees
     * noResultsShown and hides it.
     */
    public void refreshList(boolean showEmpty) {
        hideEmptyMessage();
        if (getAdapter() == null) {
            return;
        }
        resetAdapter();
        getAdapter().notifyDataSetChanged();
        if (showEmpty) {
            showEmptyMessage(getEmptyMessage());
        }
        getAdapter().loadMore();
    }

    public boolean removeContent(ContentItem contentItem) {
        // Returns the adapter's result, and the empty state is checked whether or not anything was
        // removed.
        boolean removed = getAdapter().removeItem(contentItem);
        updateEmptyState();
        return removed;
    }

    @Override
    public void removeItemAt(int i) {
        getAdapter().removeItemAt(i);
        updateEmptyState();
    }

    public void addContent(SpecificContentType specificcontenttype) {
        getAdapter().addItem(specificcontenttype);
        if (ConnectivityChecker.isAttached(this)) {
            getAdapter().refresh(getActivity());
        }
    }

    /**
     * Calls onEmptyList before the adapter refresh, then checks the count again after the refresh.
     * The notice appears only if the list is still empty at that point. Nothing happens while
     * detached.
     */
    private void updateEmptyState() {
        if (ConnectivityChecker.isAttached(this)) {
            if (getAdapter().getContentCount() == 0) {
                onEmptyList();
            }
            getAdapter().refresh(getActivity());
            if (getAdapter().getContentCount() == 0) {
                showEmptyMessage(getEmptyMessage());
            }
        }
    }

    @Override
    public void onQueryChanged(String query) {
    }

    @Override
    public void onLoadComplete() {
        // The notice is hidden only if it is actually showing, and then the subclass hook runs.
        if (this.noResultsShown) {
            hideEmptyMessage();
        }
        onContentLoaded();
    }

    /**
     * Returns true only when a message was shown. An empty but non-null message still counts and
     * is shown.
     */
    @Override
    public boolean showPlaceholder() {
        if (!ConnectivityChecker.isAttached(this)) {
            return false;
        }
        String emptyMessage = getEmptyMessage();
        if (emptyMessage != null) {
            showEmptyMessage(emptyMessage);
            getAdapter().refresh(getActivity());
            return true;
        }
        return false;
    }

    @Override
    public ClickableListItem createHeader() {
        // The header text is the same string as the empty-list message.
        return new HeaderItem(getEmptyMessage());
    }

    protected void onListEmpty() {
    }

    /**
     * By default the header is simply appended. ContentLoader routes the adapter's call here so
     * that subclasses can override it.
     */
    protected void addHeaderItem(List<ClickableListItem> list, ClickableListItem clickableListItem, SpecificContentType specificcontenttype) {
        list.add(clickableListItem);
    }

    public boolean hasMorePages() {
        return false;
    }

    @Override
    public PlayContext getSearchParams() {
        return null;
    }

    @Override
    public boolean isDownloadIntent() {
        if (!ConnectivityChecker.isAttached(this)) {
            return false;
        }
        if (getActivity() == null) {
            return false;
        }
        return PlayerLauncher.canHandle(getActivity().getIntent());
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    public void removeContentWithId(String contentId) {
        // Wraps the bare id in an IdContentItem so it can go through removeContent, and checks
        // emptiness again afterwards.
        removeContent(new IdContentItem(contentId));
        if (getItemCount() == 0) {
            showEmptyMessage(getEmptyMessage());
        }
    }

    public SessionManager getSessionManager() {
        return DependenciesManager.get().getSessionManager();
    }

    public Runnable createRefreshTask() {
        return new RefreshTask(this);
    }

    /**
     * An empty adapter reloads with the notice showing, while a non-empty one reloads without it.
     * The header views are rebuilt in both cases.
     */
    public void updateAfterRefresh() {
        if (getAdapter() != null) {
            refreshList(getAdapter().getContentCount() == 0);
            refreshExtraViews();
        }
    }

    /**
     * Progress and data updates can arrive before setupList has made an adapter, hence the null
     * check.
     */
    private void notifyAdapterChanged() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    public void onProgressChanged(int i) {
        notifyAdapterChanged();
    }

    @Override
    public void onDataUpdated() {
        notifyAdapterChanged();
    }

    @Override
    public void onSelectionChanged() {
    }

    @Override
    public void onDetachedFromPlayer() {
    }

    /**
     * Also decides the column count through getColumnCount.
     */
    public abstract int getPageSize();

    /**
     * The page arguments come from the adapter unchanged, and results are reported through
     * loadCallback.
     */
    public abstract void fetchPage(int page, int pageIndex, LoadCallback<PageResult<SpecificContentType>> loadCallback);

    public abstract void onContentClicked(SpecificContentType specificcontenttype, int i);

    public abstract ContentView getContentAction(SpecificContentType specificcontenttype, int i);

    @Override
    public abstract String getEmptyMessage();


    /**
     * The default adapter. Each abstract adapter hook forwards to the enclosing fragment's method
     * of the same name.
     */
    public class ContentLoader extends ContentAdapterBase<SpecificContentType> {
        public ContentLoader() {
            // The context id and pp-prefix flag are read once here, so later changes to the
            // current content do not reach this adapter.
            super(ContentListFragment.this.getActivity(), ContentListFragment.this, ContentListFragment.this.getContextId(), ContentListFragment.this.acceptsPpPrefix());
        }

        @Override
        public void fetchPage(int page, int pageIndex, LoadCallback<PageResult<SpecificContentType>> loadCallback) {
            // Wraps the adapter's callback in a PageCallback bound to this adapter before the
            // subclass fetches.
            ContentListFragment.this.fetchPage(page, pageIndex, new PageCallback(this, loadCallback));
        }

        @Override
        public ContentView getContentAction(SpecificContentType specificcontenttype, int i) {
            return ContentListFragment.this.getContentAction(specificcontenttype, i);
        }

        @Override
        public int getPageSize() {
            return ContentListFragment.this.getPageSize();
        }

        @Override
        public int getColumnCount() {
            return ContentListFragment.this.getColumnCount();
        }

        @Override
        public void onContentClicked(SpecificContentType specificcontenttype, int i) {
            ContentListFragment.this.onContentClicked(specificcontenttype, i);
        }

        @Override
        protected void onListEmpty() {
            ContentListFragment.this.onListEmpty();
        }

        @Override
        protected void addHeaderItem(List<ClickableListItem> list, ClickableListItem clickableListItem, SpecificContentType specificcontenttype) {
            ContentListFragment.this.addHeaderItem(list, clickableListItem, specificcontenttype);
        }

        @Override
        public boolean hasMorePages() {
            return ContentListFragment.this.hasMorePages();
        }
    }
}
