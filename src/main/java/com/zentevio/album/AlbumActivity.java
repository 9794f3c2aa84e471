/*
 * Shows one album as a collapsing header over a track list, loaded by album id or, when only a
 * track id arrives, by that track's album. onCreate reads the intent extras and registers library
 * broadcast receivers. It then builds the tracklist and album presenter and starts the load. The
 * load listener fills the header, swaps in the loaded album's id and name, and may start playback
 * once. Static helpers build and copy the launching intent's extras, and onDestroy unregisters the
 * library receivers.
 */
package com.zentevio.album;

import com.zentevio.reporting.event.screen.Screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.palette.graphics.Palette;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.google.android.material.appbar.AppBarLayout;
import com.prirara.torraria.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.SplashScreen;
import com.zentevio.activity.ActivityContext;
import com.zentevio.activity.BioReviewActivity;
import com.zentevio.activity.CollapsingToolbarActivity;
import com.zentevio.activity.player.PlayerLauncher;
import com.zentevio.content.Album;
import com.zentevio.content.Artist;
import com.zentevio.content.ContentItem;
import com.zentevio.content.Downloadable;
import com.zentevio.content.Track;
import com.zentevio.download.DownloadChecker;
import com.zentevio.download.DownloadStatusEvent;
import com.zentevio.download.OfflineTrackDeleter;
import com.zentevio.ibex.palette.PaletteUtils;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.menus.album.AlbumMenu;
import com.zentevio.menus.artist.ArtistMenu;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.recycler.AppBarScrollListener;
import com.zentevio.recycler.ContentRecyclerLayout;
import com.zentevio.recycler.RecyclerScrollListener;
import com.zentevio.recycler.ScrollToTrackListener;
import com.zentevio.recycler.adapter.ContentAdapter;
import com.zentevio.recycler.layout.RecyclerLayouts;
import com.zentevio.reporting.events.ScreenEvent.ReportingEvent;
import com.zentevio.reporting.events.ScreenEvent;
import com.zentevio.tracklist.QueueTrackPresenter;
import com.zentevio.tracklist.presenter.TracklistPresenter;
import com.zentevio.util.UiUtils;
import com.zentevio.util.LibraryEvents;
import com.zentevio.util.ListUtils;
import com.zentevio.util.StringUtils;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.view.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumActivity extends CollapsingToolbarActivity {

    /**
     * Intent extra keys; the static helpers below write them and readIntentExtras reads them back.
     */
    private static final String ALBUM_ID_EXTRA = "com.prirara.activity.AlbumActivity.ALBUM_ID";
    private static final String ALBUM_NAME_EXTRA = "com.prirara.activity.AlbumActivity.ALBUM_NAME";
    private static final String TRACK_ID_EXTRA = "com.prirara.activity.AlbumActivity.TRACK_ID";
    private static final String IS_LIBRARY_EXTRA = "com.prirara.activity.AlbumActivity.IS_LIBRARY";
    private static final String PLAY_ALBUM_ON_LOAD_EXTRA = "com.prirara.activity.AlbumActivity.PLAY_ALBUM_ON_LOAD";
    private static final String PLAY_TRACK_FROM_INTENT = "com.prirara.activity.AlbumActivity.PLAY_TRACK_FROM_INTENT";
    private static final String SCROLL_TO_TRACK_FROM_INTENT = "com.prirara.activity.AlbumActivity.SCROLL_TO_TRACK_FROM_INTENT";


    @BindView(R.id.album_header_root)
    View albumHeaderRoot;

    @BindView(R.id.album_image)
    RhapsodyImageView albumImage;

    @BindView(R.id.tv_album_title)
    TextView albumTitleTextView;

    @BindView(R.id.tv_artist_name)
    TextView artistNameTextView;

    @BindView(R.id.album_year_icon)
    View albumYearIcon;

    @BindView(R.id.tv_album_year)
    TextView albumYearTextView;

    @BindView(R.id.link_to_non_library)
    View linkToNonLibraryView;

    @BindView(R.id.album_info)
    View albumInfoView;

    @BindView(R.id.recycler_layout)
    ContentRecyclerLayout recyclerLayout;

    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;

    /**
     * albumId and albumName start from the intent and are replaced by the loaded album's values in
     * onAlbumLoaded.
     */
    private Album album;
    private String albumName;
    private String albumId;
    private String trackId;
    private AlbumTracklist tracklist;
    private boolean isLibrary;
    private boolean forwardToPlayer;
    private boolean playTrackFromIntent;
    /**
     * Guards handlePlayOnLoad so an album reload never starts album playback a second time.
     */
    private boolean playOnLoadHandled = false;

    private TracklistPresenter tracklistPresenter;
    private AlbumPresenter albumPresenter;

    private BroadcastReceiver contentChangeReceiver;
    private BroadcastReceiver albumRefreshReceiver;
    private BroadcastReceiver downloadStatusReceiver;
    private BroadcastReceiver finishReceiver;

    /**
     * Builds a track-based launch intent with no album id, so createAlbumPresenter falls through
     * to the by-track presenter when trackId is non-empty.
     */
    public static Intent createIntent(Context context, String trackId,
                                      boolean isLibrary,
                                      boolean playTrackFromIntent,
                                      boolean scrollToTrackFromIntent) {
        final Intent intent = new Intent(context, AlbumActivity.class);
        intent.putExtra(TRACK_ID_EXTRA, trackId);
        intent.putExtra(IS_LIBRARY_EXTRA, isLibrary);
        intent.putExtra(PLAY_TRACK_FROM_INTENT, playTrackFromIntent);
        intent.putExtra(SCROLL_TO_TRACK_FROM_INTENT, scrollToTrackFromIntent);
        return intent;
    }

    public static Intent createTrackIntent(Context context, String trackId,
                                           boolean isLibrary,
                                           boolean playTrackFromIntent) {
        return createIntent(context, trackId, isLibrary, playTrackFromIntent, false);
    }

    /**
     * Adds track extras to an existing intent without the scroll flag, so shouldScrollToTrack
     * reads false for it.
     */
    public static Intent putTrackExtras(Intent intent, String trackId, boolean isLibrary, boolean playTrackFromIntent) {
        intent.putExtra(TRACK_ID_EXTRA, trackId);
        intent.putExtra(IS_LIBRARY_EXTRA, isLibrary);
        intent.putExtra(PLAY_TRACK_FROM_INTENT, playTrackFromIntent);
        return intent;
    }

    public static Intent putPlayAlbumOnLoad(Intent intent, boolean playAlbumOnLoad) {
        intent.putExtra(PLAY_ALBUM_ON_LOAD_EXTRA, playAlbumOnLoad);
        return intent;
    }

    /**
     * An explicit play-album-on-load extra wins even when it is false; only when it is absent does
     * the rhapLauncher extra decide, and its empty default makes a missing value compare as
     * non-matching. For example, an intent carrying the extra as false returns false whatever its
     * launcher value.
     */
    public static boolean isPlayAlbumOnLoad(Intent intent) {
        final Bundle extras = intent.getExtras();
        if (extras == null) {
            return false;
        }
        if (extras.containsKey(PLAY_ALBUM_ON_LOAD_EXTRA)) {
            return extras.getBoolean(PLAY_ALBUM_ON_LOAD_EXTRA);
        } else {
            return extras.getString("rhapLauncher", "").equals("rhapsody.activity.AlbumActivity");
        }
    }

    /**
     * Reads the trackId field, so it gives false until readIntentExtras has run, and also when the
     * intent has no track id.
     */
    private boolean shouldScrollToTrack(Intent intent) {
        if (intent == null) {
            return false;
        }
        return intent.getBooleanExtra(SCROLL_TO_TRACK_FROM_INTENT, false) &&
                StringUtils.isNotEmpty(trackId);
    }

    /**
     * Copies only the album id, album name, track id, library and play-album-on-load extras that
     * are present; the play-track and scroll-to-track flags are not carried over.
     */
    public static void copyExtras(Intent from, Intent to) {
        if (from.hasExtra(ALBUM_ID_EXTRA)) {
            to.putExtra(ALBUM_ID_EXTRA, from.getStringExtra(ALBUM_ID_EXTRA));
        }
        if (from.hasExtra(ALBUM_NAME_EXTRA)) {
            to.putExtra(ALBUM_NAME_EXTRA, from.getStringExtra(ALBUM_NAME_EXTRA));
        }
        if (from.hasExtra(TRACK_ID_EXTRA)) {
            to.putExtra(TRACK_ID_EXTRA, from.getStringExtra(TRACK_ID_EXTRA));
        }
        if (from.hasExtra(IS_LIBRARY_EXTRA)) {
            to.putExtra(IS_LIBRARY_EXTRA, from.getBooleanExtra(IS_LIBRARY_EXTRA, false));
        }
        if (from.hasExtra(PLAY_ALBUM_ON_LOAD_EXTRA)) {
            to.putExtra(PLAY_ALBUM_ON_LOAD_EXTRA, from.getBooleanExtra(PLAY_ALBUM_ON_LOAD_EXTRA, false));
        }
    }

    /**
     * The playFirstTrackOnLoad argument goes to putAlbumExtras, which hands it to
     * ActivityContext.putOfflineContext; shouldPlayAlbumOnLoad becomes the explicit extra that
     * isPlayAlbumOnLoad reads.
     */
    public static Intent createAlbumIntent(Context context,
                                           String albumId,
                                           String albumName,
                                           boolean isLibrary,
                                           boolean playFirstTrackOnLoad,
                                           boolean shouldPlayAlbumOnLoad) {
        return putPlayAlbumOnLoad(
                putAlbumExtras(new Intent(context, AlbumActivity.class),
                        albumId,
                        albumName,
                        isLibrary,
                        playFirstTrackOnLoad),
                shouldPlayAlbumOnLoad);
    }

    public static Intent putAlbumExtras(Intent intent, String albumId, String albumName,
                                        boolean isLibrary,
                                        boolean playTrackFromIntent) {
        intent.putExtra(ALBUM_ID_EXTRA, albumId);
        intent.putExtra(IS_LIBRARY_EXTRA, isLibrary);
        intent.putExtra(ALBUM_NAME_EXTRA, albumName);
        ActivityContext.putOfflineContext(intent, playTrackFromIntent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read first: registerListeners needs isLibrary and albumId, and the
        // presenters built in inflateContentStub take albumId, trackId and isLibrary.
        readIntentExtras();
        registerListeners();
        if (forwardToPlayer) {
            PlayerLauncher.open(this);
        }
        inflateContentStub();
        // The load starts only after inflateContentStub has created the tracklist and presenters,
        // since the load listener calls onAlbumLoaded, which writes to both.
        albumPresenter.load();
        if (!isInitialized()) {
            initialize();
        }
        DependenciesManager.get().getEventBus().b(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title and screen report run on every resume and use albumName as it stands, which is
        // the loaded album's name once loading has finished.
        setToolbarTitle(albumName, true);
        reportAlbumScreen();
    }

    @Override
    public void onDestroy() {
        tracklist.release();
        DependenciesManager.get().getEventBus().c(this);
        // Receivers exist only in library mode, matching the early return in registerListeners.
        if (isLibrary) {
            LibraryEvents.unregisterReceivers(
                    this,
                    albumRefreshReceiver,
                    downloadStatusReceiver,
                    contentChangeReceiver,
                    finishReceiver
            );
        }
        super.onDestroy();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        final boolean onPrepared = super.onPrepareOptionsMenu(menu);
        // The share item is only ever made visible here, when online and after an album has
        // loaded; invalidateOptionsMenu in onAlbumLoaded re-runs this check.
        if (getDependencies().getNetworkState().isOnline() && album != null) {
            setMenuItemVisible(menu, R.id.menu_item_share, true);
        }
        return onPrepared;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_share) {
            getDependencies().getShareManager().share(this, album);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Screen getReportingContext() {
        return Screen.getAlbumScreen(isLibrary, canPlayAlbum());
    }

    @OnClick(R.id.link_to_non_library)
    public void onNonLibraryLinkClick() {
        // Rewrites this activity's own intent with library set to false before opening the album
        // menu for the loaded album.
        putAlbumExtras(getIntent(), albumId, albumName, false, offlineContext);
        AlbumMenu.open(this, album, false, false);
    }

    @OnClick(R.id.album_info)
    public void onAlbumInfoClick() {
        if (album == null) {
            return;
        }
        Intent intent = BioReviewActivity.createIntent(
                albumId, albumName, albumName,
                album.getArtistName(), buildAlbumDetailsText(), album.getReview(), album.getReviewSource());
        UiUtils.startActivity(this, BioReviewActivity.class, intent);
    }

    @OnClick(R.id.tv_artist_name)
    public void onArtistClick() {
        if (album == null) {
            return;
        }
        ScreenEvent.ActionEvent event = new ScreenEvent.ActionEvent(getReportingContext(), "artistMore");
        DependenciesManager.get().getEventReporter().report((ReportingEvent) event);
        ArtistMenu.open(this, album.getArtist(), isLibrary, offlineContext);
    }

    /**
     * Otto subscriber: the screen closes when canPlayAlbum holds, the event names this album and
     * DownloadChecker then reports state -1 for it.
     */
    @Subscribe
    public void onDownloadStatusUpdated(DownloadStatusEvent event) {
        if (canPlayAlbum() && event.contentIds.contains(albumId)) {
            if (DownloadChecker.getStatus(albumId, null, isLibrary).getState() == -1) {
                finish();
            }
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        albumId = extras.getString(ALBUM_ID_EXTRA);
        albumName = extras.getString(ALBUM_NAME_EXTRA);
        isLibrary = extras.getBoolean(IS_LIBRARY_EXTRA);
        forwardToPlayer = intent.getBooleanExtra("com.prirara.FORWARD_TO_PLAYER_ACTIVITY", false);

        trackId = extras.getString(TRACK_ID_EXTRA);
        playTrackFromIntent = extras.getBoolean(PLAY_TRACK_FROM_INTENT);
    }

    /**
     * Library mode only: four receivers keep the list in step with downloads, reload the album on
     * content or album changes, and close the screen on a library event while canPlayAlbum holds.
     */
    private void registerListeners() {
        if (!isLibrary) {
            return;
        }

        downloadStatusReceiver = LibraryEvents.registerDownloadReceiver(this, new LibraryEvents.LibraryEventListener() {
            @Override
            public void run(String trackId, String albumId, int status) {
                // tracklist is assigned only after these receivers are registered, hence the null
                // check.
                if (tracklist != null) {
                    tracklist.refreshTrack(trackId);
                    tracklist.notifyDataChanged();
                }
            }
        });

        contentChangeReceiver = LibraryEvents.registerContentChangeReceiver(this, new LibraryEvents.LibraryEventListener() {
            @Override
            public void run(String trackId, String albumId, int status) {
                // The listener's albumId parameter shadows the field, so the field is reached
                // through AlbumActivity.this; only changes to this album trigger a reload.
                if (albumId != null && albumId.equals(AlbumActivity.this.albumId)) {
                    refreshAlbum();
                }
            }
        });

        albumRefreshReceiver = LibraryEvents.registerAlbumReceiver(this, albumId, new Runnable() {
            @Override
            public void run() {
                refreshAlbum();
            }
        });

        finishReceiver = LibraryEvents.registerLibraryReceiver(this, new Runnable() {
            @Override
            public void run() {
                if (canPlayAlbum()) {
                    finish();
                }
            }
        });
    }

    private void inflateContentStub() {
        // The tracklist is built before the album presenter, which takes it in its constructor,
        // and before inflateHeaderStub, whose scroll listeners take it too.
        recyclerLayout.showLoading();
        tracklistPresenter = createTracklistPresenter();
        tracklist = new AlbumTracklist(
                this, albumId, albumName, isLibrary, canPlayAlbum(), createPlayContext(),
                getReportingContext(), tracklistPresenter);

        albumPresenter = createAlbumPresenter();
        albumPresenter.setScrollListener(inflateHeaderStub());

        // The queue presenter's adapter and play context are supplied on each call, so every call
        // sees the current albumPresenter and a play context built from the current album id and
        // name.
        tracklist.setTrackPresenter(new QueueTrackPresenter(this, createPlayContext(), tracklist, getReportingContext()) {

            @Override
            protected ContentAdapter getAdapter() {
                return albumPresenter;
            }

            @Override
            protected PlayContext getPlayContext() {
                return createPlayContext();
            }
        });

        recyclerLayout.setup(
                tracklist,
                albumPresenter,
                RecyclerLayouts.createDefault(this));
    }

    /**
     * Picks a listener that scrolls to trackId when the intent asks for it and a track id is
     * present; otherwise it uses the default app bar listener.
     */
    private RecyclerScrollListener inflateHeaderStub() {
        if (shouldScrollToTrack(getIntent())) {
            return new ScrollToTrackListener(appBarLayout, recyclerLayout, tracklist, trackId);
        }
        return new AppBarScrollListener(appBarLayout, recyclerLayout, tracklist);
    }

    private TracklistPresenter createTracklistPresenter() {
        // canPlay checks for null because this presenter is created before tracklist and
        // albumPresenter are assigned; it allows play only with at least one track and a status
        // other than NOT_IN_LIBRARY.
        return new TracklistPresenter(this, albumId, albumName, isLibrary, canPlayAlbum(), getReportingContext()) {
            @Override
            public boolean canPlay() {
                if (tracklist == null || albumPresenter == null) {
                    return false;
                }
                return tracklist.getTrackCount() > 0
                        && albumPresenter.getStatus() != AlbumPresenter.AlbumStatus.NOT_IN_LIBRARY;
            }
        };
    }

    private void bindAlbumHeader() {
        if (album == null) {
            return;
        }
        albumHeaderRoot.setVisibility(View.VISIBLE);

        albumTitleTextView.setText(albumName);

        bindAlbumYear();

        // A null or empty artist name is shown as an empty string.
        final String artistName = TextUtils.isEmpty(album.getArtistName()) ? "" : album.getArtistName();
        artistNameTextView.setText(artistName);

        // The artist link is enabled only for a non-empty id that Artist.isGenericArtistId
        // rejects.
        final boolean isArtistClickable = StringUtils.isNotEmpty(album.getArtistId()) &&
                !Artist.isGenericArtistId(album.getArtistId());
        artistNameTextView.setEnabled(isArtistClickable);

        // The header background is set asynchronously from the palette of the loaded album image.
        albumImage.loadWithPalette(album, new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                ColorDrawable drawable = PaletteUtils.createBackground(AlbumActivity.this, palette);
                ViewUtils.setBackground(albumHeaderRoot, drawable);
            }
        });

        // Offline, the two links keep whatever visibility they already have; online, the library
        // screen shows only the non-library link and the other screen shows only the info link.
        if (getDependencies().getNetworkState().isOnline()) {
            ViewUtils.setVisible(linkToNonLibraryView, isLibrary);
            ViewUtils.setVisible(albumInfoView, !isLibrary);
        }
    }

    private void bindAlbumYear() {
        // INVISIBLE rather than GONE keeps the space of the year row; a year of 0 or less, for
        // example 0, hides both the icon and the text.
        if (album.getReleaseYear() > 0) {
            albumYearTextView.setVisibility(View.VISIBLE);
            albumYearIcon.setVisibility(View.VISIBLE);
            albumYearTextView.setText(String.valueOf(album.getReleaseYear()));
        } else {
            albumYearIcon.setVisibility(View.INVISIBLE);
            albumYearTextView.setVisibility(View.INVISIBLE);
        }
    }

    private AlbumPresenter createAlbumPresenter() {
        // The album id is preferred; for example, with albumId empty and trackId set the album is
        // found by track, and with both empty the by-id presenter is still used.
        if (StringUtils.isNotEmpty(albumId)) {
            return createAlbumByIdPresenter();
        } else if (StringUtils.isNotEmpty(trackId)) {
            return createAlbumByTrackPresenter();
        }
        return createAlbumByIdPresenter();
    }

    private AlbumPresenter createAlbumByIdPresenter() {
        AlbumPresenter presenter = new AlbumPresenter(albumId, isLibrary, canPlayAlbum(), tracklist);
        presenter.setLoadListener(new ContentAdapter.Loader.Listener() {
            @Override
            public void onLoaded() {
                onAlbumLoaded(presenter.getAlbum());
            }

            // A failed by-id load leaves the user on this screen with a status message, whereas a
            // failed by-track load shows a toast and leaves for search.
            @Override
            public void onLoadFailed() {
                showNotInLibraryError();
            }
        });
        return presenter;
    }

    private AlbumPresenter createAlbumByTrackPresenter() {
        AlbumPresenter presenter = new AlbumByTrackPresenter(trackId, isLibrary, canPlayAlbum(), tracklist);
        presenter.setLoadListener(new ContentAdapter.Loader.Listener() {
            @Override
            public void onLoaded() {
                onAlbumLoaded(presenter.getAlbum());
            }

            @Override
            public void onLoadFailed() {
                Toast.makeText(AlbumActivity.this, R.string.playtrackbyid_error, Toast.LENGTH_LONG).show();
                openSearch();
            }
        });
        return presenter;
    }

    private void onAlbumLoaded(Album album) {
        // The loaded album's id and name replace the intent values before createPlayContext runs,
        // so the new play context carries them; in the by-track case albumId was empty until now.
        this.tracklist.setAlbum(album);
        appBarLayout.setExpanded(true);
        this.album = album;
        this.albumId = album.getId();
        this.albumName = album.getName();
        tracklist.setPlayContext(createPlayContext());
        tracklistPresenter.setAlbum(album);
        invalidateOptionsMenu();
        setToolbarTitle(albumName, true);
        bindAlbumHeader();
        handlePlayOnLoad();

        // In library mode, when canPlayAlbum is false, the album is handed to
        // OfflineTrackDeleter.cleanUp after the header is bound.
        if (isLibrary && !canPlayAlbum()) {
            OfflineTrackDeleter.cleanUp((Downloadable) album);
        }
    }

    private void showNotInLibraryError() {
        // Nothing is shown for statuses other than the two that have messages, since
        // getErrorMessage then returns an empty string.
        if (recyclerLayout == null || albumPresenter == null || TextUtils.isEmpty(getErrorMessage())) {
            return;
        }
        appBarLayout.setExpanded(false);
        recyclerLayout.getErrorDefaultTextView().setText(getErrorMessage());
    }

    private String getErrorMessage() {
        switch (albumPresenter.getStatus()) {
            case NOT_IN_LIBRARY:
                return getString(R.string.albums_sorry_not_in_your_library, albumName);

            case NO_SUCH_ALBUM:
                return getString(R.string.albums_sorry_album_doesnt_exist);

            default:
                return "";
        }
    }

    private void refreshAlbum() {
        if (albumPresenter != null) {
            albumPresenter.reload();
        }
    }

    /**
     * Play-album-on-load is honoured once per activity and also cancels the single-track request.
     * Otherwise a requested track plays at its position in the album, so index 3 gives
     * showLogo(3). The request is cleared even when the track is absent, so later reloads do not
     * replay it.
     */
    private void handlePlayOnLoad() {
        Intent intent = getIntent();
        if (!playOnLoadHandled && isPlayAlbumOnLoad(intent)) {
            playOnLoadHandled = true;
            playTrackFromIntent = false;
            showLogo(-1);
        } else if (playTrackFromIntent) {
            int i = ContentItem.indexOf(album.getTracks(), trackId);
            if (i != -1) {
                showLogo(i);
            }
            playTrackFromIntent = false;
        }
    }

    private void showLogo(int i) {
        // Starts playback in place through the application player with a fresh play context, the
        // given index and the tracklist's current tracks; the boolean after the list is true only
        // when that list is non-empty.
        List<Track> tracks = tracklist.getTracks();
        RhapsodyApplication.getInstance().getPlayer().playInPlace(
                createPlayContext(), i, false, tracks, !ListUtils.isEmpty(tracks), null, null);
    }

    /**
     * The screen report carries the current album name as its only extra attribute.
     */
    private void reportAlbumScreen() {
        Map<String, String> map = new HashMap<>();
        map.put("albumName", albumName);
        screenReporter.reportScreen(getReportingContext(), map);
    }

    private void openSearch() {
        // Leaves the album screen for search through the splash screen, clearing the activities
        // above it in the task, and then finishes this one.
        Intent intent = new Intent(this, SplashScreen.class);
        intent.putExtra("rhapLauncher", "SearchActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("search_area", 2);
        startActivity(intent);
        finish();
    }

    /**
     * Evaluated once when the tracklist and presenters are built and passed to them as a value,
     * while getReportingContext and the listeners call it again each time.
     */
    private boolean canPlayAlbum() {
        return getDependencies().getNetworkState().isOffline() || offlineContext;
    }

    private PlayContext createPlayContext() {
        // Library and non-library albums use different play context types; the current albumId and
        // albumName fields are read at each call.
        return PlayContextFactory.create(
                isLibrary ? PlayContext.Type.ALBUM_IN_LIBRARY : PlayContext.Type.ALBUM,
                albumId,
                albumName,
                offlineContext);
    }

    private String buildAlbumDetailsText() {
        // Release year and label are appended only when present, so the text is empty when the
        // album has neither.
        StringBuilder text = new StringBuilder();
        if (album.getReleaseYear() > 0) {
            text.append(getString(R.string.album_release, album.getReleaseYear()));
        }
        if (album.getLabel() != null && album.getLabel().length() > 0) {
            text.append(getString(R.string.album_label, album.getLabel()));
        }
        return text.toString();
    }

    /**
     * Layout and toolbar settings the parent collapsing toolbar activity asks for: album details
     * header, recycler content, expanded header on, no logo and a transparent expanded title.
     */
    @Override
    protected int getHeaderLayoutRes() {
        return R.layout.header_album_details;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.content_recycler_layout;
    }

    @Override
    protected boolean isExpandedHeaderEnabled() {
        return true;
    }

    @Override
    protected boolean shouldShowLogo() {
        return false;
    }

    @Override
    protected int getExpandedTitleAppearance() {
        return R.style.TextCollapsingToolbarTitleTransparent;
    }
}
