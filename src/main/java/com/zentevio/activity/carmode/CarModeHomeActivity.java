/*
 * Runs the car-mode home screen. onCreate inflates and binds the layout and opens the recently
 * played tab. It then either loads the top genre or switches to offline buttons, and either shows
 * the legal disclaimer or starts the intro screen for a result. Between onResume and onPause the
 * activity listens to a PlaybackStateObserver and an offline-status broadcast: playback state
 * starts or stops the play animation, and track changes refresh the album art. Each tile's click
 * handler logs a CarModeLocation tracking event and starts a playback action or content load.
 * Leaving car mode resets the app mode to NORMAL.
 */
package com.zentevio.activity.carmode;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torraria.service.network.types.TimeRange;
import com.zentevio.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.content.ContentGenre;
import com.zentevio.ibex.RhapsodyImageView;
import com.zentevio.modes.car.CarModeLegalDisclaimerDialog;
import com.zentevio.view.CarModeBookmarkedSlideshow;
import com.zentevio.view.ReplaySlideshow;
import com.zentevio.view.RhapsodyTextView;

import java.util.Arrays;
import java.util.List;

import common.PlaylistRepository;
import common.AppConfig;
import common.PlaybackControllerImpl;
import common.PlaybackStateObserver;
import com.zentevio.reporting.event.screen.Screen;
import common.TrackingEvent;
import common.Analytics;
import common.DownloadPolicy;
import common.DeviceChecks;
import common.ReplayFactory;
import common.RecentlyPlayedSource;
import common.Replay;
import common.PlayAction;
import common.PlayFavoritesAction;
import common.PlayDefaultGenreAction;
import common.PlayTopTracksAction;
import common.PlayGenreAction;
import common.OfflineStatusReceiver;
import common.ReplayTabClickListener;
import common.BookmarksTabClickListener;
import common.TopGenreCallback;
import common.FeaturedContentCallback;
import common.SlideshowListener;
import common.PlayerLauncher;
import common.ContentTag;
import common.DataManager;
import common.AppMode;
import common.CarModePreferences;
import common.AppModeFlags;
import common.ContentManager;
import common.PlaybackController;

public class CarModeHomeActivity extends BaseActivity implements PlaybackStateObserver.Listener, PlayAction.Listener {

