/*
 * Lets the user add an album, one track or a list of tracks to one of their playlists, or start a
 * new playlist seeded with those tracks. Callers build the launch Intent with one of the three
 * static factories, and readArguments reads the extras back; in album mode it also starts an
 * asynchronous album fetch whose result fills trackIds. Tapping a listed playlist sends the add
 * request and closes the screen, while the toolbar action opens the playlist builder. The
 * loadingAlbum and pendingCreate flags handle a create tap that arrives before the album fetch
 * finishes, and a playlist-created event closes the activity.
 */
package com.zentevio.playlist.myplaylists;

import com.zentevio.reporting.event.screen.Screen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.torraria.service.network.TaggingActions;
import com.torraria.service.network.types.PlaylistSortType;
import com.prirara.torraria.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.content.Album;
import com.zentevio.content.Playlist2;
import com.zentevio.content.Track;
import com.zentevio.content.sort.DatabaseSortOrder;
import com.zentevio.net.NetworkCallback;
import com.zentevio.playlist.PlaylistAdapter;
import com.zentevio.playlist.PlaylistActions;
import com.zentevio.playlist.PlaylistEvents;
import com.zentevio.playlist.PlaylistMenu;
import com.zentevio.playlist.builder.PlaylistNavigator;
import com.zentevio.recycler.BaseRecyclerActivity;
import com.zentevio.recycler.RecyclerAdapter;
import com.zentevio.recycler.adapter.ContentAdapter;
import com.zentevio.recycler.layout.RecyclerLayout;
import com.zentevio.recycler.layout.RecyclerLayouts;
import com.zentevio.reporting.events.ScreenEvent;
import com.zentevio.reporting.amplitude.AmplitudeTracker;
import com.zentevio.reporting.amplitude.events.AmplitudeActionEvent;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.upsell.UpsellFeature;
import com.zentevio.util.UiUtils;
import com.zentevio.util.SortPreferences;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AddToPlaylistActivity extends BaseRecyclerActivity<Playlist2> {

    /**
     * Extra keys shared by the intent factories and readArguments; a key changed in one place but
     * not the other makes that field read back as null or false.
     */
    private static final String PARAM_ALBUM_ID = "param_albumId";
    private static final String PARAM_TRACK_IDS = "param_trackIds";
    private static final String PARAM_TRACK_ID = "param_trackId";
    private static final String PARAM_INITIAL_TITLE = "param_initialTitle";
    private static final String PARAM_IS_LIB = "param_isLib";

    private String initialTitle;
    private String albumId;
    private String[] trackIds; //Used when adding several tracks
    private String trackId; //Used when adding a single track
    private boolean isLibrary; //Used when adding library album

    /**
     * loadingAlbum is true only between fetchAlbum and its callback; pendingCreate records a
     * create tap made in that window so the album callback can replay it.
     */
    private boolean loadingAlbum = false;
    private boolean pendingCreate = false;

    /**
     * Registered in readArguments and removed in unregisterListener; once a new playlist is
     * reported, this screen closes.
     */
    private final PlaylistEvents.PlaylistListener playlistListener = new PlaylistEvents.PlaylistListener.Adapter() {
        @Override
        public void onPlaylistCreated(String name) {
            finish();
        }
    };

    /**
     * Album mode: albumId drives both the item-click add and the track fetch, and isLib chooses
     * the library or catalog album lookup.
     */
    public static Intent createAlbumIntent(Context context, String title, String albumId, boolean isLib) {
        Intent intent = new Intent(context, AddToPlaylistActivity.class);
        intent.putExtra(PARAM_ALBUM_ID, albumId);
        intent.putExtra(PARAM_INITIAL_TITLE, title);
        intent.putExtra(PARAM_IS_LIB, isLib);
        return intent;
    }

    /**
     * Single-track mode carries no title, so the builder opened from here gets a null
     * initialTitle.
     */
    public static Intent createTrackIntent(Context context, String trackId) {
        Intent intent = new Intent(context, AddToPlaylistActivity.class);
        intent.putExtra(PARAM_TRACK_ID, trackId);
        return intent;
    }

    /**
     * Flattens the tracks to their ids in list order, so items must not be null because size() is
     * called on it, and an empty list gives an empty array. Example: two tracks with ids a and b
     * give the array {a, b}.
     */
    public static Intent createTracksIntent(Context context, String title, List<Track> items) {
        Intent intent = new Intent(context, AddToPlaylistActivity.class);
        intent.putExtra(PARAM_INITIAL_TITLE, title);
        final String[] trackIds = new String[items.size()];
        int i = 0;
        for (Track item : items) {
            trackIds[i] = item.getId();
            i++;
        }
        intent.putExtra(PARAM_TRACK_IDS, trackIds);
        return intent;
    }

    @Override
    protected void readArguments(final Bundle args) {
        // Added before the fetch starts and kept until unregisterListener removes it.
        PlaylistEvents.addListener(playlistListener);
        this.albumId = args.getString(PARAM_ALBUM_ID);
        this.trackIds = args.getStringArray(PARAM_TRACK_IDS);
        this.trackId = args.getString(PARAM_TRACK_ID);
        this.initialTitle = args.getString(PARAM_INITIAL_TITLE);
        this.isLibrary = args.getBoolean(PARAM_IS_LIB);
        addToolbarAction(R.drawable.ic_create_playlist_white, this::onAddClick);

        // Only album mode needs a network fetch; the track modes already carry their ids in the
        // extras.
        if (albumId != null) {
            fetchAlbum();
        }
    }

    private void onAddClick(View view) {
        createNewPlaylist();
    }

    private void fetchAlbum() {
        // Set before the request is sent so a create tap during the fetch is deferred rather than
        // run with no track ids.
        loadingAlbum = true;
        final NetworkCallback<Album> albumCallback = new NetworkCallback<Album>() {
            @Override
            public void onSuccess(Album album) {
                onAlbumLoaded(album);
            }

            // Turns the album's tracks into the trackIds array used by createNewPlaylist, then
            // clears the loading flag before replaying a deferred create, since createNewPlaylist
            // would otherwise defer again.
            public void onAlbumLoaded(Album album) {
                final List<String> trackIds = Track.TrackIds.toIds(album.getTracks());
                AddToPlaylistActivity.this.trackIds = trackIds.toArray(new String[trackIds.size()]);
                loadingAlbum = false;
                if (pendingCreate) {
                    createNewPlaylist();
                }
            }

            @Override
            public void onError(Exception e) {
                // Without the album the track list cannot be built, so the screen shows a generic
                // error and closes instead of leaving a create tap pending.
                loadingAlbum = false;
                UiUtils.showToast(R.string.generic_error_title);
                finish();
            }
        };
        if (isLibrary) {
            getComponent().getApi().getAlbumService().getLibraryAlbum(this.albumId, albumCallback);
        } else {
            getComponent().getApi().getAlbum(this.albumId, albumCallback);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pending create-playlist upsell is consumed here and closes the screen; clearing it
        // first keeps a later resume from finishing again.
        if (RhapsodyApplication.getInstance().hasPendingUpsell(UpsellFeature.CREATE_PLAYLIST)) {
            RhapsodyApplication.getInstance().clearPendingUpsell(UpsellFeature.CREATE_PLAYLIST);
            finish();
        }
    }

    private void createNewPlaylist() {

        // Creation waits until the album's tracks are loaded
        if (loadingAlbum) {
            // Deferred: onAlbumLoaded calls back in once the tracks arrive.
            pendingCreate = true;
            return;
        } else {
            pendingCreate = false;
        }

        // Picks the ids that seed the builder: the single trackId wins over the trackIds array,
        // and with neither set the builder opens with an empty list. Example: in album mode after
        // loading, trackId is null, so the album's ids are used.
        List<String> trackIds = Collections.emptyList();
        if (trackId != null) {
            trackIds = Collections.singletonList(trackId);
        } else {
            if (this.trackIds != null) {
                trackIds = Arrays.asList(this.trackIds);
            }
        }

        // The same screen name labels both the analytics event and the builder launch.
        final String screenName = EventName.ADD_TO_PLAYLIST_SCREEN.eventName;
        AmplitudeTracker.track(
                new AmplitudeActionEvent(EventName.PLAYLIST_CREATE_NEW_PLAYLIST, screenName));
        PlaylistNavigator.openBuilder(this, initialTitle, screenName, trackIds);
    }

    @Override
    protected RecyclerAdapter createPresenter() {
        return createPlaylistAdapter();
    }

    @Override
    protected RecyclerAdapter.ContentRecyclerAdapterListener<Playlist2> createItemClickListener() {
        return new RecyclerAdapter.ContentRecyclerAdapterListener<Playlist2>() {
            @Override
            public void onItemClick(final int position, final Playlist2 item) {
                // Checks the modes in the order album, single track, track list. Album mode sends
                // albumId directly, so a playlist can be chosen before the album fetch has
                // finished.
                if (albumId != null) {
                    getComponent().getApi().addAlbumToMemberPlaylist(item.getId(), albumId,
                            isLibrary,
                            new TrackAddCallback(item, R.string.add_to_playlist_album_success));
                } else if (trackId != null) {
                    getComponent().getApi().addTrackToMemberPlaylist(item.getId(), trackId,
                            new TrackAddCallback(item, R.string.add_to_playlist_track_success));
                } else if (trackIds != null) {
                    getComponent().getApi().addTracksToMemberPlaylist(item.getId(), Arrays.asList(trackIds),
                            new TrackAddCallback(item, R.string.add_to_playlist_tracks_success));
                }
                // The activity closes right after the request is sent, without waiting for the
                // callback; with no mode set it just closes.
                finish();
            }
        };
    }

    @Override
    protected ContentAdapter<Playlist2> createAdapter() {
        // The sort type is read from preferences on every call, so each adapter rebuilt by
        // refreshList picks up the current sort.
        PlaylistSortType sortBy = SortPreferences.getPlaylistSortType();
        return new PlaylistContentAdapter(sortBy, getComponent().getApi(), emptyMessage);
    }

    @Override
    protected RecyclerLayout createEmptyState() {
        return RecyclerLayouts.createDefault(this);
    }

    @Override
    protected String getEmptyMessage() {
        return getString(R.string.generic_no_items);
    }

    protected Screen getReportingScreen() {
        return Screen.ADD_TO_PLAYLIST;
    }

    protected PlaylistAdapter createPlaylistAdapter() {
        return new AddToPlaylistAdapter(this, getReportingScreen());
    }

    /**
     * Shared result handler for all three add requests; resourceId picks the success message for
     * an album, a single track or several tracks.
     */
    private class TrackAddCallback implements NetworkCallback<String> {

        final Playlist2 item;
        final int resourceId;

        TrackAddCallback(final Playlist2 item, final int resourceId) {
            this.item = item;
            this.resourceId = resourceId;
        }

        @Override
        public void onSuccess(String playlistGuid) {
            onTrackAdded(playlistGuid);
        }

        /**
         * Shows the success message, then broadcasts the playlist as added and, by its id, as
         * updated.
         */
        public void onTrackAdded(String playlistGuid) {
            UiUtils.showToast(resourceId);
            PlaylistEvents.notifyPlaylistAdded(item);
            PlaylistActions.notifyPlaylistUpdated(item.getId());

            // Only single-track adds report a tagging action for the track; album and multi-track
            // adds report nothing here.
            if (trackId != null) {
                getComponent()
                        .getApi()
                        .getTaggingService()
                        .reportAction(trackId, TaggingActions.Action.ADD_TO_LIBRARY);
            }
        }

        @Override
        public void onError(Exception e) {
            PlaylistActions.showError(AddToPlaylistActivity.this, e);
        }
    }

    @Override
    protected void unregisterListener() {
        PlaylistEvents.removeListener(playlistListener);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_playlists, menu);
        new PlaylistMenu(menu, getPlaylistSource())
                .build()
                .setListener(this::onMenuAction);
        return true;
    }

    /**
     * The chosen sort order reaches the list only through refreshList, which rebuilds the adapter
     * from SortPreferences.
     */
    private void onMenuAction(final DatabaseSortOrder sortOrder) {
        refreshList();
    }

    private void refreshList() {
        // The old adapter is released before it is replaced, and the new one is attached to the
        // view before load() starts filling it.
        if (adapter != null) {
            adapter.release();
        }
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        adapter.load();
    }

}
