/*
 * Lets the user pick a playlist to receive an album, one track or a list of tracks, whose ids
 * arrive as intent extras written by the static build*Params helpers. onCreate copies those extras
 * into fields before the superclass runs. The fab opens a dialog for a new playlist, and
 * addToPlaylist sends the matching ContentManager request and closes the screen. Outcomes come
 * back through AddToPlaylistCallback as toasts and playlist change notifications.
 */
package com.zentevio.activity;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.Menu;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentevio.R;
import com.zentevio.upsell.ui.UpsellActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.zentevio.content.ContentItem;
import common.ContentManager;
import common.ContentView;
import common.DataManager;
import common.FeatureFlags;
import common.LoadCallback;
import com.zentevio.content.Playlist;
import com.zentevio.playlist.PlaylistEvents;
import common.PlaylistUtils;
import common.SearchTracker;
import common.SessionHelper;
import common.SessionListener;
import common.Toaster;
import com.zentevio.content.Track;
import common.UpsellReason;

public class AddToPlaylistActivity extends ContentListActivity implements PlaylistEvents.PlaylistListener {

    /**
     * Extra keys shared by onCreate and the build*Params helpers; both sides must use the same
     * strings.
     */
    private static final String PARAM_ALBUM_ID = "param_albumId";
    private static final String PARAM_TRACK_IDS = "param_trackIds";
    private static final String PARAM_TRACK_ID = "param_trackId";
    private static final String PARAM_INITIAL_TITLE = "param_initialTitle";
    private static final String PARAM_IS_LIB = "param_isLib";

    @Bind({R.id.fab})
    FloatingActionButton fab;

    private String albumId;
    private String[] trackIds;
    private String trackId;
    private String initialTitle;
    /**
     * Parsed from a string extra, so only the exact text "true" makes it true; track launches omit
     * the key and get false.
     */
    private boolean isLibrary = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.add_to_playlist;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // getExtras must not be null here, because an intent without extras throws at the first
        // getString.
        final Bundle extras = getIntent().getExtras();
        albumId = extras.getString(PARAM_ALBUM_ID);
        trackIds = extras.getStringArray(PARAM_TRACK_IDS);
        trackId = extras.getString(PARAM_TRACK_ID);
        initialTitle = extras.getString(PARAM_INITIAL_TITLE);
        isLibrary = "true".equals(extras.getString(PARAM_IS_LIB));

        // Registered before super.onCreate and unregistered in onDestroy, so the listener covers
        // the activity's whole life.
        PlaylistEvents.register(this);
        super.onCreate(savedInstanceState);

        SessionHelper.attachListener(this, new SessionListener(this));

        ButterKnife.bind(this);

