/*
 * Lists favorite tracks, showing only downloaded content in downloads mode, with a header and an
 * options menu for sorting and removing. The generic list callbacks cast each ContentItem to Track
 * and forward it to the track methods. fetchPage asks ContentLoads for one page of favorites at
 * the given offset and count, using the downloaded source when downloadsMode or the downloads-only
 * config applies. addTrackItems then decides, for each track, whether it gets a row, a message, or
 * both. One SelectionState instance is shared by the header and the options menu. The header
 * controller is rebuilt in getExtraViews and receives the load start and finish events. A
 * broadcast receiver is registered in onActivityCreated and unregistered in onDestroy. The public
 * static helpers expose the limit, the selection, the menu and the refresh tasks to other classes.
 */
package com.zentevio.fragment;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

import common.AlbumsRefreshTask;
import common.AppConfig;
import com.zentevio.util.dependencies.DependenciesManager;
import common.BroadcastRegistrar;
import common.ClickableListItem;
import common.ConnectivityChecker;
import com.zentevio.content.ContentItem;
import common.ContentLoads;
import common.ContentManager;
import common.ContentView;
import common.DownloadPolicy;
import common.FavoriteTracksLoadCallback;
import common.FavoritesHeader;
import common.FeatureFlags;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.player.playcontext.PlayContext;
import common.HeaderController;
import common.LoadCallback;
import o.MessageRow;
import common.OptionsMenu;
import common.PlaylistRepository;
import common.RemoveAction;
import com.zentevio.reporting.event.screen.Screen;
import common.SelectionProvider;
import common.SelectionState;
import common.SortAction;
import com.zentevio.content.Track;
import common.TrackActions;
import common.TrackItemView;
import common.TracksRefreshTask;

public class MyFavoritesFragment extends ContentListFragment {
    /**
     * Upper bound for limit.
     */
    private static int maxItems = 1000;
    private int limit;
    private HeaderController headerController;
    private BroadcastReceiver networkReceiver;
    /**
     * Created with this fragment and passed to the header and the menu, so both see the same
     * selection.
     */
    private SelectionProvider selectionState = new SelectionState(this);

    public static int getLimit(MyFavoritesFragment myFavoritesFragment) {
        return myFavoritesFragment.limit;
    }

    public static void showOptionsMenuFor(MyFavoritesFragment myFavoritesFragment, View view) {
        myFavoritesFragment.showOptionsMenu(view);
    }

    public static SelectionProvider getSelectionState(MyFavoritesFragment myFavoritesFragment) {
        return myFavoritesFragment.selectionState;
    }

    public static void startPopulateList(MyFavoritesFragment myFavoritesFragment) {
        myFavoritesFragment.populateList();
    }

    public static void startResetAdapter(MyFavoritesFragment myFavoritesFragment) {
        myFavoritesFragment.resetAdapter();
    }

    // The generic list callbacks forward to the track-typed versions below.
    @Override
    public String getItemName(ContentItem item) {
        return getTrackTitle((Track) item);
    }

    @Override
    protected void addHeaderItem(List list, ClickableListItem clickableListItem, ContentItem item) {
        addTrackItems(list, clickableListItem, (Track) item);
    }

    @Override
    public void onContentClicked(ContentItem item, int position) {
        onTrackClick((Track) item, position);
    }

    @Override
    public ContentView getContentAction(ContentItem item, int i) {
        return createTrackView((Track) item, i);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupList();
        // The limit is the smaller of 1000 and the downloaded count: 1500 downloads give 1000, and
        // 40 give 40.
        this.limit = Math.min(maxItems, DownloadPolicy.getDownloadedCount());
        // The receiver is kept in a field so that onDestroy can unregister the same instance.
        this.networkReceiver = BroadcastRegistrar.register(getActivity(), createRefreshTask());
        // Downloads mode switches on only when the user prefers downloads and the app is in
        // downloads-only mode.
        if (FeatureFlags.getInstance().prefersDownloads(getActivity()) && AppConfig.isDownloadsOnly()) {
            setDownloadsMode(true);
        }
    }

    @Override
    public void onDestroy() {
        BroadcastRegistrar.unregister(getActivity(), this.networkReceiver);
        super.onDestroy();
    }

    @Override
    public List<View> getExtraViews() {
        List<View> list = new LinkedList<>();
        // A new controller replaces any earlier one on each call, and it is null when offline, so
        // no header view is added.
        this.headerController = createHeaderController();
        if (this.headerController != null) {
            list.add(this.headerController.getView());
        }
        return list;
    }

