/*
 * Shows one album's tracks as a list under an inflated header that holds the artwork, title,
 * artist name and, on tablets, an action link. `setAlbumInfo` must supply the album id, artist id
 * and library flag first, because later lifecycle steps read them. `onCreateView` inflates the
 * root and header and sizes the artwork. `onActivityCreated` attaches the header to the list and,
 * for library albums, registers four broadcast receivers. `fetchPage` picks a loader from the
 * stored ids and hands it a callback built with this fragment. `loadAlbum` stores the result,
 * fills the header, decides whether disc headings are needed, invalidates the adapter and tells
 * the `Listener`. The static accessors give code holding a fragment reference access to private
 * state and helpers.
 */
package com.zentevio.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentevio.R;
import com.zentevio.SplashScreen;
import com.zentevio.activity.AlbumActivity;
import com.zentevio.activity.BaseActivity;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.view.RhapsodyTextView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import app.AlbumChangeListener;
import app.AlbumLoadCallback;
import app.AlbumSelectionProvider;
import common.AppConfig;
import com.zentevio.util.dependencies.DependenciesManager;
import app.ArtistAlbumLoadCallback;
import app.ArtworkClickListener;
import common.BroadcastRegistrar;
import common.ClickableListItem;
import common.ConnectivityChecker;
import app.ContentChangeListener;
import com.zentevio.content.Album;
import com.zentevio.content.ContentItem;
import common.ContentLoads;
import common.ContentManager;
import common.ContentView;
import common.FeatureFlags;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.player.playcontext.PlayContext;
import common.GenreHeaderRow;
import app.HeaderContentClickListener;
import common.HeaderController;
import app.LibraryAlbumLoadCallback;
import common.LoadCallback;
import common.MediaLibrary;
import common.MessageListItem;
import app.PlayingClickListener;
import common.PlaylistRepository;
import com.zentevio.reporting.event.screen.Screen;
import app.SeeArtistClickListener;
import common.SelectionProvider;
import app.StatusChangeListener;
import com.zentevio.content.RhapsodyContentType;
import com.zentevio.content.Track;
import common.TrackActions;
import common.TrackItemView;

public class AlbumFragment extends ContentListFragment<ContentItem> {
    /**
     * Holds `NO_ERROR` (0), `ENDLESS_LOOP` (1) or `ALBUM_NO_LONGER_AVAILABLE` (3).
     * `getSortOptions` turns the two error values into message rows.
     */
    private int errorState = NO_ERROR;
    private boolean allowsPlayback;
    private SelectionProvider pageLoader;
    private RhapsodyImageView artwork;
    private String albumId;
    private String artistId;
    private String albumTitle;
    private Album album;
    private View headerView;
    private boolean inLibrary;
    /**
     * Disc number of the last disc heading emitted. It starts at the field default 0 and
     * `onListEmpty` sets it to -1, so after a reset the first track with any non-negative disc
     * number starts a heading.
     */
    private int lastDiscNumber;
    private Listener listener;
    private BroadcastReceiver contentReceiver;
    private BroadcastReceiver albumStatusReceiver;
    private BroadcastReceiver albumReceiver;
    /**
     * Set in `loadAlbum` to true when any track has a disc number above 1; single-disc albums get
     * no disc headings.
     */
    private boolean showDiscHeaders;
    private BroadcastReceiver libraryReceiver;
    private boolean offline;
    /**
     * Set once `tryAutoPlay` has started playback, so an intent asking for play-on-load triggers
     * it at most once per fragment instance.
     */
    private boolean autoPlayed = false;
    private static final int NO_ERROR = 0;
    private static final int ENDLESS_LOOP = 1;
    public static final int ALBUM_NO_LONGER_AVAILABLE = 3;
    public AlbumFragment() {
        // The selection provider is built with this fragment and later passed to
        // `HeaderController` in `getSortOptions`.
        pageLoader = new AlbumSelectionProvider(this);
    }

    /**
     * These static accessors let other classes read and write private fields and call private
     * helpers. Each setter returns the value it assigned.
     */
    public static boolean isOffline(AlbumFragment that){ return that.offline;}

    public static String getAlbumTitle(AlbumFragment that){ return that.albumTitle;}

    public static String getSubtitle(AlbumFragment that){ return that.buildSubtitle();}

    public static int setErrorState(AlbumFragment that, int arg1){ return that.errorState = arg1;}

