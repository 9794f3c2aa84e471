/*
 * Lists the member's tracks with type-ahead search, in one of two modes picked by
 * shouldRegisterDownloadReceiver: downloads mode when the app is offline or isLibrary is set, and
 * online mode otherwise. The mode decides the row limit, the empty message, whether headers are
 * rebuilt, and where loadPage gets its rows: from ids split out of the search text, or from
 * ContentManager. A HeaderController supplies a header row that hides while a search is active and
 * is told when content loads or comes back empty. Four broadcast receivers registered in onCreate
 * are unregistered together in onDestroy.
 */
package com.zentevio.activity;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import com.zentevio.R;

import common.AppConfig;
import com.zentevio.util.dependencies.DependenciesManager;
import common.Analytics;
import common.BroadcastRegistrar;
import common.ContentFilter;
import common.ContentManager;
import common.ContentView;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.player.playcontext.PlayContext;
import common.HeaderController;
import common.ItemPage;
import common.LoadCallback;
import common.LoadCallbackWrapper;
import common.MediaLibrary;
import common.PageResult;
import common.RefreshReceiverCallback;
import com.zentevio.reporting.event.screen.Screen;
import common.SearchState;
import common.SelectionProvider;
import com.zentevio.content.Track;
import common.TrackActions;
import common.TrackItemView;
import common.TrackReceiverCallback;
import common.TrackSelectionProvider;

public class MyTracksActivity extends TypeAheadContentListActivity<Track> {
    private SelectionProvider trackListener = new TrackSelectionProvider(this);
    private HeaderController headerController;
    private View headerView;

    private BroadcastReceiver refreshReceiver;
    private BroadcastReceiver trackDownloadReceiver;
    private BroadcastReceiver addReceiver;
    private BroadcastReceiver deleteReceiver;
    private BroadcastRegistrar.ReceiverCallback receiverCallback = new TrackReceiverCallback(this);

    // life cycle methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // createHeaderViews calls headerController.createView(), so the controller is built before
        // super.onCreate; it starts from createSort(null, false) and reports as the my-tracks
        // screen.
        headerController = new HeaderController(this, this, trackListener,
                DependenciesManager.get().getSessionManager(), createSort(null, false),
                0, Screen.MY_TRACKS);
        super.onCreate(savedInstanceState);

        // All four receivers are kept in fields so onDestroy can release them in one
        // unregisterReceivers call; the download, add and delete receivers share one
        // TrackReceiverCallback.
        refreshReceiver = BroadcastRegistrar.registerRefreshReceiver(this, new RefreshReceiverCallback(this));
        trackDownloadReceiver = BroadcastRegistrar.registerDownloadReceiver(this, receiverCallback);
        addReceiver = BroadcastRegistrar.registerAddReceiver(this, receiverCallback);
        deleteReceiver = BroadcastRegistrar.registerDeleteReceiver(this, receiverCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On each resume, analytics gets the library or downloads screen, chosen by the same mode
        // flag that drives the list.
        Analytics.trackScreen(Screen.forLibrary(shouldRegisterDownloadReceiver()));
    }

    @Override
    protected boolean shouldRegisterDownloadReceiver() {
        // Downloads mode is on when the app is offline or isLibrary is set; several overrides
        // below branch on this value.
        return AppConfig.isOffline() || isLibrary;
    }

    @Override
    public void onDestroy() {
        BroadcastRegistrar.unregisterReceivers(this, refreshReceiver, trackDownloadReceiver, addReceiver, deleteReceiver);
        super.onDestroy();
    }




    // --------------------------------------------------------------
    // Scrolled List Methods
    // --------------------------------------------------------------


    @Override
    public boolean rebuildHeaders() {
        return !shouldRegisterDownloadReceiver();
    }

    @Override
    public int getColumnCount() {
        // Downloads mode leaves the count unbounded at Integer.MAX_VALUE, and online mode caps it
        // at 500.
        return shouldRegisterDownloadReceiver() ? Integer.MAX_VALUE : 500;
    }

    @Override
    public int invalidateAdapter() {
        return 1;
    }


    @Override
    public boolean isSearchEnabled() {
        return true;
    }

    @Override
    public String getEmptyMessage() {
        if (shouldRegisterDownloadReceiver()) {
            // Each mode has a plain message and a filtered one; in the filtered one %prefix% is
            // replaced by the search text, so searching "ab" puts ab where the token stood.
            if (getSearchText() == null || getSearchText().length() == 0) {
                return getResources().getString(R.string.offline_empty_tracks);
            } else {
                return getResources().getString(R.string.offline_empty_tracks_filtered).replace("%prefix%", getSearchText());
            }
        } else if (getSearchText() == null || getSearchText().length() == 0) {
            return getResources().getString(R.string.popular_tracks_empty);
        } else {
            return getResources().getString(R.string.popular_tracks_empty_filtered).replace("%prefix%", getSearchText());
        }
    }

