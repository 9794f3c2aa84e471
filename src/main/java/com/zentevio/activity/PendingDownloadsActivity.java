/*
 * Lists the downloads waiting in PendingQueue as one list of mixed content items. onCreate
 * registers its receivers and the playlist listener, then sorts the queued ids into per-kind lists
 * before super.onCreate runs. loadPage walks a chain of loadAlbums, loadStations and loadTracks.
 * Each step passes straight to the next when its list is empty, and otherwise hands the request to
 * a content loader with a callback. Rows are labelled with a downloading status by content kind; a
 * removed download is dropped from the list, and other playlist events are ignored.
 */
package com.zentevio.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.zentevio.R;

import common.AlbumActions;
import common.BroadcastRegistrar;
import common.BroadcastSender;
import common.ContentAdapterBase;
import common.ContentFilter;
import com.zentevio.content.ContentItem;
import common.ContentView;
import common.ContentManager;
import common.DataManager;
import common.PageResult;
import common.ClickableListItem;
import com.zentevio.reporting.event.screen.Screen;
import common.ItemPage;
import common.LoadCallback;
import common.PendingEntry;
import common.PendingItemRow;
import common.PendingItemView;
import common.PendingQueue;
import common.PendingStatusReceiver;
import common.PendingStateCallback;
import common.PendingDownloadCallback;
import common.PageLoadCallback;
import common.AlbumLoadCallback;
import common.StationLoadCallback;
import common.TrackLoadCallback;
import common.PlaylistActions;
import common.PlaylistEvents;
import com.zentevio.content.Playlist;
import common.RemovedContentItem;
import com.zentevio.content.Track;
import common.TrackActions;
import com.zentevio.content.Album;

public class PendingDownloadsActivity extends ContentListActivity<ContentItem> implements PlaylistEvents.PlaylistListener {

    /**
     * allIds records each classified id once, in arrival order, and the per-kind lists feed the
     * load chain.
     */
    private Map<String, ContentItem> itemsById = new HashMap<String, ContentItem>();
    private List<String> allIds = new LinkedList<String>();
    private List<String> albumIds = new LinkedList<String>();
    private List<String> stationIds = new LinkedList<String>();
    private List<String> trackIds = new LinkedList<String>();
    private List<String> pendingTrackIds = new LinkedList<String>();
    /**
     * When pendingPage is set, loadPage returns it directly instead of loading.
     */
    private ItemPage<ContentItem> pendingPage;

    private BroadcastReceiver pendingDownloadReceiver;
    /**
     * This receiver is created along with the activity and registered for the download-status
     * action in onCreate.
     */
    private BroadcastReceiver downloadStatusReceiver = new PendingStatusReceiver(this);

    private BroadcastReceiver stateReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        pendingDownloadReceiver = BroadcastRegistrar.registerDownloadStatusReceiver(this, new PendingDownloadCallback(this));

        PlaylistEvents.register(this);

        // The refresh receiver reports to PendingStateCallback, and both registrar receivers are
        // released together in onDestroy.
        stateReceiver = BroadcastRegistrar.registerRefreshReceiver(this, new PendingStateCallback(this));

        // register for download status changed notifications
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.prirara.download.DownloadManager.DownloadStatusChanged");
        this.getBroadcastManager().registerReceiver(downloadStatusReceiver, new IntentFilter(filter));

        // walk through the pending entry queue and create the lists
        if (PendingQueue.getPendingId() != null) {
            classifyDownload(PendingQueue.getPendingId(), PendingQueue.getPendingType());
        }

        for (PendingEntry e : PendingQueue.getPendingEntries()) {
            classifyDownload(e.getId(), e.getType());
        }

        // super.onCreate runs last, so the id lists are already filled when the base class's
        // creation runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {

        // unregister from playlist listening
        PlaylistEvents.unregister(this);

        BroadcastRegistrar.unregisterReceivers(this, pendingDownloadReceiver, stateReceiver);

        // unregister for download status changed notifications
        BroadcastSender.getInstance(this).unregisterReceiver(downloadStatusReceiver);