        fab.setImageResource(R.drawable.ic_fab_add_white);
    }

    @Override
    public void onDestroy() {
        PlaylistEvents.unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.fab)
    public void addToNewPlaylist() {
        // Passes every target field, set or null, plus the inherited downloadsOnlyMode to the
        // dialog.
        Toaster.openAddToPlaylistDialog(this, initialTitle, albumId, isLibrary, downloadsOnlyMode, trackId, trackIds);
    }

    public void addToPlaylist(final Playlist playlist, int num) {
        if (FeatureFlags.getInstance().shouldShowUpsell(this)) {
            UpsellActivity.launch(this, UpsellReason.MODIFY_PLAYLIST);
        }

        // Targets are checked in a fixed order: an album id wins over a single track id, which
        // wins over the id array. With none set, no request is made but the screen still finishes.
        if (albumId != null) {
            ContentManager.getInstance().addAlbumTracks(playlist.getId(), albumId, isLibrary, new AddToPlaylistCallback(playlist, R.string.message_added_to_playlist));
        } else if (trackId != null) {
            ContentManager.getInstance().addTrack(playlist.getId(), trackId, new AddToPlaylistCallback(playlist, R.string.message_track_added));
        } else if (trackIds != null) {
            ContentManager.getInstance().addTracks(playlist.getId(), trackIds, new AddToPlaylistCallback(playlist, R.string.message_tracks_added));
        }
        // The screen closes right after the request is issued, without waiting for the callback.
        finish();
    }

    /**
     * Reports one add request; the caller picks the toast text to match album, track or tracks.
     */
    class AddToPlaylistCallback extends LoadCallback<String> {
        final Playlist p;
        final int messageResId;

        public AddToPlaylistCallback(Playlist p, int messageResId) {
            this.p = p;
            this.messageResId = messageResId;
        }

        @Override
        public void onSuccess(String data) {
            Toaster.showToast(messageResId);

            // On success, listeners are told the playlist changed and PlaylistUtils records the
            // playlist id as added.
            PlaylistEvents.notifyChanged(AddToPlaylistActivity.this, p);
            PlaylistUtils.markAdded(p.getId());
        }

        @Override
        public void onError(Exception e) {
            // Auth errors get the auth dialog plus a toast; any other failure gets the generic
            // add-to-playlist error toast.
            if (SearchTracker.isAuthError(e)) {
                SearchTracker.showAuthDialog(AddToPlaylistActivity.this);
                Toaster.showToast(R.string.call_error_need_auth);
            } else {
                Toaster.showToast(R.string.call_error_add_to_playlist);
            }
        }
    }

    @Override
    public void loadPage(final int page, final int size, final LoadCallback callback) {
        // Pages are fetched with the session that SessionHelper holds for this activity.
        DataManager.getInstance().fetchPage(page, size, SessionHelper.getSession(this), callback);
    }

    @Override
    public int getSpanCount() {
        return 3;
    }

    @Override
    public String getEmptyMessage() {
        return null;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.addtoplaylist_title);
    }

    @Override
    public String getTrackTitle(ContentItem item) {
        return getSubtitle((Playlist) item);
    }

    @Override
    public void onSearchChanged(final String filterText) {
        // Do nothing
    }

    @Override
    public int getTotalCount() {
        // A fixed count of 20, independent of how many playlists exist.
        return 20;
    }

    @Override
    public void onFinished(String results) {
        finish();
    }

    @Override
    public void onProgress(String name, String id, int numItems) {
    }

    @Override
    public ContentView getItemState(final ContentItem item, final int index) {
        return getAddState((Playlist) item, index);
    }

    @Override
    public void onItemBound(final ContentItem item, final int index) {
        addToPlaylist((Playlist) item, index);
    }

    /**
     * Every playlist gets the default view state, and getSubtitle supplies no subtitle, so
     * getTrackTitle returns null.
     */
    public ContentView getAddState(final Playlist p, final int num) {
        return ContentView.DEFAULT;
    }

    public String getSubtitle(final Playlist p) {
        return null;
    }

    public static Map<String, String> buildAlbumParams(String albumTitle, String albumId, boolean isLibrary) {
        Map<String, String> args = new HashMap<>();
        args.put(PARAM_ALBUM_ID, albumId);
        args.put(PARAM_INITIAL_TITLE, albumTitle);
        // Stored as the string "true" or "false" to match the string comparison in onCreate.
        args.put(PARAM_IS_LIB, (isLibrary) ? "true" : "false");
        return args;
    }

    /**
     * No library flag is written, so track launches always read isLibrary as false.
     */
    public static Map<String, String> buildTrackParams(String title, String id) {
        Map<String, String> args = new HashMap<>();
        args.put(PARAM_TRACK_ID, id);
        args.put(PARAM_INITIAL_TITLE, title);
        return args;
    }

    /**
     * Returns Object values because the ids are a String array kept in list order; tracks with ids
     * "t1" and "t2" give {"t1","t2"}, and an empty list gives an empty array.
     */
    public static Map<String, Object> buildTrackIdsParams(String initialTitle, List<Track> tracks) {
        String[] ids = new String[tracks.size()];
        int index = 0;
        for (Track t : tracks) {
            ids[index++] = t.getId();
        }

        Map<String, Object> args = new HashMap<>();
        args.put(PARAM_INITIAL_TITLE, initialTitle);
        args.put(PARAM_TRACK_IDS, ids);

        return args;
    }

    @Override
    public void onPlaylistSelected(final String playlistId) {
    }

    @Override
    public void onTrackSelected(final Playlist playlist) {
    }

    @Override
    public void onTrackDeselected(final Playlist playlist) {
    }

    @Override
    public void onAddSuccess(final String playlistId) {
    }

    /**
     * Hides four actions that the superclass menu must contain; findItem returns null for a
     * missing id, and setVisible would then throw.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.action_presenttransform).setVisible(false);
        menu.findItem(R.id.search).setVisible(false);
        menu.findItem(R.id.action_settings).setVisible(false);

        return true;
    }

}
