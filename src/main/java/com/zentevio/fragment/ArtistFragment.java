/*
 * Shows one artist's screen: a header with the image, name and radio buttons sits above a list of
 * that artist's albums. loadArtist stores the id, name and editable flag. It must run after
 * onCreateView, because it uses header and headerImage directly. When the fragment is editable,
 * loadArtist also registers three receivers, which onDestroy unregisters. fetchPage wraps the list
 * callback in a callback object that also gets this fragment: library albums when editable,
 * catalog albums otherwise. Those callbacks and the click listeners reach private state through
 * the static accessors, and applyArtist is the only way into bindArtist, which fills the header
 * once an Artist is available.
 */
package com.zentevio.fragment;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.ibex.view.RhapsodyImageView;

import java.util.LinkedList;
import java.util.List;

import com.zentevio.content.Album;
import common.AlbumActions;
import common.AlbumListItem;
import common.AppConfig;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.content.Artist;
import common.ArtistAlbumsCallback;
import common.ArtistBiographiesClickListener;
import common.ArtistCastClickListener;
import common.ArtistFollowTask;
import common.ArtistHeaderLayoutListener;
import common.ArtistRefreshTask;
import common.ArtistSyncTask;
import common.BroadcastRegistrar;
import common.ClickableListItem;
import common.ConnectivityChecker;
import common.ContentFilter;
import com.zentevio.content.ContentItem;
import com.zentevio.content.RhapsodyContentType;
import common.ContentLoads;
import common.ContentManager;
import common.ContentView;
import common.FeatureFlags;
import common.FeaturedPostsAction;
import common.GenreHeaderRow;
import common.LibraryArtistAlbumsCallback;
import common.LibraryArtistPlayAction;
import common.LoadCallback;
import common.MediaLibrary;
import common.MessageListItem;
import common.PageResult;
import common.PlayArtistRadioClickListener;
import com.zentevio.reporting.event.screen.Screen;
import common.SearchState;
import common.SimilarArtistsAction;
import common.StartArtistStationClickListener;
import common.TopTracksAction;
import common.TrackingEvent;
import common.ViewAllAlbumsAction;

public class ArtistFragment extends ContentListFragment<Album> {

    /**
     * These three receivers are set only by loadArtist on an editable fragment and stay null
     * otherwise.
     */
    private BroadcastReceiver followReceiver;
    private BroadcastReceiver syncReceiver;
    private BroadcastReceiver refreshReceiver;
    private Artist artist;
    private String artistId;
    private String artistName;
    /**
     * This flag switches the whole screen to the library variant: the album source, the sort rows,
     * the view type, the header buttons, the receivers and status-change refreshes.
     */
    private boolean isEditable;
    /**
     * fetchPage resets this to 0. getSortOptions adds no action rows for any positive value, and
     * adds a message row only for 1 or 3.
     */
    private int loadState;
    /**
     * The header is inflated in onCreateView but is only added to the list in onActivityCreated.
     */
    private View header;
    private RhapsodyImageView headerImage;
    private ArtistListener listener;

    // Accessors used by the listener and callback classes of this screen.
    public static int setLoadState(ArtistFragment fragment, int loadState) {
        fragment.loadState = loadState;
        return loadState;
    }

    public static RhapsodyImageView getHeaderImage(ArtistFragment fragment) {
        return fragment.headerImage;
    }

    public static String setArtistName(ArtistFragment fragment, String artistName) {
        fragment.artistName = artistName;
        return artistName;
    }

    /**
     * This is the only route to the private bindArtist, so the header must already be inflated.
     */
    public static void applyArtist(ArtistFragment fragment, Artist artist) {
        fragment.bindArtist(artist);
    }

    public static String getArtistId(ArtistFragment fragment) {
        return fragment.artistId;
    }

    public static Artist getArtist(ArtistFragment fragment) {
        return fragment.artist;
    }

    public static ArtistListener getListener(ArtistFragment fragment) {
        return fragment.listener;
    }