    public static void attachAdapter(AlbumFragment that, BaseActivity activity){ that.attachAdapterInstance(activity);}

    public static void notifyTitleChanged(AlbumFragment that, String albumTitle){ that.notifyTitleChangedInternal(albumTitle);}

    public static void loadAlbum(AlbumFragment that, Album album){ that.loadAlbum(album);}

    public static boolean isInLibrary(AlbumFragment that){ return that.inLibrary;}

    public static boolean setOffline(AlbumFragment that, boolean arg1){ return that.offline = arg1;}

    public static int getErrorState(AlbumFragment that){ return that.errorState;}

    public static String setAlbumId(AlbumFragment that, String albumId){ return that.albumId = albumId;}

    public static String getAlbumId(AlbumFragment that){ return that.albumId;}

    public static View getHeaderView(AlbumFragment that){ return that.headerView;}

    public static String getArtistId(AlbumFragment that){ return that.artistId;}

    public static Album getAlbum(AlbumFragment that){ return that.album;}

    public static void redirectToSearch(AlbumFragment that){ that.redirectToSearch();}

    public static void checkAutoPlay(AlbumFragment that){ that.tryAutoPlay();}
    
    /**
     * Despite its name, this calls `updateEmptyState`, which asks the adapter to `refreshState`.
     */
    public static void resetAdapter(AlbumFragment that) { that.updateEmptyState(); }

    @Override
    public String getItemKey(ContentItem item) {
        // These overrides cast each item to `Track`, so every item in this list must be a `Track`
        // or a `ClassCastException` follows.
        return getTrackKey((Track) item);
    }

    @Override
    protected void addHeaderItem(List<ClickableListItem> list, ClickableListItem model, ContentItem item) {
        // Routes through `addDiscHeader`, which may insert a disc heading row before the track
        // row.
        addDiscHeader(list, model, (Track) item);
    }

    @Override
    public void onContentClicked(ContentItem item, int index) {
        onItemClicked((Track) item, index);
    }


    @Override
    public ContentView getContentAction(ContentItem item, int index) {
        return createItemModel((Track) item, index);
    }
    
    public void setListener(Listener l) {
        listener = l;
    }
    

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        // When not attached, the header, receivers and `setupList` are all skipped.
        if (!ConnectivityChecker.isAttached(this)) return;
        // The header is added as a non-selectable list header. `headerView` was inflated in
        // `onCreateView`, which the fragment lifecycle runs before this method.
        BaseActivity activity = (BaseActivity) getActivity();
        
        ((ListView) activity.findViewById(R.id.list_content_list_fragment)).addHeaderView(headerView, null, false);
        
        super.onActivityCreated(savedInstance);
        
        // The null check keeps a repeated `onActivityCreated` from registering the receivers
        // twice. Registration happens only for library albums, and `onDestroy` unregisters under
        // the same `inLibrary` test, so `inLibrary` must not change in between.
        if (inLibrary && contentReceiver == null) {
            contentReceiver = BroadcastRegistrar.registerContentReceiver(activity, new ContentChangeListener(this));
            albumStatusReceiver = BroadcastRegistrar.registerStatusReceiver(activity, new StatusChangeListener(this));
            albumReceiver = BroadcastRegistrar.registerAlbumReceiver(activity, albumId, new AlbumChangeListener(this, activity));
            libraryReceiver = BroadcastRegistrar.registerLibraryReceiver(activity, createRefreshTask());
        }
        