    protected void addTrackItems(List<ClickableListItem> list, ClickableListItem clickableListItem, Track track) {
        // When offline, the track gets no row at all.
        if (!ConnectivityChecker.isAvailable(this)) {
            return;
        }
        // The branches are tried in order. A blocked track shows only a message row. A downloaded
        // track that needs renewal, with the limit feature on, shows its row plus a quota message;
        // for a limit of 100 and 40 downloads, the arguments are (60, 100). Any other downloaded
        // track shows its row, and a track that is not downloaded is left out.
        if (DownloadPolicy.isBlocked(getActivity(), track.getId())) {
            list.add(new MessageRow(track.getName(), 2131232081));
        } else if (DownloadPolicy.needsRenewal(getActivity(), track.getId()) && DownloadPolicy.isDownloaded(getActivity(), track.getId()) && FeatureFlags.getInstance().isDownloadLimitEnabled(getActivity())) {
            list.add(clickableListItem);
            int downloadLimit = FeatureFlags.getInstance().getDownloadLimit(getActivity());
            int downloads = DownloadPolicy.getDownloadedCount();
            list.add(new MessageRow(null, getResources().getString(2131232082, new Object[]{Integer.valueOf(downloadLimit - downloads), Integer.valueOf(downloadLimit)})));
        } else if (DownloadPolicy.isDownloaded(getActivity(), track.getId())) {
            list.add(clickableListItem);
        }
    }

    public String getTrackTitle(Track track) {
        return track.getTitle();
    }

    @Override
    public String getEmptyMessage() {
        // One message applies when neither downloads-only config nor downloadsMode is on, and the
        // other in all remaining cases.
        if (!AppConfig.isDownloadsOnly() && !this.downloadsMode) {
            return getResources().getString(2131231064);
        }
        return getResources().getString(2131231578);
    }

    @Override
    public int getPageSize() {
        return 200;
    }

    public ContentView createTrackView(Track track, int i) {
        if (!ConnectivityChecker.isAvailable(this)) {
            return ContentView.EMPTY;
        }
        // 1 marks an unavailable track; 0 otherwise.
        int upsellFlag = !track.isAvailable() ? 1 : 0;
        return new TrackItemView(getActivity(), track, i, null, null, null, null, false, false, upsellFlag, AppConfig.canStream(), Screen.FAVORITE_TRACKS.screenName, -1, false, true, false, false, false);
    }

    @Override
    public void fetchPage(int offset, int count, LoadCallback loadCallback) {
        // The callback also receives the requested count.
        ContentLoads.loadFavoriteTracks(ContentManager.getInstance(), new PlaylistRepository(), this.downloadsMode || AppConfig.isDownloadsOnly(), offset, count, new FavoriteTracksLoadCallback(this, loadCallback, count));
    }

    public void onTrackClick(Track track, int position) {
        // Passes the position together with the adapter's current content ids and total count.
        TrackActions.playTrack(getActivity(), track, getSearchParams(), position, getAdapter().getContentIds(), getAdapter().getTotalCount(), Screen.FAVORITE_TRACKS.screenName);
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public PlayContext getSearchParams() {
        // The play context carries the current downloadsMode.
        return PlayContextFactory.create(PlayContext.Type.FAVORITE_TRACKS, (String) null, this.downloadsMode);
    }

    @Override
    public void onLoadStarted() {
        // The controller can be null, either when offline or before getExtraViews has run.
        if (this.headerController != null) {
            this.headerController.onLoadStarted();
        }
    }

    @Override
    public void onLoadFinished() {
        if (this.headerController != null) {
            this.headerController.onLoadFinished();
        }
    }

    private HeaderController createHeaderController() {
        if (!ConnectivityChecker.isAvailable(this)) {
            return null;
        }
        return new FavoritesHeader(this, getActivity(), this, this.selectionState, DependenciesManager.get().getPlaybackManager(), obtainReceiverHelper(null, true), 0, Screen.forDownloads(this.downloadsMode));
    }

    private void showOptionsMenu(View view) {
        if (!ConnectivityChecker.isAvailable(this)) {
            return;
        }
        List<ClickableListItem> items = new LinkedList<>();
        // Sort is offered only when the current selection is sortable; Remove is always offered.
        if (this.selectionState.getSelection(null).isSortable()) {
            items.add(new ClickableListItem(2131231554, new SortAction(this)));
        }
        items.add(new ClickableListItem(2131231560, new RemoveAction(this, view)));
        OptionsMenu.show(getActivity(), getString(2131231519), items);
    }

    private void populateList() {
        // The task runs with a single empty-string argument.
        new TracksRefreshTask(this).execute(new String[]{""});
    }

    private void resetAdapter() {
        new AlbumsRefreshTask(this).execute(new String[]{""});
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }
}
