/*
 * Shows the user's matched tracks as a one-column list loaded 200 at a time through
 * ContentLoads.loadTrackMatches. It switches to an offline source when the app is offline or
 * downloadsMode is on. onActivityCreated has to run before the list works: it sets the limit,
 * registers a broadcast receiver built from a refresh task, may turn on downloads mode, and then
 * calls setupList. getExtraViews builds the header that onEmptyList and onContentLoaded later hide
 * and show. Static accessors let helper classes read the limit and selection, open the overflow
 * menu and start the refresh tasks.
 */
package com.zentevio.fragment;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

import common.AppConfig;
import com.zentevio.util.dependencies.DependenciesManager;
import common.BroadcastRegistrar;
import common.ClickableListItem;
import common.ConnectivityChecker;
import common.AlbumsRefreshTask;
import common.ContentLoads;
import common.ContentManager;
import common.ContentFilter;
import common.ContentView;
import common.DeleteAllAction;
import common.FeatureFlags;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.player.playcontext.PlayContext;
import common.HeaderController;
import common.LoadCallback;
import common.MatchesHeaderController;
import common.MatchesLoadCallback;
import common.MatchesSelectionProvider;
import common.OptionsMenu;
import common.OverflowAction;
import common.PageResult;
import common.PlaylistRepository;
import com.zentevio.reporting.event.screen.Screen;
import common.SelectionProvider;
import com.zentevio.content.Track;
import common.TrackActions;
import common.TrackItemView;
import common.TracksRefreshTask;

public class MyShazamMatchesFragment extends ContentListFragment<Track> {

    /**
     * Copied into limit on every onActivityCreated; nothing else in this class reads it.
     */
    private static int DEFAULT_LIMIT = 1000;
    private SelectionProvider callback;
    private HeaderController headerController;
    private BroadcastReceiver receiver;
    /**
     * Read by helpers through getLimit; it is 0 before onActivityCreated and 1000 after.
     */
    private int limit;

    public MyShazamMatchesFragment() {
        // Created in the constructor so it exists before createHeaderController builds the header
        // that receives it.
        callback = new MatchesSelectionProvider(this);
    }

    // Accessors used by the helper classes that work on this fragment.
    public static int getLimit(MyShazamMatchesFragment fragment) {
        return fragment.limit;
    }

    public static void openOverflowMenu(MyShazamMatchesFragment fragment, View view) {
        fragment.showOverflowMenu(view);
    }

    public static SelectionProvider getSelectionProvider(MyShazamMatchesFragment fragment) {
        return fragment.callback;
    }

    public static void startMatchesLoad(MyShazamMatchesFragment fragment) {
        // Goes through populateList, which runs a TracksRefreshTask instead of fetching a page
        // directly.
        fragment.populateList();
    }

    public static void startOfflineMatchesLoad(MyShazamMatchesFragment fragment) {
        // Goes through resetAdapter, which runs an AlbumsRefreshTask.
        fragment.resetAdapter();
    }

    public String itemKey(Track track) {
        return track.getId();
    }

    @Override
    public String getEmptyMessage() {
        // Either offline condition picks the first message resource and the online case picks the
        // second. The same pair of conditions chooses the data source in fetchPage and the play
        // context in getSearchParams.
        if(AppConfig.isOffline() || downloadsMode) {
            return getResources().getString(2131231579);
        } else {
            return getResources().getString(2131231065);
        }
    }

    @Override
    public int getPageSize() {
        return 200;
    }

    @Override
    public ContentView getContentAction(Track track, int position) {
        // When the fragment is not ready, every row is ContentView.EMPTY and no item view is
        // built.
        if(!ConnectivityChecker.isReady(this))
            return ContentView.EMPTY;
        // Explicit-rated tracks pass 1 in this slot of TrackItemView and all others pass 0.
        int flag = ContentFilter.isExplicit(track.getRating()) ? 1 : 0;
        return new TrackItemView(getActivity(), track, position, null, null, null, null, false, false, flag, AppConfig.isDownloadEnabled(), Screen.SHAZAM_MATCHED_TRACKS.screenName, -1, false, false, false, false, true);
    }