        setupList();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // When an album is already loaded, its artwork is set again on resume.
        if (artwork != null && album != null) {
            artwork.setImage(album);
        }
    }

    /**
     * Clean up our receivers.
     */
    @Override
    public void onDestroy() {
        // Unregisters the same four receivers registered in `onActivityCreated`, and only when the
        // activity is still reachable.
        if (ConnectivityChecker.isAttached(this) && inLibrary) {
            BroadcastRegistrar.unregisterReceivers(getActivity(), new BroadcastReceiver[] {
                    albumReceiver, contentReceiver, albumStatusReceiver, libraryReceiver});
        }
        super.onDestroy();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
        super.onCreateView(inflater, container, saved);
        // The superclass view is created but not returned; this method returns the album layout,
        // or null when detached.
        if (!ConnectivityChecker.isAttached(this)) return null;

        final Activity activity = getActivity();
        View root = inflater.inflate(R.layout.album_view, null);
        headerView = inflater.inflate(R.layout.album_header, null);
        
        // If the header layout holds the artwork, it becomes a clickable square as wide as the
        // display. Otherwise the artwork comes from the root layout, and its square side is the
        // display height minus the header height, the footer height and 25dp of padding, truncated
        // to int. Example: height 1280, header 96, footer 64, density 2 gives padding 50 and a
        // side of 1280 - 210 = 1070.
        artwork = (RhapsodyImageView) headerView.findViewById(R.id.artwork);
        Display display = activity.getWindowManager().getDefaultDisplay();
        if (artwork != null) {
            int width = display.getWidth();
            artwork.setLayoutParams(new FrameLayout.LayoutParams(width, width));
            artwork.setOnClickListener(new ArtworkClickListener(this));
        } else {
            int height = display.getHeight();
            Resources res = activity.getResources();
            int padding = (int)Math.ceil(25 * res.getDisplayMetrics().density);
            int w = (int)(height - (res.getDimension(R.dimen.header_height) + res.getDimension(R.dimen.footer_height) + padding));
            artwork = (RhapsodyImageView) root.findViewById(R.id.artwork);
            artwork.setLayoutParams(new LinearLayout.LayoutParams(w, w));
        }
        
        return root;
    }
    
    @Override
    public synchronized List<ClickableListItem> getSortOptions() {
        if (!ConnectivityChecker.isAttached(this)) return Collections.emptyList();
        List<ClickableListItem> rows = new LinkedList<ClickableListItem>();

        if (!FeatureFlags.getInstance().isHeaderDisabled(getActivity())) {
            rows.add(new HeaderController(getActivity(), this, pageLoader, 
                    DependenciesManager.get().getPlaybackManager(), obtainReceiverHelper((String) null, inLibrary), 0, Screen.getAlbumScreen(inLibrary, downloadsMode))
                    .build());
        }
        
        if (errorState > NO_ERROR) {
            if (errorState == ENDLESS_LOOP) {
                rows.add(new MessageListItem(getString(R.string.endless_loop)));
            }
            if (errorState == ALBUM_NO_LONGER_AVAILABLE) {
                String msg = getString( R.string.album_not_available_message );
                // Substitutes the `%albumName%` placeholder with the current album title.
                if (msg != null){
                    msg = msg.replace("%albumName%", albumTitle);
                }
                rows.add(new MessageListItem(msg));
            }
        }
        
        return rows;
    }
    
    @Override
    public void fetchPage(int offset, int pageSize, LoadCallback callback) {
        // Offline content is allowed in app-wide offline mode or when this fragment is in
        // downloads mode.
        boolean offlineAllowed = AppConfig.isOfflineMode() || downloadsMode;

        final BaseActivity activity = (BaseActivity) getActivity();
        
        // A library album loads by id even when the id is empty. Otherwise a non-empty album id
        // loads that album, and failing that, a non-empty artist id loads that artist's albums.
        // With none of these set, nothing is requested and the callback is never invoked.
        if (inLibrary && albumId != null) {
            ContentLoads.loadAlbum(ContentManager.getInstance(), albumId, offlineAllowed, inLibrary, new LibraryAlbumLoadCallback(this, callback,
                    offlineAllowed, activity));
            
        } else if (albumId != null && albumId.length() > 0) {
            ContentLoads.loadAlbum(ContentManager.getInstance(), albumId, offlineAllowed, inLibrary, new AlbumLoadCallback(this,
                    callback, activity));
            
        } else if (artistId != null && artistId.length() > 0) {
            ContentLoads.loadAlbumsForIds(ContentManager.getInstance(), new PlaylistRepository(), new String[]{artistId},
                    offlineAllowed, new ArtistAlbumLoadCallback(this, offlineAllowed, callback, activity));
        }
    }
    
    @Override
    protected void onListEmpty() {
        // Resets the disc tracking so headings restart when the list is rebuilt from empty.
        lastDiscNumber = -1;
    }

    protected void addDiscHeader(List<ClickableListItem> list, ClickableListItem model, Track track) {
        // Example: with disc headings on and tracks on discs 1, 1, 2, the rows after a reset are
        // heading 1, track, track, heading 2, track.
        if (showDiscHeaders && lastDiscNumber != track.getDiscNumber()) {
            list.add(new GenreHeaderRow(getResources()
                    .getString(R.string.album_disc_heading, track.getDiscNumber())));
            lastDiscNumber = track.getDiscNumber();
        }
        list.add(model);
    }

    private void populateList() {
        if (!ConnectivityChecker.isAttached(this)) return;
        // Does nothing until both the album is loaded and the header is inflated, so it is safe to
        // call from `loadAlbum` before the view exists.
        if (album == null || headerView == null) return;
        final Activity activity = getActivity();
        
        TextView title = (TextView) headerView.findViewById(R.id.title);
        title.setText(albumTitle);

        TextView subtitle = (TextView) headerView.findViewById(R.id.subtitle);
        subtitle.setText(getArtistNameText());

        artwork.setImage(album);

        // Only the tablet layout shows the action link. A library album gets a now-playing action.
        // Otherwise a see-artist action appears only when the album's artist id is of artist type
        // and is not the fixed unknown id, and the content area is made visible and clickable.
        if (AppConfig.isTabletLayout()) {
            RhapsodyTextView action;
            if (inLibrary) {
                action = (RhapsodyTextView) headerView.findViewById(R.id.what_to_do);
                action.setVisibility(View.VISIBLE);
                action.setText(R.string.im_playing);
                action.setOnClickListener(new PlayingClickListener(this, activity));
            } else {
                String artist = album.getArtistId();
                if (RhapsodyContentType.isType(artist, RhapsodyContentType.ARTIST) && !isUnknownArtist(artist)) {
                    action = (RhapsodyTextView) headerView.findViewById(R.id.what_to_do);
                    action.setVisibility(View.VISIBLE);
                    action.setText(R.string.see_artist);
                    action.setOnClickListener(new SeeArtistClickListener(this, activity));
                }

                headerView.findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.content_layout).setOnClickListener(createHeaderClickListener());
            }
        }
    }
    
    private String getArtistNameText() {
        // A null or empty artist name becomes "".
        String subtitle = album.getArtistName();
        if (subtitle != null && subtitle.length() > 0) {
            return subtitle;
        } else {
            return "";
        }
    }

    private boolean isUnknownArtist(String name) {
        // Compares an artist id, not a display name, against a fixed id, ignoring case; null is
        // never unknown.
        return name != null
                ? name.equalsIgnoreCase("art.0") : false;
    }

    public void refreshTracks() {
        // Tells the adapter the data changed but is still valid, whereas `invalidateAdapter` tells
        // it the current data is no longer valid.
        getAdapter().notifyDataSetChanged();
    }
    
    @Override
    public void invalidateAdapter() {
        getAdapter().notifyDataSetInvalidated();
    }

    private void updateEmptyState() {
        getAdapter().refreshState();
    }

    private void attachAdapterInstance(BaseActivity activity) {
        getAdapter().bindActivity(activity);
    }
    

    @Override
    public int getViewType() {
        return 0;
    }


    @Override
    public boolean isSelectable() {
        return allowsPlayback;
    }

    
    @Override
    public ContentItem getCurrentContent() {
        return album;
    }
    
    @Override
    public boolean showsEmptyMessage() {
        return false;
    }
    
    @Override
    public boolean acceptsPpPrefix() {
        return inLibrary;
    }
    
    public String getTrackKey(Track track) {
        return track.getKey();
    }


    @Override
    public String getEmptyMessage() {
        // The message is only non-empty in offline or downloads mode.
        return (AppConfig.isOfflineMode() || downloadsMode) ? getString(R.string.no_albums_found) : "";
    }


    @Override
    public int getPageSize() {
        return 1000;
    }
    
    public ContentView createItemModel(Track track, int index) {
        if (!ConnectivityChecker.isAttached(this)) return ContentView.EMPTY;
        // Each row gets this fragment's album id, library and downloads flags, and the source id
        // that `MediaLibrary` reports for the track's own album.
        return new TrackItemView(getActivity(), track, index, null, null, albumId, null, inLibrary,
                downloadsMode, MediaLibrary.getState(track.getAlbumId(), null, inLibrary)
                        .getSourceId(), AppConfig.isTabletLayout(),
                Screen.ALBUM.screenName, -1, false, false, false, false, false);
    }
    
    public void onItemClicked(Track track, int position) {
        if (!ConnectivityChecker.isAttached(this)) return;
        // Playback receives every item and id currently in the adapter plus the clicked position,
        // so the whole visible album list becomes the play queue.
        TrackActions.playTrack(getActivity(), track, getSearchParams(), position, getAdapter()
                .getItems(),
                getAdapter().getItemIds(), Screen.ALBUM.screenName);
    }

    
    @Override
    public PlayContext getSearchParams() {
        // Library albums use the in-library play context type; all others use the plain album
        // type. Both are keyed by `albumId`.
        return PlayContextFactory.create(inLibrary ? PlayContext.Type.ALBUM_IN_LIBRARY
                : PlayContext.Type.ALBUM, albumId, downloadsMode);
    }
    
    public Album getAlbum() {
        return album;
    }
    
    /**
     * Must be called before `onActivityCreated` and `fetchPage`, because receiver registration and
     * loader choice read these fields.
     */
    public void setAlbumInfo(String albumId, String albumTitle, String artistId, boolean inLibrary,
            boolean offline, boolean allowsPlay) {
        this.albumId = albumId;
        this.albumTitle = albumTitle;
        this.artistId = artistId;
        this.inLibrary = inLibrary;
        this.offline = offline;
        this.allowsPlayback = allowsPlay;
    }
    
    private void redirectToSearch() {
        if (!ConnectivityChecker.isAttached(this)) return;
        Activity activity = getActivity();
        // Shows a toast, then relaunches the splash screen with extras that route it to search.
        // The current activity is finished so it does not stay under the new task.
        Toast.makeText(activity, R.string.something_went_wrong_pls_search_again,
                Toast.LENGTH_LONG).show();
        Intent i = new Intent(activity, SplashScreen.class);
        i.putExtra("rhapLauncher", "SearchActivity");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("search_area", 2);
        startActivity(i);
        activity.finish();
    }
    
    private void tryAutoPlay() {
        if (!ConnectivityChecker.isAttached(this)) return;
        Activity activity = getActivity();
        Intent intent = activity.getIntent();
        // Plays only when the launching intent asks for play-on-load and no auto-play has happened
        // yet.
        if (!autoPlayed && AlbumActivity.isPlayAlbumOnLoad(intent)) {
            autoPlayed = true;
            requestTracks();
        }
    }
    
    /**
     * `onTitleChanged` fires from `notifyTitleChangedInternal`, and `onAlbumLoaded` fires at the
     * end of a successful `loadAlbum`.
     */
    public interface Listener {
        void onTitleChanged(String title);
        void onAlbumLoaded();
    }

    private View.OnClickListener createHeaderClickListener() {
        return new HeaderContentClickListener(this);
    }

    /**
     * album must be non-null. The track count is appended only when above 0, and the year only
     * when above 0. Either can be missing, giving "".
     */
    private String buildSubtitle() {
        if (!ConnectivityChecker.isAttached(this)) return "";
        StringBuffer subtitle = new StringBuffer();
        Activity activity = getActivity();
        // The two formatted parts are joined with no separator added here. Example: 12 tracks and
        // year 2001 give the track-count format for 12 directly followed by the year format for
        // 2001.
        if (album.getTracks().size() > 0) {
            subtitle.append(activity.getString(R.string.format_track_count, album.getTracks().size()));
        }
        if (album.getReleaseYear() > 0) {
            subtitle.append(activity.getString(R.string.format_year, album.getReleaseYear()));
        }
        return subtitle.toString();
    }

    private void requestTracks() {
        // Starts playback at position -1 with the adapter's items and ids as they stand when
        // called.
        DependenciesManager.get().getPlaybackManager().play(getSearchParams(),
                -1, false, getAdapter().getItems(), getAdapter().getItemIds(), null, null);
    }


    private void loadAlbum(Album model) {
        if (!ConnectivityChecker.isAttached(this)) return;
        // A null album is ignored and leaves any earlier album in place.
        if (model != null) {
            album = model;
            // The header is filled before `showDiscHeaders` is recomputed. The adapter is
            // invalidated afterwards, so the rebuilt rows pick up the new flag. Example: discs 1,
            // 1, 2 set it true; all disc 1 leave it false.
            populateList();
            showDiscHeaders = false;
            for (Track track : model.getTracks()) {
                if (track.getDiscNumber() > 1) {
                    showDiscHeaders = true;
                    break;
                }
            }

            getAdapter().notifyDataSetInvalidated();
            getAdapter().bindActivity((BaseActivity) getActivity());
            if (listener != null) {
                listener.onAlbumLoaded();
            }
        }
    }

    private void notifyTitleChangedInternal(String title) {
        // The stored title is also used by `populateList` and by the no-longer-available message.
        albumTitle = title;

        if (listener != null) {
            listener.onTitleChanged(title);
        }
    }
}
