/*
 * Compact playback bar that mirrors the shared player state: title, artist line, art, progress
 * bar, play/pause and favorite buttons, plus swipe and tap gestures. After construction,
 * attachToPlayer must be called to create the banner helper, render once, and register with the
 * state observer, the player event source and the progress update loop; detach removes those
 * registrations. Player callbacks refresh text, art, progress and controls. updateView decides
 * whether the bar is shown at all, based on network, player state and the suppressed flag. Swipes
 * change track after a delay equal to the swipe duration, and taps open the full-screen player.
 */
package com.zentevio.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentevio.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.content.ContentStation;
import com.zentevio.ibex.PlayerImageView;
import com.zentevio.player.ui.PlayerRootLayout;

import common.AppConfig;
import common.PlaybackController;
import common.DefaultPlaybackController;
import common.PlayerInfo;
import common.PlayerState;
import common.PlayerUtils;
import common.PlayerStateObserver;
import common.SwipeHelper;
import common.FavoriteController;
import common.FavoriteTrackEvent;
import com.zentevio.reporting.event.screen.Screen;
import common.Analytics;
import common.PlayerEventListener;
import common.PlayerEventSource;
import common.BannerLocation;
import common.BannerHelper;
import common.SwipeGestureDetector;
import common.PlayPreviousRunnable;
import common.PlayNextRunnable;
import common.ProgressUpdateRunnable;
import common.EmptyVisibilityChangeListener;
import com.zentevio.util.dependencies.DependenciesManager;
import common.PlayerLauncher;
import com.zentevio.content.Track;
import com.zentevio.content.ContentItem;
import common.NetworkState;
import common.AppModeFlags;

public class MiniPlayer extends LinearLayout implements SwipeGestureDetector.Listener, PlayerStateObserver.Listener {

    /**
     * Receives every value passed through setVisibility, including GONE from suppress and from a
     * player close; EMPTY is the default, so the field is never null.
     */
    public interface VisibilityChangeListener {
        VisibilityChangeListener EMPTY = new EmptyVisibilityChangeListener();

        void onVisibilityChanged(int visibility);
    }

    /**
     * Controller used for playback state, position, duration and toggling; each instance creates
     * its own in the constructor.
     */
    private PlaybackController playerModel;
    @Bind(R.id.player_root)
    PlayerRootLayout rootView;

    @Bind(R.id.player_img_art)
    PlayerImageView artImageView;

    @Bind(R.id.player_btn_play_pause)
    RhapsodyTextView btnPlayPauseStop;

    @Bind(R.id.player_btn_favorite)
    RhapsodyTextView btnFavorite;

    @Bind(R.id.player_track_name_tv)
    TextView trackNameTv;

    @Bind(R.id.player_track_artist_tv)
    TextView trackArtistTv;

    @Bind(R.id.player_track_progress)
    SeekBar trackProgress;
    /**
     * Created from a ViewStub the first time a loading state is seen, so it stays null until then.
     */
    ProgressBar loadingIndicator;
    private Handler handler;

    /**
     * Once suppress sets this, nothing here clears it, so updateView keeps the bar hidden for the
     * rest of this instance's life.
     */
    private boolean isSuppressed = false;
    private VisibilityChangeListener visibilityChangeListener = VisibilityChangeListener.EMPTY;
    private SwipeHelper swipeHelper;

    private PlayerEventSource playbackStateSource;
    private HidePlayerListener visibilityListener;
    private PlayerStateObserver stateObserver;
    private BannerHelper bannerHelper;

    private FavoriteController favoriteController;
    private Context appContext;

    /**
     * Static bridge that lets outside code run the private updateProgress on a given player.
     */
    public static void refreshProgress(MiniPlayer player, Track track) {
        player.updateProgress(track);
    }

    public MiniPlayer(final Context context) {
        this(context, null);
    }

    public MiniPlayer(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);
        appContext = getContext().getApplicationContext();
        stateObserver = new PlayerStateObserver(this);
        DependenciesManager.get();

        handler = new Handler();
        playerModel = new DefaultPlaybackController();