    private final int slideshowRows = 2;
    /**
     * Evaluates to 2 × 5 = 10. Both this value and slideshowRows are passed to
     * ReplayFactory.create for the recently played slideshow.
     */
    private final int slideshowItems = slideshowRows * (5);
    private final int initialOffset = 0;
    /**
     * These fields are filled by ButterKnife.bind(this) in initViews, so they are null until
     * onCreate reaches that call.
     */
    @Bind(R.id.car_mode_tab_mix_view)
    View playerIcon;
    @Bind(R.id.car_mode_tab_mix_art)
    RhapsodyImageView playerAlbumArt;
    @Bind(R.id.car_mode_tab_mix_play_image)
    ImageView playAnimationImageView;
    @Bind(R.id.slideshow_replay)
    ReplaySlideshow replaySlideshow;
    @Bind(R.id.slideshow_bookmarks)
    CarModeBookmarkedSlideshow bookmarkedSlideshow;
    @Bind(R.id.car_mode_related_artist_bar)
    TextView offlineBar;
    @Bind(R.id.tab_bookmarks)
    RhapsodyTextView tabBookmarks;
    @Bind(R.id.tab_replay)
    RhapsodyTextView tabReplay;
    @Bind(R.id.car_mode_favorites)
    View favoritesButton;
    @Bind(R.id.car_mode_top_tracks)
    View topTracksButton;
    /**
     * Created in onCreate; this activity is added as its listener in onResume and removed in
     * onPause.
     */
    private PlaybackStateObserver presenter;
    /**
     * Starts at NONE so that the first applyTab(Tab.RECENT) is not skipped by the same-tab check.
     */
    private Tab selectedTab = Tab.NONE;
    private ContentGenre genre;
    /**
     * Taken from playAnimationImageView's drawable after binding; the cast throws
     * ClassCastException if the layout gives that view a different drawable type.
     */
    private AnimationDrawable playAnimation;
    /**
     * Makes register and unregister safe to call more than once, because registerReceiver and
     * unregisterReceiver are not paired automatically across resume and pause.
     */
    private boolean receiverRegistered = false;
    private BroadcastReceiver offlineReceiver = new OfflineStatusReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PlaybackStateObserver(this);
        initViews();
        // Request code 0 used here is the one onActivityResult checks; the disclaimer is deferred
        // until the intro screen returns RESULT_OK.
        if(CarModePreferences.isIntroShown(this))
            showLegalDisclaimer();
        else {
            Intent intent = new Intent(this, CarModeIntroActivity.class);
            startActivityForResult(intent, 0);
        }
        // Checked only once, at creation; no code in this class re-enables the button if favorites
        // are added later.
        if (DownloadPolicy.getFavoritesCount() == 0) {
            favoritesButton.setEnabled(false);
        }
    }

    private void showLegalDisclaimer() {
        // The dialog is shown only while the disclaimer has not been accepted, and the dialog's
        // simple class name is used as its fragment tag.
        if (!CarModePreferences.isDisclaimerAccepted(this)) {
            CarModeLegalDisclaimerDialog.newInstance().show(getFragmentManager(), CarModeLegalDisclaimerDialog.class.getSimpleName());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including the back key or "no thanks" (both finish
        // without setting a result, giving RESULT_CANCELED), switches the app back to NORMAL mode
        // and leaves the intro flag unset.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                CarModePreferences.setIntroShown(this);
                showLegalDisclaimer();
            } else
                AppModeFlags.setMode(AppMode.NORMAL);
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        applyPlaybackState(playbackState);
    }

    @Override
    public void onTrackChanged() {
        updatePlayerArt();
    }

    private void updatePlayerArt() {
        // Shows the icon only when a current track exists and the art view is bound; otherwise the
        // icon is hidden.
        if (hasPlayerArt()) {
            playerAlbumArt.setMedia(getPlayerManager().getCurrentTrack());
            showPlayerIcon();
        } else {
            hidePlayerIcon();
        }
    }

    private void showPlayerIcon() {
        if (playerIcon != null) {
            playerIcon.setVisibility(View.VISIBLE);
        }
    }

    private void hidePlayerIcon() {
        if (playerIcon != null) {
            // INVISIBLE rather than GONE, so the icon keeps its place in the layout while hidden.
            playerIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPlaybackError() {
        // no-op
    }

    @Override
    public void onPlaybackStopped() {
    }

    private void registerOfflineReceiver() {
        if (!receiverRegistered) {
            // Listens for a single custom broadcast action that OfflineStatusReceiver handles for
            // this activity.
            IntentFilter filter = new IntentFilter("com.prirara.offline.offlinestatuschanged");
            registerReceiver(offlineReceiver, filter);
            receiverRegistered = true;
        }
    }

    private void unregisterOfflineReceiver() {
        if (receiverRegistered && offlineReceiver != null) {
            unregisterReceiver(offlineReceiver);
            receiverRegistered = false;
        }
    }

    private void initViews() {
        // The content view must be set before ButterKnife.bind, because bind looks the views up in
        // it; playAnimation is read only after bind has filled playAnimationImageView.
        setContentView(R.layout.activity_carmode_home);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);

        playAnimation = (AnimationDrawable) playAnimationImageView.getDrawable();

        setupTabs();

        // Offline mode swaps in the offline buttons and skips the network genre request; online,
        // TopGenreCallback receives the loaded result.
        if (AppConfig.isOffline()) {
            showOfflineLayout();
        } else {
            loadTopGenre();
        }
        getActionBarController().hide();
        getDrawerController().lock();
    }

    private void showOfflineLayout() {
        View onlineLayout = findViewById(R.id.car_mode_onlinebuttons);
        View offlineLayout = findViewById(R.id.car_mode_offlinebuttons);

        offlineBar.setVisibility(View.VISIBLE);
        // The online and offline button groups are mutually exclusive, so one becomes GONE while
        // the other becomes VISIBLE.
        onlineLayout.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.VISIBLE);
        PlaylistRepository repository = new PlaylistRepository();
        // Loads with arguments 0 and 1 and checks only whether any item came back; an empty result
        // disables the offline buttons so their click listener cannot fire.
        if (repository.load(0, 1).getItems().size() == 0) {
            offlineLayout.setEnabled(false);
        }
    }

    @Override
    protected boolean hasNavigationBar() {
        return false;
    }

    private void setupTabs() {
        applyTab(Tab.RECENT);
        tabReplay.setOnClickListener(new ReplayTabClickListener(this));
        tabBookmarks.setOnClickListener(new BookmarksTabClickListener(this));
    }

    public void applyTab(CarModeHomeActivity.Tab tab) {
        // Repeated taps on the already selected tab return early and do not reload content.
        // Passing NONE records NONE but changes no view, because neither branch below matches it.
        if (tab == selectedTab) {
            return;
        }

        selectedTab = tab;

        int selectedColor = getResources().getColor(R.color.rhapsody_purple_default);
        int unselectedColor = getResources().getColor(R.color.rhapsody_gray_light);

        if (tab == Tab.BOOKMARKED) {
            tabReplay.setActivated(false);
            tabReplay.setTextColor(unselectedColor);
            replaySlideshow.setVisibility(View.GONE);

            tabBookmarks.setActivated(true);
            tabBookmarks.setTextColor(selectedColor);
            bookmarkedSlideshow.setVisibility(View.VISIBLE);

            showBookmarks();
        } else if (tab == Tab.RECENT) {
            tabReplay.setActivated(true);
            tabReplay.setTextColor(selectedColor);
            replaySlideshow.setVisibility(View.VISIBLE);

            tabBookmarks.setActivated(false);
            tabBookmarks.setTextColor(unselectedColor);
            bookmarkedSlideshow.setVisibility(View.GONE);

            showRecentlyPlayed();
        }
    }

    private void showBookmarks() {
        bookmarkedSlideshow.loadContent();
        bookmarkedSlideshow.setContentSlideshowListener(
                new SlideshowListener(this, getString(R.string.home_section_bookmarks), CarModeLocation.BOOKMARKS.analyticsTag));
    }

    private void showRecentlyPlayed() {
        // A new Replay is built on every switch to RECENT, using 2 rows and 10 items.
        Replay recentlyPlayed = ReplayFactory.create(slideshowRows, slideshowItems, new RecentlyPlayedSource());
        replaySlideshow.setContentSlideshowListener(
                new SlideshowListener(this, getString(R.string.home_section_replay), CarModeLocation.RECENTLY_PLAYED.analyticsTag));
        // The listener and the replay are both set before loadContent so the slideshow has its
        // data source when loading starts.
        replaySlideshow.setReplay(recentlyPlayed);
        replaySlideshow.loadContent();
    }

    private void loadTopGenre() {
        String appKey = DeviceChecks.getAppKey(this);
        // Requests a single top genre over a YEAR time range.
        DataManager.getInstance().loadTopGenres(this, appKey, 1, TimeRange.YEAR, new TopGenreCallback(this));
    }

    private void disableTopTracksButton() {
        TextView topGenreTitle = (TextView) findViewById(R.id.car_mode_top_genre_title);
        topGenreTitle.setText(getString(R.string.not_available));
        topTracksButton.setEnabled(false);
    }

    public void applyGenre(ContentGenre topGenre) {
        // TextUtils.isEmpty is true for both null and "" names, so an unnamed genre disables the
        // top tracks button and leaves the previously stored genre unchanged.
        if (TextUtils.isEmpty(topGenre.getName())) {
            disableTopTracksButton();
            return;
        }

        this.genre = topGenre;

        TextView topGenreTitle = (TextView) findViewById(R.id.car_mode_top_genre_title);
        topGenreTitle.setText(getString(R.string.car_mode_top_genre_with_genre, topGenre.getName()));
    }

    /**
     * Each time the window gains focus, the top genre is fetched from a new PlaybackControllerImpl
     * and applied. Losing focus only stops the animation; it restarts on the next playback state
     * change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        PlaybackController playbackController = new PlaybackControllerImpl();
        if (hasFocus) {
            applyGenre(playbackController.getTopGenre(this));
        } else {
            playAnimation.stop();
        }
    }

    private void applyPlaybackState(int playbackState) {
        // Only the playing state runs the animation. Every other state stops it.
        if (playbackState == PlaybackStateObserver.STATE_PLAYING) {
            playAnimation.start();
        } else {
            playAnimation.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration here is undone in onPause, so broadcasts and playback callbacks reach the
        // activity only while it is in the foreground.
        registerOfflineReceiver();
        presenter.addListener(this);
        if (hasPlayerArt()) {
            showPlayerIcon();
        } else {
            hidePlayerIcon();
        }
        // Applies the album art for whatever track is current, since track changes that happened
        // while paused were not delivered to this listener.
        updatePlayerArt();
        Analytics.trackScreen(Screen.CAR_HOME);
    }

    private boolean hasPlayerArt() {
        // The null check on playerAlbumArt guards against calls made before binding or after
        // unbinding.
        return getPlayerManager().getCurrentTrack() != null && playerAlbumArt != null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterOfflineReceiver();
        presenter.removeListener(this);
    }

    @OnClick(R.id.car_mode_exit)
    public void exit() {
        // The activity itself is not finished here; it only records the exit and switches the app
        // mode to NORMAL.
        CarModePreferences.markExited(this);
        AppModeFlags.setMode(AppMode.NORMAL);
    }

    @OnClick(R.id.car_mode_tab_mix_view)
    public void openPlayer() {
        Analytics.trackEvent(CarModeLocation.FSP.analyticsTag);
        PlayerLauncher.open(this);
    }

    @OnClick(R.id.car_mode_favorites)
    public void playFavorites() {
        Analytics.trackEvent(CarModeLocation.FAVORITES.analyticsTag);
        new PlayFavoritesAction(this).execute();
    }

    @OnClick(R.id.car_mode_top_tracks)
    public void playTopTracks() {
        Analytics.trackEvent(CarModeLocation.CHARTS.analyticsTag);
        PlayTopTracksAction topTracksActionFactory = new PlayTopTracksAction(this);
        // Registers this activity as the action's PlayAction.Listener; showMessage below
        // implements that callback as a short toast.
        topTracksActionFactory.setListener(this);
        topTracksActionFactory.execute();
    }

    @OnClick(R.id.car_mode_top_genre)
    public void playTopGenre() {
        Analytics.trackEvent(CarModeLocation.GENRE.analyticsTag);
        // genre stays null until applyGenre accepts a genre with a non-empty name, so until then
        // the default genre action runs instead.
        if (genre == null) {
            new PlayDefaultGenreAction(this).execute();
        } else {
            new PlayGenreAction(this, genre).execute();
        }
    }

    @OnClick(R.id.car_mode_featured)
    public void playFeatured() {
        Analytics.trackEvent(CarModeLocation.FEATURED.analyticsTag);
        // The tag id and its label are fixed in code; loadTaggedContent is called with 0 and 1,
        // and FeaturedContentCallback handles what comes back.
        ContentTag driving = new ContentTag("tag.177527750", "Driving");
        ContentManager.getInstance().loadTaggedContent(
                this, driving, 0, 1, new FeaturedContentCallback(this));
    }

    @OnClick(R.id.car_mode_offlinebuttons)
    public void playOfflineFavorites() {
        // Starts the same action as playFavorites but records no analytics event.
        new PlayFavoritesAction(this).execute();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected List<AppMode> getSupportedModes() {
        // CAR is the only supported mode for this screen.
        return Arrays.asList(AppMode.CAR);
    }

    /**
     * Each constant builds its TrackingEvent once, on Screen.HOME, with its own label string; the
     * click handlers pass these tags to Analytics.trackEvent.
     */
    public enum CarModeLocation {
        RECENTLY_PLAYED("autoModeRecent"),
        BOOKMARKS("autoModeBookmarks"),
        FAVORITES("autoModeFavorites"),
        CHARTS("autoModeCharts"),
        GENRE("autoModeGenre"),
        FEATURED("autoModeFeatured"),
        FSP("autoModeFsp");

        public final TrackingEvent analyticsTag;

        CarModeLocation(String pageMixClicked) {
            this.analyticsTag = new TrackingEvent(Screen.HOME, pageMixClicked);
        }
    }

    @Override
    public boolean shouldShowMiniPlayer() {
        return false;
    }

    /**
     * NONE is only the initial state before the first tab is applied.
     */
    public enum Tab {NONE, RECENT, BOOKMARKED}
}