    // --------------------------------------------------------------
    // Menu Actions
    // --------------------------------------------------------------

    @Override
    public void onItemClick(Track item, int index) {
        // Opens the track's action menu with the current play context, which is null while a
        // search is active, together with the adapter's sort order and direction.
        TrackActions.show(this, item, getDataSource(), index, getAdapter().getSortOrder(),
                getAdapter().getSortDirection(), Screen.MY_TRACKS.screenName);
    }

    // --------------------------------------------------------------
    // Header Logic - track list uses a special header
    // --------------------------------------------------------------


    @Override
    public List<View> createHeaderViews() {
        List<View> views = super.createHeaderViews();

        // The controller's header is appended after the base class's header views and kept in a
        // field so onBeforeSearch can hide it.
        headerView = headerController.createView();
        views.add(headerView);

        return views;
    }

    @Override
    protected void onBeforeSearch() {
        super.onBeforeSearch();

        // The header shows only when the search text is empty or absent; any search text collapses
        // it with GONE, so it takes no space.
        if (getSearchText() == null || getSearchText().length() == 0) {
            headerView.setVisibility(View.VISIBLE);
        } else {
            headerView.setVisibility(View.GONE);
        }
    }

    @Override
    public String getTitleText() {
        // The title follows offline state alone, not isLibrary.
        if (AppConfig.isOffline()) {
            return getResources().getString(R.string.downloaded_music);
        } else {
            return  getResources().getString(R.string.tracks);
        }
    }

    // --------------------------------------------------------------
    // Content Loader Methods
    // --------------------------------------------------------------

    @SuppressWarnings("unchecked")
    @Override
    public void loadPage(int offset, int pageSize, LoadCallback<PageResult<Track>> callback) {
        // Every result passes through LoadCallbackWrapper before it reaches the caller's callback.
        callback = new LoadCallbackWrapper(this, callback);

        if (shouldRegisterDownloadReceiver()) {
            // In downloads mode no request is made: the search text is split into ids, each id
            // becomes an item, and the page reports the full id count as its total. With offset 0,
            // pageSize 20 and 50 ids, items 0 to 19 come back with a total of 50; an offset at or
            // past the id count gives an empty page.
            List<String> ids = ContentFilter.splitIds(getSearchText());
            List list = new LinkedList();

            if (offset < ids.size()) {
                ListIterator<String> iterator = ids.listIterator(offset);

                while (iterator.hasNext() && iterator.nextIndex() < pageSize) {
                    String id = iterator.next();
                    list.add(ContentFilter.toItem(id));
                }
            }

            callback.onLoaded(new ItemPage(list, ids.size()));
        } else {
            // Online, a non-empty search uses the search variant of loadPage; otherwise the plain
            // paged load runs.
            if (hasSearchText()) {
                ContentManager.getInstance().loadPage(this, getSearchText(), offset, pageSize, callback);
            } else {
                ContentManager.getInstance().loadPage(offset, pageSize, callback);
            }
        }
    }

    //--------------------------------------------------------------------------
    // Overridden Methods
    //--------------------------------------------------------------------------

    @Override
    public ContentView createItemRow(Track item, int index) {
        return new TrackItemView(this, item, index, null, null, null,
                null,  true, isLibrary, MediaLibrary.forTrack(item.getId(), null, true).getDataProvider(),
                AppConfig.isPremium(), Screen.MY_TRACKS.screenName, -1, false, false, false, false, false);
    }

    @Override
    public int getListMode() {
        return ListView.CHOICE_MODE_SINGLE;
    }


    @Override
    public String getItemKey(Track item) {
        return item.getKey();
    }

    @Override
    public void onContentEmpty() {
        // Empty and loaded outcomes are forwarded to the header controller.
        headerController.onEmpty();
    }

    @Override
    public void onContentLoaded()  {
        headerController.onLoaded();
    }

    @Override
    public PlayContext getDataSource() {
        // A library-tracks play context is built only when no search is active; filtered lists
        // return null, so actions started from them carry no context.
        if(getSearchText() == null || getSearchText().length() == 0) {
            return PlayContextFactory.create(PlayContext.Type.LIBRARY_TRACKS, (String) null, isLibrary);
        }
        return null;
    }

    @Override
    protected void onItemAction(String id, SearchState newState) {
        // Only track ids reset the list; other ids and the new search state are ignored.
        if (ContentFilter.isTrack(id)) {
            resetList(false);
        }
    }

}