        // Views must be bound before the favorite controller is built, because the controller
        // receives btnFavorite.
        initView(context);

        favoriteController = new FavoriteController(
                appContext,
                btnFavorite,
                getPlayerState(),
                null,
                Screen.MINI_PLAYER
        );
    }

    private void initView(Context context) {
        inflate(context, R.layout.mini_player, this);
        ButterKnife.bind(this);

        // The root layout is flagged for mini-player use and drives both the swipe helper and the
        // gesture detector; the detector reports back to onGesture.
        rootView.setIsForMiniPlayer(true);
        swipeHelper = new SwipeHelper(rootView);
        new SwipeGestureDetector(rootView, swipeHelper, this);
    }

    /**
     * bannerHelper, which updateView needs, is created only here from the current activity, so
     * this must run before any player update.
     */
    public void attachToPlayer() {
        BaseActivity parent = BaseActivity.getCurrentActivity();
        bannerHelper = new BannerHelper(parent, appContext);

        updateArt(getCurrentItem());
        updateView();

        // Registration comes last, so the initial render above finishes before any callback can
        // arrive.
        registerListeners();
    }

    synchronized private void registerListeners() {
        stateObserver.register(appContext);
        createPlaybackListener();
        getPlayerState().addUpdateRunnable(updateRunnable);
    }

    private void createPlaybackListener() {
        visibilityListener = new HidePlayerListener();
        playbackStateSource = DependenciesManager.get().getPlayerEventSource();
        playbackStateSource.addListener(visibilityListener);
    }

    /**
     * Reverses registerListeners; playbackStateSource and visibilityListener are set only in
     * attachToPlayer, so detach must follow that call.
     */
    public void detach() {
        stateObserver.unregister(appContext);
        playbackStateSource.removeListener(visibilityListener);
        getPlayerState().removeUpdateRunnable(updateRunnable);
    }

    /**
     * Hides the bar and makes updateView keep it hidden on later player updates.
     */
    public void suppress() {
        isSuppressed = true;
        setVisibility(GONE);
    }

    /**
     * Every visibility change, whatever its source, reaches the listener after the view itself has
     * changed.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        visibilityChangeListener.onVisibilityChanged(visibility);
    }

    /**
     * Only plays a scale-in animation; the actual toggle runs in
     * PlayPauseAnimationListener.onAnimationEnd, which then scales the button back out.
     */
    @OnClick(R.id.player_btn_play_pause)
    public void onPlayPauseStopClick() {
        final Animation scaleUpAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.scale_in);
        btnPlayPauseStop.startAnimation(scaleUpAnimation);
        scaleUpAnimation.setAnimationListener(new PlayPauseAnimationListener());
    }

    /**
     * Does nothing without a current track; otherwise toggles through the favorite controller and
     * logs the event for the mini player screen.
     */
    @OnClick(R.id.player_btn_favorite)
    public void favoriteCurrentTrack() {
        final Track track = getPlayerState().getCurrentTrack();
        if (track == null) {
            return;
        }

        favoriteController.toggleFavorite();
        Analytics.log(new FavoriteTrackEvent(Screen.MINI_PLAYER, track));
    }

    @OnClick(R.id.player_img_art)
    public void openFullScreenPlayer() {
        PlayerLauncher.open(getContext());
    }

    /**
     * A null listener resets the field to EMPTY, so setVisibility can call it without a null
     * check.
     */
    public void setVisibilityChangeListener(VisibilityChangeListener listener) {
        if (listener == null) {
            this.visibilityChangeListener = VisibilityChangeListener.EMPTY;
        } else {
            this.visibilityChangeListener = listener;
        }
    }

    /**
     * Full refresh on any player change; even when updateView hides the bar, art, track text and
     * progress are still updated.
     */
    @Override
    public void onPlayerUpdated() {
        updateView();
        updateArt(getCurrentItem());
        updateTrackInfo();
        setupProgress(getPlayerState().getCurrentTrack());
    }

    @Override
    public void onTrackUpdated() {
        setupProgress(getPlayerState().getCurrentTrack());
    }

    /**
     * The spinner and buttons follow the new state; whether the bar itself is visible is not
     * re-evaluated here.
     */
    @Override
    public void onPlaybackStateChanged(int newState) {
        setLoadingVisible(newState);
        updateControls(newState);
    }

    /**
     * States 2 and 7 show the spinner, inflating it when first needed. Any other state hides it
     * with INVISIBLE, which keeps its space in the layout, and does nothing if it was never
     * inflated.
     */
    private void setLoadingVisible(int newState) {
        switch (newState) {
            case 2:
            case 7:
                if (loadingIndicator == null) {
                    inflateLoadingIndicator();
                }
                loadingIndicator.setVisibility(View.VISIBLE);
                break;

            default:
                if (loadingIndicator != null) {
                    loadingIndicator.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    private void inflateLoadingIndicator() {
        // A ViewStub can be inflated only once, which is why setLoadingVisible calls this only
        // while loadingIndicator is null.
        final ViewStub stub = (ViewStub) findViewById(R.id.player_stub_progress);
        loadingIndicator = (ProgressBar) stub.inflate();
    }

    @Override
    public void onControlsUpdated() {
        // Reads the current state from the controller, because this callback carries none.
        updateControls(playerModel.getPlaybackState(appContext));
    }

    /**
     * The max is set from the track's duration before the position, so progress is scaled to the
     * right range; with no track, progress resets to 0 but the old max remains.
     */
    private void setupProgress(Track track) {
        if (track != null) {
            trackProgress.setMax(PlayerUtils.getDuration(appContext, playerModel, track));
            updateProgress(track);
        } else {
            trackProgress.setProgress(0);
        }
    }

    private void updateProgress(Track track) {
        long progress = PlayerUtils.getPosition(appContext, playerModel, track);
        // The position is narrowed from long to int for the SeekBar.
        trackProgress.setProgress((int) progress);
    }

    /**
     * A station takes priority over a track: the title becomes the station name. In both cases, a
     * non-empty artist override replaces the artist line and disables it; otherwise the artist
     * name or station description is shown enabled. With neither a station nor a current track,
     * the texts stay as they were.
     */
    private void updateTrackInfo() {
        if (getPlayerState().isPlayingStation()) {
            final ContentStation station = getPlayerState().getCurrentStation();
            trackNameTv.setText(station.getName());
            if(!TextUtils.isEmpty(PlayerInfo.getArtistOverride())){
                trackArtistTv.setText(PlayerInfo.getArtistOverride());
                trackArtistTv.setEnabled(false);
            } else {
                trackArtistTv.setText(PlayerUtils.getStationDescription(station));
                trackArtistTv.setEnabled(true);
            }
            return;
        }
        final Track track = getPlayerState().getCurrentTrack();

        if (track == null) {
            return;
        }
        trackNameTv.setText(track.getName());
        if(!TextUtils.isEmpty(PlayerInfo.getArtistOverride())){
                trackArtistTv.setText(PlayerInfo.getArtistOverride());
                trackArtistTv.setEnabled(false);
            } else {
                trackArtistTv.setText(track.getArtistName());
                trackArtistTv.setEnabled(true);
            }
    }

    /**
     * A left-to-right swipe moves to the previous track and a right-to-left swipe to the next;
     * when no such track exists, the swipe helper is reset instead. A tap opens the full-screen
     * player, and any other gesture is ignored.
     */
    @Override
    public void onGesture(View view, SwipeGestureDetector.Gesture gestureDirection) {
        if (gestureDirection == SwipeGestureDetector.Gesture.LEFT_TO_RIGHT) {
            if (hasPrevious()) {
                swipeHelper.swipeRight();
                schedulePrevious();
            } else {
                swipeHelper.reset();
            }

        } else if (gestureDirection == SwipeGestureDetector.Gesture.RIGHT_TO_LEFT) {
            if (hasNext()) {
                swipeHelper.swipeLeft();
                scheduleNext();
            } else {
                swipeHelper.reset();
            }

        } else if (gestureDirection == SwipeGestureDetector.Gesture.TAP) {
            openFullScreenPlayer();
        }
    }

    private void schedulePrevious() {
        // Delayed by SwipeHelper.SWIPE_DURATION, so the track changes once the swipe animation has
        // had that time to run.
        handler.postDelayed(new PlayPreviousRunnable(this), SwipeHelper.SWIPE_DURATION);
    }

    private void scheduleNext() {
        handler.postDelayed(new PlayNextRunnable(this), SwipeHelper.SWIPE_DURATION);
    }

    private boolean hasPrevious() {
        return getPlayerState().getPreviousTrack() != null;
    }

    private boolean hasNext() {
        return getPlayerState().getNextTrack() != null;
    }

    /**
     * Without a network connection the bar is never shown, even during playback. With a
     * connection, an active player or a station is enough; otherwise a current track is required.
     */
    private boolean canDisplay() {
        if (!NetworkState.isConnected(getContext())) {
            return false;
        }
        PlayerState stateProxy = getPlayerState();
        if (stateProxy.isActive() || stateProxy.isPlayingStation()) {
            return true;
        }

        return stateProxy.getCurrentTrack() != null;
    }

    private ContentItem getCurrentItem() {
        return getPlayerState().getCurrentItem();
    }

    private int getPlaybackState() {
        return this.playerModel.getPlaybackState(getContext());
    }

    synchronized private void updateArt(ContentItem item) {
        artImageView.setContent(item, rootView);
    }

    /**
     * Shown only when canDisplay is true and suppress was never called. In that case text,
     * progress, spinner and controls are refreshed, the bar becomes VISIBLE and the banner is
     * shown; otherwise the bar is set to GONE.
     */
    private void updateView() {
        if (canDisplay() && !isSuppressed) {
            updateTrackInfo();
            final Track currentTrack = getPlayerState().getCurrentTrack();
            setupProgress(currentTrack);
            setLoadingVisible(getPlaybackState());
            updateControls(getPlaybackState());
            setVisibility(VISIBLE);
            bannerHelper.show(BannerLocation.MINI_PLAYER, this);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * The play/pause button's enabled state and label are both derived from the playback state
     * together with the player state.
     */
    private void updateControls(int playbackState) {
        PlayerState proxy = getPlayerState();
        btnPlayPauseStop.setEnabled(PlayerUtils.isPlayPauseEnabled(playbackState, proxy));
        btnPlayPauseStop.setText(PlayerUtils.getPlayPauseText(playbackState, proxy));

        // In limited config, or when the mode flag is on, the favorite button is hidden; otherwise
        // the controller refreshes it. Nothing here makes the button visible again once hidden.
        if (AppConfig.isLimited() || AppModeFlags.isEnabled()) {
            btnFavorite.setVisibility(GONE);
        } else {
            favoriteController.refresh();
        }
    }

    /**
     * Runs the toggle only after the scale-in animation ends, then plays the scale-out on the same
     * button.
     */
    class PlayPauseAnimationListener implements Animation.AnimationListener {

        private PlayPauseAnimationListener() {}

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            PlayerUtils.togglePlayback(getContext(), playerModel, getPlayerState());
            final Animation scaleNormalAnimation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.scale_out);
            btnPlayPauseStop.startAnimation(scaleNormalAnimation);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Initialized with the other instance fields, before the constructor body runs, so it exists
     * by the time registerListeners adds it.
     */
    private Runnable updateRunnable = new ProgressUpdateRunnable(this);

    /**
     * Fetched from the dependency manager on every call instead of being cached in a field.
     */
    public PlayerState getPlayerState() {
        return DependenciesManager.get().getPlayerState();
    }

    /**
     * Hides the bar when the player closes and ignores opening; the bar shows again only through
     * updateView on a later player update.
     */
    class HidePlayerListener implements PlayerEventListener {

        private HidePlayerListener() {}

        @Override
        public void onPlayerClosed() {
            setVisibility(GONE);
        }

        @Override
        public void onPlayerOpened() {

        }
    }
}
