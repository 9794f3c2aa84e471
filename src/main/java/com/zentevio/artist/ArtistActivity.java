/*
 * Builds an artist detail screen with a header (name, genre, palette-tinted image) and sections
 * for top tracks, albums and similar artists, each fetched by its own data service request.
 * onCreate reads the intent extras and sends library artist ids on to
 * ArtistLibraryContentActivity. Otherwise it requests the artist and registers for player updates.
 * When the artist arrives, applyArtist stores it, binds the header and play buttons, starts the
 * section loaders and then any requested auto playback. The fields artist, artistName, isAudiobook
 * and topTrack are filled by these callbacks and read later by the click handlers. Audiobook
 * artists get no top tracks, a second album row and author labels.
 */
package com.zentevio.artist;

import com.zentevio.reporting.event.screen.Screen;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.palette.graphics.Palette;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirara.torraria.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.activity.ArtistSubDetailActivity;
import com.zentevio.activity.BioReviewActivity;
import com.zentevio.activity.CollapsingToolbarActivity;
import com.zentevio.artist.library.ArtistLibraryContentActivity;
import com.zentevio.content.Album;
import com.zentevio.content.Artist;
import com.zentevio.content.ContentItem;
import com.zentevio.content.RadioIds;
import com.zentevio.content.Track;
import com.zentevio.content.paging.ContentPage;
import com.zentevio.ibex.palette.PaletteUtils;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.net.DataService;
import com.zentevio.net.NetworkCallback;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.player.ui.PlayerUpdateListener;
import com.zentevio.player.ui.PlayerUpdateReceiver;
import com.zentevio.profile.list.FanListActivity;
import com.zentevio.profile.view.TrackLimitedSizeListView;
import com.zentevio.reporting.analytics.AnalyticsEvent;
import com.zentevio.reporting.events.ScreenEvent;
import com.zentevio.reporting.analytics.ScreenParams;
import com.zentevio.util.UiUtils;
import com.zentevio.util.ui.ViewUtils;
import com.zentevio.view.AlbumLimitedSizeListView;
import com.zentevio.view.ArtistLimitedSizeListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArtistActivity extends CollapsingToolbarActivity implements PlayerUpdateListener {

    /**
     * Keys shared by start, which writes the extras, and fitContentToSystemWindows, which reads
     * them; ARTIST_NAME and ARTIST_ID are also used as keys in onSaveInstanceState.
     */
    private static final String ARTIST_ID = "com.prirara.activity.ArtistActivity.ARTIST_ID";
    private static final String ARTIST_NAME = "com.prirara.activity.ArtistActivity.ARTIST_NAME";
    private static final String AUTO_PLAYBACK_TYPE = "com.prirara.activity.ArtistActivity.AUTO_PLAYBACK_TYPE";
    private static final String IS_LIBRARY = "com.prirara.activity.ArtistActivity.IS_LIBRARY";

    /**
     * Starts as the name from the intent and is replaced by the loaded artist's name in
     * applyArtistData, so later titles, play contexts and intents use the server name.
     */
    private String artistName;
    private String artistId;

    @BindView(R.id.artist_header_root)
    View artistHeaderRoot;
    @BindView(R.id.artist_image)
    RhapsodyImageView artistImageView;
    @BindView(R.id.tv_artist_name)
    TextView artistNameTextView;
    @BindView(R.id.tv_artist_genre)
    TextView artistGenreTextView;
    @BindView(R.id.info)
    TextView infoTextView;
    @BindView(R.id.radio)
    TextView radioTextView;
    @BindView(R.id.play_icon_container)
    TextView playIconContainerTextView;

    @BindView(R.id.top_tracks_container)
    View topTracksContainerView;
    @BindView(R.id.albums_container)
    View albumsContainerView;
    @BindView(R.id.header_albums_label)
    TextView txtAlbumsSectionLabel;
    @BindView(R.id.similar_artists_container)
    View similarArtistsContainerView;
    @BindView(R.id.header_similar_artists_label)
    TextView txtSimilarArtistsSectionLabel;
    @BindView(R.id.top_tracks_list)
    TrackLimitedSizeListView topTracksListView;
    @BindView(R.id.albums_list)
    AlbumLimitedSizeListView albumsListView;
    @BindView(R.id.albums_list_second_row)
    AlbumLimitedSizeListView albumsListViewSecondRow;
    @BindView(R.id.similar_artists_list)
    ArtistLimitedSizeListView similarArtistsListView;

    @BindView(R.id.discover_fans)
    TextView discoverFansTextView;
    @BindView(R.id.library_content)
    View libraryContentSection;

    private PlayerUpdateReceiver playerUpdateReceiver;

    /**
     * Null means no auto playback; it is set from the extras and forced to null when the activity
     * is recreated from saved state.
     */
    private AutoPlaybackType autoPlaybackType;

    private Artist artist;

    /**
     * First item of the top tracks page; stays null until a non-empty page loads, and audiobook
     * artists never load one.
     */
    private Track topTrack;

    private boolean isLibrary;
    /**
     * False until applyArtistData checks the artist's genre id, so code that runs before the
     * artist loads treats the artist as music.
     */
    private boolean isAudiobook;

    /**
     * Only fills the given intent and does not launch anything; a null autoPlaybackType is stored
     * as a null key, which fromKey later turns back into null.
     */
    public static void start(final Intent intent, final String artistId, final String artistName,
            final boolean isLibrary, final boolean useTransition, final AutoPlaybackType autoPlaybackType) {
        intent.putExtra(ARTIST_ID, artistId);
        intent.putExtra(ARTIST_NAME, artistName);
        intent.putExtra(AUTO_PLAYBACK_TYPE, AutoPlaybackType.getKey(autoPlaybackType));
        intent.putExtra(IS_LIBRARY, isLibrary);
        putTransitionExtra(intent, useTransition);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the redirect check below, because that check and the redirect intent
        // read artistId and artistName from these extras.
        fitContentToSystemWindows();
        // Auto playback was already handled by the first instance, so a recreated screen skips it.
        if (savedInstanceState != null) {
            autoPlaybackType = null;
        }
        // Library artist ids are sent to ArtistLibraryContentActivity instead. finish() does not
        // return, so onCreate returns right after the redirect.
        if (Artist.isLibraryArtistId(artistId)) {
            final Intent intent = ArtistLibraryContentActivity.createIntent(this, artistId, artistName, offlineMode);
            finish();
            startActivity(intent);
            return;
        }
        updateLogo();
        inflateContentStub();
        // The library content section stays visible only when the screen was opened with the
        // IS_LIBRARY flag set.
        if (!isLibrary) {
            libraryContentSection.setVisibility(View.GONE);
        }
        setupViews();
    }

    // Reads the artist id, name, auto playback type and library flag from the intent extras.
    private void fitContentToSystemWindows() {
        // Expects the extras written by start; a missing AUTO_PLAYBACK_TYPE gives a null key,
        // which fromKey maps to null.
        Bundle artistNameArguments = getIntent().getExtras();
        artistId = artistNameArguments.getString(ARTIST_ID);
        artistName = artistNameArguments.getString(ARTIST_NAME);
        autoPlaybackType = AutoPlaybackType.fromKey(artistNameArguments.getString(AUTO_PLAYBACK_TYPE));
        // A radio-only tier turns any requested auto playback into RADIO, for example TOP_TRACKS
        // becomes RADIO, while a null request stays null.
        if (autoPlaybackType != null && getDependencies().getUserTier().isRadioOnly()) {
            autoPlaybackType = AutoPlaybackType.RADIO;
        }
        isLibrary = artistNameArguments.getBoolean(IS_LIBRARY);
    }

    // Loads the artist and fills the screen once it arrives.
    private void updateLogo() {
        // Errors and a null artist both leave the screen unfilled, with no retry and no message.
        getDependencies().getDataService().getArtist(artistId, new NetworkCallback<Artist>() {
            @Override
            public void onSuccess(Artist artist) {
                handleArtist(artist);
            }

            private void handleArtist(Artist artist) {
                if (artist != null) {
                    applyArtist(artist);
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });

    }

    // Registers for player updates.
    private void inflateContentStub() {
        playerUpdateReceiver = new PlayerUpdateReceiver(this);
        playerUpdateReceiver.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a resume after the artist has loaded, this shows the loaded name rather than the one
        // from the intent.
        setToolbarTitle(artistName, true);
        inflateHeaderStub();
    }

    // Reports the screen view with the artist name.
    private void inflateHeaderStub() {
        Map<String, String> extra = ScreenParams.forArtistName(artistName);
        // Reported on every resume, so returning to this screen reports it again.
        eventReporter.reportScreen(getReportingScreen(), extra);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same keys the intent uses, while onCreate reads only the intent
        // extras.
        outState.putString(ARTIST_NAME, artistName);
        outState.putString(ARTIST_ID, artistId);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so no player update reaches a destroyed activity.
        // A redirected screen never registered it.
        if (playerUpdateReceiver != null) {
            playerUpdateReceiver.unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected boolean isHeaderVisible() {
        return true;
    }

    @Override
    protected int getHeaderLayoutRes() {
        // The header and content layouts supply the views that ArtistActivity_ViewBinding looks up
        // by id.
        return R.layout.header_artist_details;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.artist_main_content;
    }

    private void applyArtist(Artist artist) {
        // Runs first because every later step reads artist, artistName or isAudiobook, which this
        // sets.
        applyArtistData(artist);

        bindHeader();
        updatePlayButtons();
        if (!isAudiobook) {
            // Audiobook artists skip the top tracks request, so topTrack stays null and the
            // discover fans view is not shown.
            loadTopTracks();
        }
        loadAlbums();
        loadSimilarArtists();

        // Called right after the section requests are sent, without waiting for their results; the
        // TOP_TRACKS case builds its context from the loaded artist.
        startAutoPlayback();
    }

    private void startAutoPlayback() {
        // Requires a logged-in user; otherwise the requested playback is dropped without notice.
        if (autoPlaybackType != null && getDependencies().getLoginManager().isLoggedIn()) {
            switch (autoPlaybackType) {
                case TOP_TRACKS:
                    // Top tracks are built from the loaded Artist object, while LIBRARY_TRACKS
                    // below uses only the id and name.
                    final PlayContext topTracksContext = PlayContextFactory.createFromContent(PlayContext.Type.ARTIST_TOP_TRACKS, artist, false);
                    getPlayer().playInPlace(topTracksContext, -1, false, null, false, null, null);
                    break;
                case LIBRARY_TRACKS:
                    final PlayContext libraryTracksContext =
                            PlayContextFactory.create(PlayContext.Type.ARTIST_TRACKS_IN_LIBRARY, artistId, artistName, false);
                    getPlayer().playInPlace(libraryTracksContext, -1, false, null, false, null, null);
                    break;
                case RADIO:
                    // Uses the radio id of the loaded artist, unlike onPlayIconContainerClick,
                    // which derives one from artistId.
                    getPlayer().playRadio(artist.getRadioId());
                    break;
                default:
                    break;
            }
        }
    }

    private void bindHeader() {
        artistNameTextView.setText(artistName);
        artistGenreTextView.setText(artist.getGenreName());
        // The image load passes its palette to applyHeaderColor, which tints the header root.
        artistImageView.loadWithPalette(artist, this::applyHeaderColor);
    }

    private void applyHeaderColor(final Palette palette) {
        ColorDrawable backgroundDrawable = PaletteUtils.createBackgroundDrawable(this, palette);
        ViewUtils.setBackground(artistHeaderRoot, backgroundDrawable);
    }

    private void updatePlayButtons() {
        // When offline, none of the play, radio or info views is changed, so they keep their
        // layout visibility.
        if (getDependencies().getOfflineManager().isOffline()) {
            return;
        }
        // Audiobook hides both play controls; a radio-only tier shows only the play icon; every
        // other case shows only the radio button.
        if (isAudiobook) {
            playIconContainerTextView.setVisibility(View.GONE);
            radioTextView.setVisibility(View.GONE);
        } else if (getDependencies().getUserTier().isRadioOnly()) {
            playIconContainerTextView.setVisibility(View.VISIBLE);
            radioTextView.setVisibility(View.GONE);
        } else {
            radioTextView.setVisibility(View.VISIBLE);
            playIconContainerTextView.setVisibility(View.GONE);
        }
        infoTextView.setVisibility(View.VISIBLE);
    }

    private void applyArtistData(Artist artist) {
        this.artist = artist;
        this.artistName = artist.getName();
        // Decides audiobook handling for the whole screen: section loading, labels and see-all
        // targets.
        isAudiobook = getDependencies().getGenreHelper().isAudiobookGenre(artist.getGenreId());
    }

    private void loadTopTracks() {
        getDependencies().getDataService()
                .getArtistService()
                .getTopTracks(this, artistId, 0, 50,
                        new NetworkCallback<ContentPage<Track>>() {
                            @Override
                            public void onSuccess(ContentPage<Track> topTracks) {
                                handleTopTracks(topTracks);
                            }

                            private void handleTopTracks(final ContentPage<Track> topTracks) {
                                // An empty page leaves the section and the discover fans view
                                // untouched, and errors below are ignored.
                                if (!topTracks.getItems().isEmpty()) {
                                    showTopTracks(topTracks.getItems());

                                    // Kept for openFanList, which passes this track's id to the
                                    // fan list.
                                    topTrack = topTracks.getItems().get(0);
                                    discoverFansTextView.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                            }
                        });
    }

    private void showTopTracks(List<Track> tracks) {
        topTracksContainerView.setVisibility(View.VISIBLE);
        // Tapping a track plays within the artist's top tracks context, built from id and name
        // rather than the Artist object.
        topTracksListView.setPlayContext(
                PlayContextFactory.create(
                        PlayContext.Type.ARTIST_TOP_TRACKS,
                        artistId,
                        artistName,
                        false));
        topTracksListView.setReportingScreen(Screen.ARTIST);
        topTracksListView.setTapElement(TapElement.TOP_TRACK.name());
        topTracksListView.setShouldHideArtistName(true);
        topTracksListView.setData(tracks);
        topTracksListView.render();
        // The custom reporter is set after render and sends list events through reportScreenEvent.
        topTracksListView.setCustomEventReporter(event -> reportScreenEvent(event));
    }

    private void reportScreenEvent(final ScreenEvent.ReportingEvent event) {
        // Relies on each ReportingEvent passed here also being an AnalyticsEvent; the cast fails
        // otherwise.
        getDependencies().getAnalytics().report((AnalyticsEvent) event);
    }

    private void loadAlbums() {
        // Audiobooks request two rows' worth: with a max item count of 4, audiobooks ask for 8
        // albums and other artists for 4, sorted by release year.
        final int maxAlbumsLoaded = albumsListView.getMaxItemCount() * (isAudiobook ? 2 : 1);
        getDependencies().getDataService().getAlbumsForArtist(artistId, 0, maxAlbumsLoaded, DataService.ArtistDiscoSort.RELEASE_YEAR,
                true, new NetworkCallback<ContentPage<Album>>() {
                    @Override
                    public void onSuccess(ContentPage<Album> albums) {
                        handleAlbums(albums);
                    }

                    private void handleAlbums(final ContentPage<Album> albums) {
                        if (!albums.getItems().isEmpty()) {
                            // The first row receives the whole list, and only audiobooks build a
                            // second row from it.
                            showAlbums(albums.getItems());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
    }

    private void showAlbums(List<Album> albums) {
        // Audiobook artists get the audiobooks label and other artists the albums label.
        int albumsSectionLabelRes = isAudiobook ? R.string.audiobooks_title : R.string.albums;
        txtAlbumsSectionLabel.setText(albumsSectionLabelRes);
        albumsContainerView.setVisibility(View.VISIBLE);
        bindAlbumList(albumsListView, albums);
        if (isAudiobook) {
            List<Album> secondRowAlbums = getSecondRowAlbums(albums);
            if (!secondRowAlbums.isEmpty()) {
                showSecondRowAlbums(secondRowAlbums);
            }
        }
    }

    private List<Album> getSecondRowAlbums(List<Album> albums) {
        List<Album> secondRowAlbums = new ArrayList<>();
        int maxItemCount = albumsListView.getMaxItemCount();
        // Takes the indices from maxItemCount to twice that, skipping missing ones: with a max of
        // 4 and 6 albums it returns items 4 and 5; with 4 or fewer albums it returns an empty
        // list.
        if (albums.size() > maxItemCount) {
            for (int i = maxItemCount; i < maxItemCount * 2; i++) {
                if (i < albums.size()) {
                    secondRowAlbums.add(albums.get(i));
                }
            }
        }
        return secondRowAlbums;
    }

    private void showSecondRowAlbums(final List<Album> secondRowAlbums) {
        albumsListViewSecondRow.setVisibility(View.VISIBLE);
        bindAlbumList(albumsListViewSecondRow, secondRowAlbums);
    }

    private void bindAlbumList(final AlbumLimitedSizeListView albumsListView, final List<Album> albums) {
        // The parameter shadows the field so the same setup serves both album rows.
        albumsListView.setShouldShowArtistName(true);
        albumsListView.setData(albums);
        albumsListView.render();
        albumsListView.setTapEvents(TapElement.ALBUM.reportingEvent, TapElement.ALBUM_PLAY
                .reportingEvent);
        // Both album rows report taps through reportEvent with the ALBUM and ALBUM_PLAY events.
        albumsListView.setCustomEventReporter(event -> reportEvent((AnalyticsEvent) event));
    }

    private void reportEvent(final AnalyticsEvent event) {
        getDependencies().getAnalytics().report(event);
    }

    private void loadSimilarArtists() {
        getDependencies().getDataService()
                .getAffiliatedArtists(artistId,
                        new NetworkCallback<ContentPage<ContentItem>>() {
                            @Override
                            public void onSuccess(final ContentPage<ContentItem> page) {
                                handleSimilarArtists(page);
                            }

                            private void handleSimilarArtists(final ContentPage<ContentItem> page) {
                                if (!page.getItems().isEmpty()) {
                                    // The page items are copied into a raw list and handed to
                                    // showSimilarArtists.
                                    final ArrayList artists = new ArrayList<>(page.getItems());
                                    showSimilarArtists(artists);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                            }
                        });
    }

    private void showSimilarArtists(List<Artist> artists) {
        // Audiobook artists get the similar authors label and other artists the similar artists
        // label.
        int similarArtistsSectionLabelRes = isAudiobook ? R.string.audiobooks_similar_authors : R.string.similar_artists;
        txtSimilarArtistsSectionLabel.setText(similarArtistsSectionLabelRes);
        similarArtistsContainerView.setVisibility(View.VISIBLE);
        similarArtistsListView.setData(artists);
        similarArtistsListView.render();
        similarArtistsListView.setScreenTapEvent(TapElement.SIMILAR_ARTIST.reportingEvent);
    }

    @OnClick(R.id.library_content)
    void openLibraryContent() {
        // Passes offlineMode as the last argument, like the redirect in onCreate.
        startActivity(ArtistLibraryContentActivity.createIntent(this, artistId, artistName, offlineMode));
    }

    @OnClick(R.id.header_top_tracks)
    public void onSeeAllTopTracksClick() {
        // The tap is reported before the sub-detail screen opens.
        eventReporter.report((AnalyticsEvent) TapElement.MORE_TOP_TRACKS.reportingEvent);
        startActivity(ArtistSubDetailActivity.createIntent(this, artistId, artistName,
                ArtistSubDetailActivity.SubDetailType.TOP_TRACKS));
    }

    @OnClick(R.id.header_albums)
    public void onSeeAllAlbumsClick() {
        eventReporter.report((AnalyticsEvent) TapElement.MORE_ALBUMS.reportingEvent);
        // Audiobook artists open the audiobooks list and others the albums list; isAudiobook is
        // passed along as well.
        final ArtistSubDetailActivity.SubDetailType subType = isAudiobook
                ? ArtistSubDetailActivity.SubDetailType.AUDIOBOOKS
                : ArtistSubDetailActivity.SubDetailType.ALBUMS;
        startActivity(ArtistSubDetailActivity.createIntent(this, artistId, artistName, subType, isAudiobook));
    }

    @OnClick(R.id.header_similar_artists)
    public void onSeeAllSimilarArtistsClick() {
        eventReporter.report((AnalyticsEvent) TapElement.MORE_SIMILAR_ARTISTS.reportingEvent);
        // Chooses similar authors or similar artists in the same way as onSeeAllAlbumsClick.
        final ArtistSubDetailActivity.SubDetailType subType = isAudiobook
                ? ArtistSubDetailActivity.SubDetailType.SIMILAR_AUTHORS
                : ArtistSubDetailActivity.SubDetailType.SIMILAR_ARTISTS;
        startActivity(ArtistSubDetailActivity.createIntent(this, artistId, artistName, subType, isAudiobook));
    }

    @OnClick(R.id.discover_fans)
    public void onDiscoverFansClick() {
        // A null topTrack means top tracks have not loaded, came back empty, failed, or were
        // skipped for an audiobook, so an error toast is shown instead.
        if (topTrack == null) {
            Toast.makeText(this, R.string.generic_error_text, Toast.LENGTH_SHORT).show();
        } else {
            openFanList();
        }
    }

    @OnClick(R.id.info)
    public void onInfoClick() {
        // Reads the bio from the loaded artist, so it needs applyArtist to have run first.
        UiUtils.start(this, BioReviewActivity.class, BioReviewActivity.createExtras(artistId, getString(R.string.biography), artistName, null, null, artist.getBio(), null));
    }

    @OnClick(R.id.radio)
    public void onRadioClick() {
        eventReporter.report((AnalyticsEvent) TapElement.PLAY_ARTIST_RADIO.reportingEvent);
        // Plays through the application's playback manager using the loaded artist's radio id.
        RhapsodyApplication.getInstance().getPlaybackManager().playArtistRadio(artist.getRadioId());
    }

    @OnClick(R.id.play_icon_container)
    public void onPlayIconContainerClick() {
        // Acts only on a radio-only tier, where updatePlayButtons shows this view; the radio id
        // comes from artistId, so the loaded artist is not needed.
        if (getDependencies().getUserTier().isRadioOnly()) {
            RhapsodyApplication.getInstance().getPlaybackManager().playRadio(RadioIds.fromArtistId(artistId));
            eventReporter.report((AnalyticsEvent) TapElement.PLAY_ARTIST_RADIO.reportingEvent);
        }
    }

    private void openFanList() {
        startActivity(FanListActivity.createIntent(this, topTrack.getId(), artistName));
    }

    @Override
    protected Screen getReportingScreen() {
        // The screen reported here depends on offlineMode, with the first argument always false.
        return Screen.forArtist(false, offlineMode);
    }

    @Override
    protected int getExpandedTitleAppearance() {
        return R.style.TextCollapsingToolbarTitleTransparent;
    }

    @Override
    protected boolean shouldShowLogo() {
        return false;
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        // Only player state and track changes touch the screen, and both go to the top tracks
        // list; the other listener callbacks do nothing.
        topTracksListView.updatePlayState();
    }

    @Override
    public void onTrackChanged() {
        topTracksListView.updateCurrentTrack();
    }

    @Override
    public void onSwitchingToEndless() {
    }

    @Override
    public void onUpdateProgressBar() {
    }

    @Override
    public void onNextButtonChanged() {
    }

    @Override
    public void onPreviousButtonChanged() {
    }

    /**
     * Each type is carried in the intent as its key string and turned back into the enum by
     * fromKey.
     */
    public enum AutoPlaybackType {
        TOP_TRACKS("topTracks"),
        LIBRARY_TRACKS("libraryTracks"),
        RADIO("playRadio");

        private final String key;

        AutoPlaybackType(String key) {
            this.key = key;
        }

        /**
         * Null-safe so start can store a null type, which fromKey later turns back into null.
         */
        public static String getKey(AutoPlaybackType autoPlaybackType) {
            if (autoPlaybackType == null) {
                return null;
            }
            return autoPlaybackType.key;
        }

        public static AutoPlaybackType fromKey(String key) {
            for (AutoPlaybackType value : AutoPlaybackType.values()) {
                // Matches without regard to case, so "TOPTRACKS" gives TOP_TRACKS; a null key
                // never matches, and an unknown key falls through to null.
                if (value.key.equalsIgnoreCase(key)) {
                    return value;
                }
            }
            return null;
        }
    }

    /**
     * Tap and see-all events reported from this screen, each tied to Screen.ARTIST.
     */
    public enum TapElement {
        PLAY_ARTIST_RADIO("playArtistRadio"),
        TOP_TRACK("topTrack"),
        ALBUM("album"),
        ALBUM_PLAY("albumPlay"),
        SIMILAR_ARTIST("relatedArtist"),

        MORE_TOP_TRACKS("moreTopTracks"),
        MORE_ALBUMS("moreArtistAlbums"),
        MORE_SIMILAR_ARTISTS("moreRelatedArtists");

        public final ScreenEvent.ReportingEvent reportingEvent;

        TapElement(String reportingName) {
            // Built once when the enum is initialized, so every report of a constant reuses the
            // same event instance.
            reportingEvent = new ScreenEvent.ReportingEvent(Screen.ARTIST, reportingName);
        }
    }

}