        super.onDestroy();
    }

    @Override
    public List<View> createHeaderViews() {
        List<View> views = super.createHeaderViews();

        // A plain text view with fixed padding and grey colours adds the offline disclaimer above
        // the rows.
        TextView textView = new TextView(this);

        textView.setText(R.string.offline_media_disclaimer);
        textView.setPadding(30, 20, 30, 20);
        textView.setTextColor (Color.rgb(64, 64, 64));
        textView.setBackgroundColor (Color.rgb(236, 236, 236));
        views.add(textView);

        return views;
    }

    @Override
    protected boolean rebuildHeaders() {
        return true;
    }

    @Override
    protected ClickableListItem createCustomItem(ContentItem item, int index) {
        ContentAdapterBase<ContentItem> adapter = getAdapter();

        // Each row's label is the kind-specific downloading text followed by the title, and clicks
        // go to an ItemClickListener built for that item and index.
        PendingItemRow customItem = new PendingItemRow(item, adapter.getImageLoader(), item.getId(),
                        isSearchEnabled(), item.getId(), getStatusText(item.getId()) + " " + item.getTitle(), null, null,
                        null, false, index, new ItemClickListener(item, index), createListItem(item, index), this);

        return customItem;
    }

    private String getStatusText(String id) {
        // The status text is chosen by the id's kind: playlist, album or track; any other id gets
        // null.
        if (ContentFilter.isPlaylist(id)) {
            return getResources().getString(R.string.tracks_downloading);
        } else if (ContentFilter.isAlbum(id)) {
            return getResources().getString(R.string.album_downloading);
        } else if (ContentFilter.isTrack(id)) {
            return getResources().getString(R.string.track_downloading);
        } else {
            return null;
        }
    }

    /**
     * Sorts one queue entry into the lists by its id and its second value, skipping values already
     * present. A track id whose second value is a playlist id adds that playlist id to
     * pendingTrackIds, trackIds and allIds, and a track id without one goes to albumIds. A
     * playlist id goes to trackIds, and an album id goes to stationIds. For example, tracks queued
     * under playlist P add P only once, however many of them are queued.
     */
    private void classifyDownload(String id, String playlistId) {
        if (ContentFilter.isTrack(id)) {
            if (ContentFilter.isPlaylist(playlistId)) {
                if (!trackIds.contains(playlistId)) {
                    pendingTrackIds.add(playlistId);
                    trackIds.add(playlistId);
                    allIds.add(playlistId);
                }
            } else {
                if (!albumIds.contains(id)) {
                    albumIds.add(id);
                    allIds.add(id);
                }
            }
        } else if (ContentFilter.isPlaylist(id) && !trackIds.contains(id)) {
            trackIds.add(id);
            allIds.add(id);
        } else if (ContentFilter.isAlbum(id) && !stationIds.contains(id)) {
            stationIds.add(id);
            allIds.add(id);
        }
    }



    // --------------------------------------------------------------
    // Content Loader Methods
    // --------------------------------------------------------------

    @Override
    public int getTotalCount() {
        return Integer.MAX_VALUE;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void loadPage(int offset, int pageSize, LoadCallback<PageResult<ContentItem>> callback) {
        // if the page is already filled in, just return that
        if (pendingPage != null) {
            callback.onLoaded(pendingPage);
        } else {
            // Otherwise the chain starts at albums, with the caller's callback wrapped in
            // PageLoadCallback.
            loadAlbums(new PageLoadCallback(this, callback));
        }
    }

    private void loadAlbums(LoadCallback<PageResult<ContentItem>> callback) {
        // With no album ids the request passes straight to loadStations; otherwise the ids are
        // copied into an array for loadAlbumsByIds.
        if (albumIds.size() == 0) {
            loadStations(callback);
        } else {
            String[] ids = new String[albumIds.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = albumIds.get(i);
            }
            ContentManager cm = ContentManager.getInstance();
            cm.loadAlbumsByIds(ids, new AlbumLoadCallback(this, callback));
        }
    }

    private void loadStations(LoadCallback<PageResult<ContentItem>> callback) {
        // With no station ids the request passes on to loadTracks.
        if (stationIds.size() == 0) {
            loadTracks(callback);
        } else {
            ContentManager cm = ContentManager.getInstance();
            cm.loadStationsByIds(stationIds, new StationLoadCallback(this, callback));
        }
    }

    private void loadTracks(LoadCallback<PageResult<ContentItem>> callback) {
        // At the end of the chain, no track ids means the callback gets a null result, so a queue
        // with every list empty reports null rather than an empty page.
        if (trackIds.isEmpty()) {
            callback.onLoaded((PageResult<ContentItem>) null);
            return;
        }

        DataManager dm = DataManager.getInstance();
        dm.loadTracks(trackIds, new TrackLoadCallback(this, callback));
    }

    // --------------------------------------------------------------
    // Menu Actions
    // --------------------------------------------------------------

    @Override
    public void onItemClick(ContentItem item, int index) {
        String id = item.getId();

        // The item is cast to Track, Album or Playlist by its id's kind, and the matching action
        // menu opens; other ids do nothing.
        if (ContentFilter.isTrack(id)) {
            TrackActions.show(this, (Track) item, this.getDataSource(), index, null, false,
                    Screen.MY_TRACKS_DOWNLOADS.screenName);
        } else if (ContentFilter.isAlbum(id)) {
            AlbumActions.show(this, (Album) item, true, false);
        } else if (ContentFilter.isPlaylist(id)) {
            PlaylistActions.show(this, (Playlist) item, false);
        }
    }


    // --------------------------------------------------------------
    // Content Adapter Methods
    // --------------------------------------------------------------

    @Override
    public String getItemKey(ContentItem item) {
        // Rows are keyed by title, not by id.
        return item.getTitle();
    }

    @Override
    public ContentView createItemRow(ContentItem item, int index) {
        return new PendingItemView(item);
    }

    @Override
    public int getListMode() {
        return ListView.CHOICE_MODE_NONE;
    }

    @Override
    public boolean isSearchEnabled() {
        return true;
    }


    @Override
    public String getEmptyMessage() {
        return getResources().getString(R.string.offline_empty_pending);
    }

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.title_downloads);

    }

    @Override
    public void onDownloadProgress(String id, String playlistId, int percentage) {
    }

    @Override
    public void onDownloadRemoved(String id) {
        // A removed download is taken out of the list through a RemovedContentItem built from its
        // id.
        removeItem(new RemovedContentItem(id));
    }

    @Override
    public void onDownloadComplete(Playlist playlist) {
    }

    @Override
    public void onDownloadFailed(String id) {
    }

    @Override
    public void onTrackAdded(String playlistId) {
    }

    @Override
    public void onTrackDownloaded(Playlist playlist) {
    }

    @Override
    public void onTrackRemoved(String trackId) {
    }

}