    @Override
    public void fetchPage(int start, int size, LoadCallback<PageResult<Track>> loadcallback) {
        // The offline argument is true when downloadsMode is on or the app is offline. The
        // caller's callback is wrapped in a MatchesLoadCallback together with the requested size,
        // so a request with start 200 and size 200 hands 200 to the wrapper.
        ContentLoads.loadTrackMatches(ContentManager.getInstance(), new PlaylistRepository(), downloadsMode || AppConfig.isOffline(), start, size, new MatchesLoadCallback(this, loadcallback, size));
    }    

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Reset on each activity creation, so helpers calling getLimit see 1000 from here on.
        limit = DEFAULT_LIMIT;
        // Removes a receiver left from an earlier onActivityCreated before registering a new one,
        // so only one stays registered for this fragment.
        if(receiver != null)
            BroadcastRegistrar.unregister(getActivity(), receiver);
        receiver = BroadcastRegistrar.register(getActivity(), createRefreshTask());
        // Needs both the feature flag and the offline state. It runs before setupList, so the
        // first fetch already uses the offline source.
        if(FeatureFlags.getInstance().isOfflineModeEnabled(getActivity()) && AppConfig.isOffline())
            setDownloadsMode(true);
        setupList();
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onActivityCreated.
        BroadcastRegistrar.unregister(getActivity(), receiver);
        super.onDestroy();
    }

    @Override
    public void onContentClicked(Track track, int position) {
        // Passes the adapter's loaded items and its total count along with the tapped position and
        // this screen's name.
        TrackActions.play(getActivity(), track, getSearchParams(), position, getAdapter().getItems(), getAdapter().getTotalCount(), Screen.SHAZAM_MATCHED_TRACKS.screenName);
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public List<View> getExtraViews()
    {
        List<View> list = new LinkedList<View>();
        // A new controller is built on each call and replaces the field. When it is null because
        // the fragment is not ready, no header view is added.
        headerController = createHeaderController();
        if(headerController != null)
            list.add(headerController.getView());
        return list;
    }

    @Override
    public PlayContext getSearchParams()
    {
        // The offline type is chosen when either condition holds. The third argument repeats that
        // flag, so it is true with the offline type and false with the online one.
        if(downloadsMode || AppConfig.isOffline())
            return PlayContextFactory.create(PlayContext.Type.SHAZAM_OFFLINE_MATCHED_TRACKS, (String) null, downloadsMode || AppConfig.isOffline());
        else
            return PlayContextFactory.create(PlayContext.Type.SHAZAM_MATCHED_TRACKS, (String) null, downloadsMode || AppConfig.isOffline());
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public void onEmptyList() {
        // Uses the controller stored by getExtraViews, so that method has to have run first.
        headerController.hide();
    }

    @Override
    public void onContentLoaded() {
        headerController.show();
    }

    private HeaderController createHeaderController() {
        // Returns null when the fragment is not ready, and getExtraViews then adds no header.
        if(!ConnectivityChecker.isReady(this))
            return null;
        else
            return new MatchesHeaderController(this, getActivity(), this, callback, DependenciesManager.get().getPlayer(), obtainReceiverHelper(null, true), 0, Screen.SHAZAM_MATCHED_TRACKS);
    }

    private void showOverflowMenu(View view)
    {
        // Shows no menu at all while the fragment is not ready.
        if(!ConnectivityChecker.isReady(this))
            return;
        List<ClickableListItem> list = new LinkedList<>();
        // The first row (the list loaded anew) is offered only while a selection is active; "Remove
        // all" is always shown.
        if(callback.getSelection(null).isActive()) {
            // The DeleteAllAction row is added before the OverflowAction row, so when it is
            // present it comes first.
            list.add(new ClickableListItem(2131231554, new DeleteAllAction(this)));
        }
        // This OverflowAction entry is added on every call and receives the anchor view.
        list.add(new ClickableListItem(2131231560, new OverflowAction(this, view)));
        OptionsMenu.show(getActivity(), getString(2131231486), list);
    }

    /**
     * Runs a TracksRefreshTask with a single empty-string argument.
     */
    private void populateList() {
        (new TracksRefreshTask(this)).execute(new String[] { "" });
    }   

    /**
     * Runs an AlbumsRefreshTask with a single empty-string argument.
     */
    private void resetAdapter() {
        (new AlbumsRefreshTask(this)).execute(new String[] { "" });
    }    
}