    public static String getArtistName(ArtistFragment fragment) {
        return fragment.artistName;
    }

    @Override
    public boolean acceptsPpPrefix() {
        return isEditable;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // The list is passed only to get matching layout params; attachToRoot false keeps the
        // header detached until addHeaderView runs.
        header = inflater.inflate(R.layout.listitem_artist_header,
                (ListView) view.findViewById(R.id.list_content_list_fragment), false);

        headerImage = (RhapsodyImageView) header.findViewById(android.R.id.icon);
        // If the header layout has no icon view, the image falls back to one in the fragment's own
        // layout.
        if (headerImage == null) {
            headerImage = (RhapsodyImageView) view.findViewById(android.R.id.icon);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The same list as in onCreateView (the base layout's list). On older platform
        // versions a ListView only accepts header views before its adapter is set, so keep this
        // ahead of setupList().
        ListView list = (ListView) getView().findViewById(R.id.list_content_list_fragment);
        // Passing false for isSelectable makes the header row not selectable.
        list.addHeaderView(header, null, false);

        super.onActivityCreated(savedInstanceState);
        if (AppConfig.isOfflineMode() || downloadsMode) {
            registerDownloadReceiver(true);
        }

        ViewTreeObserver vto = getView().getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ArtistHeaderLayoutListener(this, vto));

        setupList();
    }

    /**
     * Without connectivity it returns before storing anything, so the previous id, name and flags
     * remain.
     */
    public void loadArtist(String artistId, String artistName, boolean isEditable, boolean isFromDownloads) {
        if (!ConnectivityChecker.checkAnyConnectivity(this)) {
            return;
        }

        this.artistId = artistId;
        this.artistName = artistName;
        this.isEditable = isEditable;
        this.setDownloadsMode(isFromDownloads);

        // Shows an image right away from a bare Artist built from the id with an empty name;
        // onResume replaces it with the fully loaded artist.
        headerImage.setImage(new Artist(this.artistId, "", null));

        FeatureFlags flags = FeatureFlags.getInstance();

        // The biographies entry is visible and clickable only when the restricted flag holds for
        // the app's dependencies; otherwise it is removed from layout.
        if (flags.isRestricted(DependenciesManager.get())) {
            header.findViewById(R.id.artist_biographies).setVisibility(View.VISIBLE);
            header.findViewById(R.id.artist_biographies).setOnClickListener(
                    new ArtistBiographiesClickListener(this, artistId));
        } else {
            header.findViewById(R.id.artist_biographies).setVisibility(View.GONE);
        }

        // Normalize the lower-case id prefix.
        if (this.artistId != null &&this.artistId.startsWith("art.")) {
            this.artistId = "Art." + this.artistId.substring("art.".length());
        }

        // Registration happens only for the editable view, matching the isEditable check in
        // onDestroy.
        if (this.isEditable) {
            followReceiver = BroadcastRegistrar.registerFollowReceiver(getActivity(), new ArtistFollowTask(this));
            syncReceiver = BroadcastRegistrar.registerSyncReceiver(getActivity(), new ArtistSyncTask(this));
            refreshReceiver = BroadcastRegistrar.registerRefreshReceiver(getActivity(), new ArtistRefreshTask(this));
        }
    }

    @Override
    public void onDestroy() {
        // Unregistration runs when a follow receiver exists or connectivity is present, and even
        // then only for the editable view.
        if (followReceiver != null || ConnectivityChecker.checkAnyConnectivity(this)) {
            if (isEditable) {
                BroadcastRegistrar.unregisterReceivers(getActivity(), followReceiver, syncReceiver, refreshReceiver);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A set-up adapter that holds no items shows the placeholder instead of an empty message,
        // which showsEmptyMessage disables.
        if (getAdapter() != null && getItemCount() == 0) {
            showPlaceholder();
        }
        // Reapplies the loaded artist's image over the bare one set in loadArtist, as soon as
        // bindArtist has run.
        if (headerImage != null && artist != null) {
            headerImage.setImage(artist);
        }
    }

    @Override
    public void fetchPage(int pageNo, final int pageSize, LoadCallback<PageResult<Album>> callback) {
        // Clears any message state from the previous load before the new callback can set it
        // again.
        loadState = 0;
        // The library path pages with pageNo and pageSize and loads locally when offline or in
        // downloads mode; the catalog call takes neither page argument.
        if (this.isEditable) {
            ContentLoads.loadLibraryAlbums(ContentManager.getInstance(), this.artistId,
                    pageNo,
                    pageSize, AppConfig.isOfflineMode()|| downloadsMode,
                    new LibraryArtistAlbumsCallback(this, callback));
        } else {
            ContentManager.getInstance().getArtistAlbums(this.artistId, new ArtistAlbumsCallback(this, callback));
        }
    }

    @Override
    public List<ClickableListItem> getSortOptions() {
        // Locks on the fragment while loadState is read and the rows are built.
        synchronized (this) {
            List<ClickableListItem> li = new LinkedList<ClickableListItem>();
            if (loadState > 0) {
                if (loadState == 1) {
                    li.add(new MessageListItem(getString(R.string.content_tasteoverlap_bad_data)));
                }
                if (loadState == 3) {

                    // The %name% token in the resource is replaced by the loaded artist's name, so
                    // this branch relies on artist having been bound.
                    String s = getString(R.string.content_tasteoverlap_bad_member).replace("%name%",
                            artist.getName());
                    li.add(new MessageListItem(s));
                }

            } else if (isEditable) {
                li.add(new ClickableListItem(getString(R.string.content_play_all),
                        new LibraryArtistPlayAction(this), null, false));

                // The "my stations" header appears only with radio enabled outside downloads mode;
                // every other case gets the plain stations header.
                if (AppConfig.isRadioEnabled() && !downloadsMode) {
                    li.add(new GenreHeaderRow(getString(R.string.content_radio_mystations)));
                } else {
                    li.add(new GenreHeaderRow(getString(R.string.content_radio_stations)));
                }
            } else {
                // In the catalog view there are four action rows, and each carries its
                // ArtistReportingEvent's tracking event.
                li.add(new ClickableListItem(getString(R.string.content_viewalbums), new ViewAllAlbumsAction(this),
                        null, false).setReportingEvent(ArtistReportingEvent.VIEW_ALL_ALBUMS.reportingEvent));
                li.add(new ClickableListItem(getString(R.string.content_topsongs), new TopTracksAction(this),
                        null, false).setReportingEvent(ArtistReportingEvent.PLAY_TOP_TRACKS.reportingEvent));
                li.add(new ClickableListItem(getString(R.string.content_similarartists), new SimilarArtistsAction(this),
                        null, false).setReportingEvent(ArtistReportingEvent.VIEW_SIMILAR_ARTISTS.reportingEvent));

                li.add(new ClickableListItem(getString(R.string.content_featuredposts), new FeaturedPostsAction(this),
                        null, false).setReportingEvent(ArtistReportingEvent.FEATURED_POSTS.reportingEvent));
            }
            return li;
        }
    }

    @Override
    protected void onContentStatusChanged(String id, SearchState origin) {

        // Only the editable view reacts, and only to album ids: the list reloads when the changed
        // album's artist id equals this artistId, and a null album or null artist id leaves it as
        // is.
        if (isEditable) {
            if (RhapsodyContentType.isAlbum(id)) {
                Album album = ContentFilter.getAlbum(id, true, false);

                if (album != null && album.getArtistId() != null
                        && album.getArtistId().equals(artistId)) {
                    refreshList(false);
                }
            }
        }

    }

    @Override
    public boolean showsEmptyMessage() {
        return false;
    }

    @Override
    public String getEmptyMessage() {
        // A detached fragment gets an empty string, because getString needs an attached context.
        if (getActivity() == null) {
            return "";
        }
        if (AppConfig.isOfflineMode() || downloadsMode) {
            return getString(R.string.couldnotloadcontent);
        } else {
            return "";
        }
    }

    @Override
    public void onContentClicked(Album item, int position) {
        AlbumActions.openAlbum(getActivity(), item, isEditable, downloadsMode);
    }

    @Override
    public String getItemKey(Album item) {
        // Albums are keyed by name, so two albums with the same name share a key.
        return item.getName();
    }

    @Override
    public ContentView getContentAction(Album item, int position) {
        // Without connectivity every row becomes ContentView.EMPTY. Otherwise the row's download
        // flag comes from the album id's MediaLibrary state.
        if (!ConnectivityChecker.checkAnyConnectivity(this)) {
            return ContentView.EMPTY;
        }
        boolean downloadState = MediaLibrary.getState(item.getId(), item.getId(), isEditable).isDownloaded();
        return new AlbumListItem(getActivity(), item, position, isEditable,
                false,
                AppConfig.isOfflineMode(), downloadsMode, downloadState, false, Screen.ARTIST.screenName);
    }

    @Override
    public ContentItem getCurrentContent() {
        return artist;
    }

    @Override
    public int getPageSize() {
        // One page holds up to 1000 albums.
        return 1000;
    }

    @Override
    public int getViewType() {
        return isEditable ? 1 : 0;
    }

    public void setListener(ArtistListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the artist, swaps artistName for its display name and notifies the listener, then
     * writes the name and buttons into the header.
     */
    private void bindArtist(Artist artist) {
        this.artist = artist;
        this.artistName = this.artist.getDisplayName();
        if (listener != null) {
            listener.onArtistLoaded(artist);
        }

        TextView text1 = (TextView) header.findViewById(android.R.id.text1);
        text1.setText(artistName);

        // With radio enabled, the editable view gets a single "start my station" button, unless
        // the id is "Art.0" in any letter case; reaching equalsIgnoreCase needs artistId to be
        // non-null.
        if (isEditable && AppConfig.isRadioEnabled() && !artistId.equalsIgnoreCase("Art.0")) {
            TextView b1 = (TextView) header.findViewById(android.R.id.button1);
            b1.setText(R.string.content_startmystation);
            b1.setOnClickListener(new StartArtistStationClickListener(this));
            b1.setVisibility(View.VISIBLE);
        } else {
            // Every other case with radio enabled gets a play-radio button and a cast button, and
            // the cast button is hidden when the restricted flag holds for the activity. With
            // radio disabled, neither button is touched.
            if (AppConfig.isRadioEnabled()) {
                TextView b1 = (TextView) header.findViewById(android.R.id.button1);
                TextView b2 = (TextView) header.findViewById(android.R.id.button2);
                b1.setText(R.string.content_playradio);

                b2.setText(R.string.ui_antenna_cast);
                b1.setOnClickListener(new PlayArtistRadioClickListener(this));
                b2.setOnClickListener(new ArtistCastClickListener(this));
                FeatureFlags featureFlags = FeatureFlags.getInstance();
                if (featureFlags.isRestricted(getActivity())) {
                    b2.setVisibility(View.GONE);
                } else {
                    b2.setVisibility(View.VISIBLE);
                }
                b1.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Notified from bindArtist each time an Artist is bound, before the header is updated.
     */
    public interface ArtistListener {
        void onArtistLoaded(Artist artist);
    }

    /**
     * Each constant wraps a TrackingEvent for the ARTIST screen carrying its event name; four of
     * them are attached to rows in getSortOptions.
     */
    public enum ArtistReportingEvent {

        PLAY_ARTIST_RADIO("playArtistRadio"), PLAY_TOP_TRACKS("playTopTracks"), VIEW_ALL_ALBUMS("viewAllAlbums"),
        VIEW_SIMILAR_ARTISTS("viewSimilarArtists"), FEATURED_POSTS("viewFeaturedPosts");

        public final TrackingEvent reportingEvent;

        private ArtistReportingEvent(String event) {
            this.reportingEvent = new TrackingEvent(Screen.ARTIST, event);
        }
    }
}
