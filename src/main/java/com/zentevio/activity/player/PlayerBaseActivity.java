/*
 * Drives a full-screen player screen. It shows the current track's title, artist, container label,
 * album-art pager, seek bar and transport buttons, and turns clicks, page swipes and seek-bar
 * drags into calls on the playback controller. setUpViews has to run first: it applies the layout,
 * binds the views, attaches this activity as the click listener and sets up the pager, upsell and
 * seek bar. After that, playback callbacks and onResume funnel into refreshUi and the update
 * methods, which reread state from the controller instead of caching it. The inner pager adapter
 * snapshots the previous, current and next tracks, and it is replaced when that trio changes.
 */
package com.zentevio.activity.player;

import android.content.Intent;
import androidx.core.view.MenuItemCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.zentevio.R;
import com.zentevio.activity.ArtistActivity;
import com.zentevio.activity.BaseActivity;
import com.zentevio.activity.RadioTunerActivity;
import com.zentevio.fragment.SleepTimerDialogFragment;
import com.zentevio.fragment.dialog.RhapsodyDialogFragment;
import com.zentevio.playlist.add.AddToPlaylistFragment;
import com.zentevio.playlist.add.AddToPlaylistParams;
import com.zentevio.ibex.PlayerImageView;
import com.zentevio.player.ui.PlayerRootLayout;
import com.zentevio.player.ui.TrackTimeView;
import com.zentevio.share.RhapsodyShareProvider;
import com.zentevio.upsell.ui.PlayerUpsellView;
import com.zentevio.view.RhapsodyTextView;

import java.util.List;

import androidx.annotation.NonNull;

import com.torraria.player.player_v2.model.PlayerTrack;
import player.PlayerEventListener;

import common.Analytics;
import common.AppConfig;
import com.zentevio.util.dependencies.DependenciesManager;
import common.ArtistOverrides;
import common.ButtonClickListener;
import common.ButtonLongClickListener;
import common.ClickEvent;
import common.ClickableListItem;
import common.ContentFilter;
import com.zentevio.content.ContentItem;
import common.ContentManager;
import com.zentevio.util.Logger;
import com.zentevio.util.PlaybackUtils;
import common.DeviceChecks;
import common.EventFactory;
import common.FavoriteController;
import common.FeatureFlags;
import com.zentevio.player.playcontext.PlayContext;
import common.ImageCallback;
import common.LayoutChangeListener;
import common.LikeCallback;
import common.OptionsMenu;
import common.PlaybackController;
import common.PlaybackControllerImpl;
import common.PlaybackHelper;
import common.PlaybackState;
import common.PlayerMode;
import common.RadioSource;
import common.RatingCallback;
import common.RatingType;
import com.zentevio.reporting.events.ScreenEvent;
import com.zentevio.reporting.event.screen.Screen;
import common.ScreenType;
import common.ScreenUtils;
import common.ShareDialog;
import common.TrackActions;
import com.zentevio.content.Track;
import common.UpdateTask;
import common.UpsellClickListener;
import common.ViewEvent;

public abstract class PlayerBaseActivity extends BaseActivity
        implements View.OnClickListener, PlaybackHelper.Listener {

    protected static final String tag = Logger.getTag();
    /**
     * Every bound field is null until setUpViews calls ButterKnife.bind. Apart from
     * updateAlbumArtPager, which checks the pager, the update methods dereference these fields
     * without a check and so must not run earlier.
     */
    @Bind(R.id.album_art_viewpager) protected ViewPager cAlbumArtViewPager;
    @Bind(R.id.full_player_root) protected PlayerRootLayout rootView;
    @Bind(R.id.player_service) protected TrackTimeView trackTimeContainer;
    @Bind(R.id.track_title) protected TextView trackTitleView;
    @Bind(R.id.artist_name) protected TextView artistNameView;
    @Bind(R.id.playback_container) protected TextView playbackContainerView;
    @Bind(R.id.play_pause) protected TextView btnPlayPause;
    @Bind(R.id.previous) protected TextView btnPrevious;
    @Bind(R.id.next) protected TextView btnNext;
    @Bind(R.id.favorite) protected RhapsodyTextView btnFavorite;
    @Bind(R.id.bt_overflow) protected TextView btnOverflow;
    @Bind(R.id.shuffle) protected RhapsodyTextView btnShuffle;
    @Bind(R.id.repeat) protected RhapsodyTextView btnRepeat;
    @Bind(R.id.bt_thumbsup) protected RhapsodyTextView btnThumbsUp;
    @Bind(R.id.bt_thumbsdown) protected RhapsodyTextView btnThumbsDown;
    @Bind(R.id.seek_bar) protected SeekBar trackSeekBar;
    @Bind(R.id.play_pause_loading) protected ProgressBar trackLoadingProgressBar;
    /**
     * These padding values are in pixels. updatePlayPause uses them to nudge the play/pause glyph
     * sideways while the pause label is showing.
     */
    @BindDimen(R.dimen.player_play_pause_padding) protected int paddingPlayPause;
    @BindDimen(R.dimen.player_play_pause_padding_offset) protected int paddingPlayPauseOffset;
    @BindDimen(R.dimen.player_album_art_scroll_offset) public int albumArtHeightOffset;

    /**
     * Created only by setupSleepTimer. onDestroy unregisters it only when it is non-null, so a
     * screen that never sets up the sleep timer is handled.
     */
    protected PlaybackHelper playbackHelper;
    /**
     * Not assigned in this class. Both updateFavorite and a favorite click call it, so a subclass
     * must set it before refreshUi first runs.
     */
    protected FavoriteController favoriteController;
    /**
     * updateThumbsUp compares this against the controller's current track to decide whether the
     * like button shows as already used.
     */
    public Track currentTrack;
    /**
     * This instance serves playback state, elapsed time, seeking and cancelling loading. Track,
     * source and queue queries go through getPlaybackController() instead.
     */
    protected PlaybackController playbackController = new PlaybackControllerImpl();

    /**
     * These two listeners are shared by every album-art page that the adapter creates.
     */
    private View.OnClickListener buttonClickListener = new ButtonClickListener(this);
    private View.OnLongClickListener buttonLongClickListener = new ButtonLongClickListener(this);
    /**
     * onDestroy removes this from the controller's listeners.
     */
    protected Runnable updateTask = new UpdateTask(this);
    /**
     * Kept so that onResume can remove the previous listener before adding a new one. Otherwise
     * each resume would add another listener to the album-art layout.
     */
    private LayoutChangeListener albumArtLayoutListener;

    /** Rebuilds the album art pages when the tracks around the current one change. */
    protected final PlayerEventListener playerListener = new PlayerEventListener() {
        @Override
        public void onPlayerTracksChanged(@NonNull List<PlayerTrack> tracks) {
            // Nothing is rebuilt when the event arrives with the same three neighbouring tracks,
            // because updateAlbumArtPager compares ids against the adapter's snapshot.
            updateAlbumArtPager();
        }
    };

    /** The modes the screen plays in. */
    protected abstract List<PlayerMode> getPlayerModes();

    public boolean isPlayerEnabled() {
        return true;
    }

    /**
     * Each constant builds one ScreenEvent for the full-player screen from its label. onClick,
     * openContainer and the tune menu item send it through Analytics.track.
     */
    public enum TrackingEvent {
        RETURN_TO_CONTAINER("returnToContainer"),
        PLUS_MENU("plusMenu"),
        SHUFFLE("shuffle"),
        REPEAT("repeat"),
        RADIO_TUNE("radioTune"),
        RADIO_THUMBS_UP("radioThumbsUp"),
        RADIO_THUMBS_DOWN("radioThumbsDown");

        public final ScreenEvent event;

        TrackingEvent(String label) {
            event = new ScreenEvent(Screen.FULL_PLAYER, label);
        }
    }

    /**
     * The view event is logged on every call, so every refreshUi logs one thumbs-down view.
     */
    protected void updateThumbsDown() {
        getTracker().logView(ViewEvent.PLAYER_THUMBS_DOWN, btnThumbsDown);

        // Only let them thumbs down a song if there is a song to play next.
        btnThumbsDown.setEnabled(hasNextTrack());
    }

    /**
     * If currentTrack equals the controller's current track, the button ends up activated and
     * disabled, so it can't be pressed again for that track. In every other case, including a null
     * currentTrack, it ends up enabled and not activated.
     */
    protected void updateThumbsUp() {
        getTracker().logView(ViewEvent.PLAYER_THUMBS_UP, btnThumbsUp);
        btnThumbsUp.setEnabled(true);
        if (currentTrack == null) {
            btnThumbsUp.setActivated(false);
        } else {
            if (currentTrack.equals(getPlaybackController().getCurrentTrack())) {
                btnThumbsUp.setActivated(true);
                btnThumbsUp.setEnabled(false);
            } else {
                btnThumbsUp.setActivated(false);
            }
        }
    }

    /**
     * On the free tier the favorite button is only disabled; the controller is not refreshed.
     */
    protected void updateFavorite() {
        if (!AppConfig.isFreeTier()) {
            favoriteController.refresh();
        } else {
            btnFavorite.setEnabled(false);
        }
    }

    /**
     * Besides shuffle and repeat, this also refreshes next, previous and play/pause. It runs after
     * queue changes and after shuffle or repeat clicks.
     */
    protected void updateShuffleRepeat() {
        btnNext.setEnabled(hasNextTrack());
        btnShuffle.setActivated(DeviceChecks.isShuffleEnabled(this));
        btnRepeat.setActivated(DeviceChecks.isRepeatEnabled(this));
        btnRepeat.setText(PlaybackUtils.getRepeatLabel(this));

        updatePlayPause(playbackController.getPlaybackState(this));

        final long elapsedTime = playbackController.getElapsedTime(this);
        // When less than 4000 ms have elapsed, previous is enabled only if a previous track
        // exists. Later it is disabled for radio playback when the radio feature is on, and
        // enabled otherwise. For example, at 2500 ms with no previous track it is disabled; at
        // 10000 ms in a non-radio queue it is enabled.
        if (elapsedTime < 4 * 1000) { // 4 seconds.
            btnPrevious.setEnabled(hasPreviousTrack());
        } else if (FeatureFlags.getInstance().isRadioEnabled(this)
            && getPlaybackController().isRadio()) {
            btnPrevious.setEnabled(false);
        } else {
            btnPrevious.setEnabled(true);
        }
    }

    protected void updatePlaybackContainer() {
        playbackContainerView.setClickable(false);

        // The free tier always takes the radio path. Otherwise the source id is treated as an
        // image key. A null id clears both the text and the tag to "". An id that differs from the
        // view's tag clears the text and starts an image load. An id equal to the tag leaves
        // everything as it is, which avoids reloading.
        if (AppConfig.isFreeTier()) {
            updatePlaybackContainerForRadio();
        } else {
            final String albumArtUrl = getPlaybackController().getSourceId();
            if (albumArtUrl == null) {
                setPlaybackContainer("", "");
            } else if (!albumArtUrl.equals(playbackContainerView.getTag())) {
                setPlaybackContainer("", null);
                loadPlaybackImage(albumArtUrl);
            }
        }
    }

    /**
     * The current source must be a RadioSource, otherwise the cast throws ClassCastException. The
     * seed is stored as the tag, and the label is the seed title formatted for its seed type.
     */
    protected void updatePlaybackContainerForRadio() {
        String sourceId = ((RadioSource) getPlaybackController().getSource()).getSeed();
        setPlaybackContainer(RadioTunerActivity.formatSeedTitle(this, sourceId,
                ((RadioSource) getPlaybackController().getSource()).getSeedType()), sourceId);
    }

    /**
     * A null argument leaves that part of the view untouched, while "" clears it. Callers pass
     * null to keep the current tag.
     */
    public void setPlaybackContainer(String container, String sourceId) {
        if (null != container) {
            playbackContainerView.setText(container);
        }
        if (null != sourceId) {
            playbackContainerView.setTag(sourceId);
        }
    }

    /**
     * Requests the content for this single id. ImageCallback, built with this activity, receives
     * the result.
     */
    protected void loadPlaybackImage(String sourceId) {
        ContentManager.getInstance().load(this,
                new String[]{sourceId}, new ImageCallback(this));
    }

    protected void updateAlbumArtPager() {
        if (cAlbumArtViewPager == null) {
            return;
        }

        // Recreate the adapter when the surrounding tracks have changed.
        final AlbumArtAdapter a = getAlbumArtAdapter();
        // A missing adapter also triggers setup, which covers the first call from setupViewPager.
        if (a == null || a.hasTrackChanged()) {
            setupAlbumArtAdapter();
        }
    }

    /**
     * The second updateItems call runs once the new adapter is attached. That way setCurrentItem
     * positions the pager on this adapter's current page.
     */
    protected void setupAlbumArtAdapter() {
        AlbumArtAdapter adapter = new AlbumArtAdapter();
        cAlbumArtViewPager.setAdapter(adapter);
        getAlbumArtAdapter().updateItems();
    }

    public void showTrackMenu() {
        final Track track = getPlaybackController().getCurrentTrack();
        // A track without a rating id gets no menu at all.
        if (track == null || track.getRatingId() == null) {
            // do not show a context menu
            return;
        }

        showTrackOptions(track);
    }

    private void showTrackOptions(final Track track) {
        // Here "radio" means that there is no source id, and "freeTier" means that the radio
        // feature flag is off. A subscriber in that combination gets the share dialog instead of
        // the action list.
        boolean radio = (getPlaybackController().getSourceId() == null);
        boolean freeTier = !FeatureFlags.getInstance().isRadioEnabled(this);
        if (AppConfig.isSubscriber() && radio && freeTier) {
            showShareDialog(track);
        } else {
            final boolean isStreamable = ContentFilter.isAllowed(track.getId());
            // Streamability is passed as 1 when ContentFilter allows the track and as -1
            // otherwise. Subscriber status comes from AppConfig. The remaining positional values
            // are fixed for this screen.
            List<ClickableListItem> cList = TrackActions.getActions(
                this,
                track,
                0,
                null,
                null,
                null,
                getPlaybackController().getSourceId(),
                false,
                false,
                isStreamable ? 1 : -1,
                AppConfig.isSubscriber(),
                null,
                -1,
                true,
                false,
                false,
                false,
                false
            );
            OptionsMenu.show(this, track.getTitle(), cList);
        }
    }

    private void showShareDialog(Track track) {
        // The dialog receives the player root's current background drawable.
        new ShareDialog(this, rootView.getBackground(), track)
            .show();
    }

    protected void disableSeekBar() {
        trackSeekBar.setEnabled(false);
    }

    protected void updateSeekBar() {
        final Track track = getPlaybackController().getCurrentTrack();
        final int duration = PlaybackUtils.getDuration(this, playbackController, track);
        // The max is set before updateProgress runs so that the new position isn't clamped to the
        // previous track's duration.
        trackSeekBar.setMax(duration);
        trackTimeContainer.setTrackDuration(PlaybackUtils.formatTime(this, duration));

        // The bar is enabled only outside radio mode, with a non-radio source and playback state 3
        // or 4. This method never disables it; disabling happens in onPlayerUpdate and
        // setupSeekBarListener.
        boolean validPlayState = (!isRadioMode() && !getPlaybackController().isRadio()
                && (playbackController.getPlaybackState(this) == 3
                || playbackController.getPlaybackState(this) == 4));
        if (validPlayState) {
            trackSeekBar.setEnabled(true);
        }
        updateProgress(track);
    }

    /**
     * Writes the same position to the bar and to the time label. The bar's change listener then
     * formats it again.
     */
    public void updateProgress(final Track track) {
        int position = PlaybackUtils.getPosition(this, playbackController, track);
        trackSeekBar.setProgress(position);
        trackTimeContainer.setTrackCurrentTime(PlaybackUtils.formatTime(this, position));
    }

    /**
     * Dispatches on the view id. Shuffle and repeat refresh their buttons right after toggling so
     * the new mode shows at once. Analytics is sent after each action, and a tap on the loading
     * spinner cancels loading.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.artist_name) {
            openArtist();
        } else if (id == R.id.playback_container) {
            openContainer();
        } else if (id == R.id.bt_overflow) {
            showTrackMenu();
            Analytics.track(TrackingEvent.PLUS_MENU.event);
        } else if (id == R.id.next) {
            getPlaybackController().skipNext(true);
        } else if (id == R.id.previous) {
            getPlaybackController().skipPrevious(true);
        } else if (id == R.id.play_pause) {
            togglePlayback();
        } else if (id == R.id.shuffle) {
            PlaybackUtils.toggleShuffle(this,
                    getPlaybackController());
            updateShuffleRepeat();
            Analytics.track(TrackingEvent.SHUFFLE.event);
        } else if (id == R.id.repeat) {
            PlaybackUtils.toggleRepeat(this,
                    getPlaybackController());
            getTracker().logView(ViewEvent.PLAYER_REPEAT, btnRepeat);
            getTracker().logClick(ClickEvent.PLAYER_REPEAT_PRESSED);
            updateShuffleRepeat();
            Analytics.track(TrackingEvent.REPEAT.event);
        } else if (id == R.id.favorite) {
            favoriteController.toggle();
        } else if (id == R.id.bt_thumbsup) {
            onThumbsUpClick();
            Analytics.track(TrackingEvent.RADIO_THUMBS_UP.event);
        } else if (id == R.id.bt_thumbsdown) {
            onThumbsDownClick();
            Analytics.track(TrackingEvent.RADIO_THUMBS_DOWN.event);
        } else if (id == R.id.play_pause_loading) {
            playbackController.cancelLoading(this);
        }
    }

    protected void togglePlayback() {
        PlaybackUtils.togglePlayback(this, playbackController, getPlaybackController());
    }

    /**
     * The free tier never opens the artist screen. With no current track nothing happens.
     */
    protected void openArtist() {
        if (AppConfig.isFreeTier()) {
            return;
        }
        Track track = getPlaybackController().getCurrentTrack();
        if (track != null) {
            Intent intent = new Intent(this, ArtistActivity.class);
            ArtistActivity.putArtistExtras(intent,
                    track.getArtistId(), track.getArtistName(), false, false, null);
            startActivity(intent);
        }
    }

    /**
     * If no track was playing, the skip still happens but no rating is sent.
     */
    protected void onThumbsDownClick() {
        getTracker().logClick(ClickEvent.PLAYER_THUMBS_DOWN_PRESSED);
        // The disliked track is the one playing before the skip (the app's player skips at once).
        Track track = getPlaybackController().getCurrentTrack();
        getPlaybackController().skipNext(true);
        if (track == null) {
            return;
        }

        ContentManager.getInstance().rate(
                track.getRatingId(), getPlaybackController().getSourceId(),
                RatingType.DISLIKE, new RatingCallback(this));
    }

    /**
     * The button is activated before the rating request completes. LikeCallback is given the track
     * that was rated.
     */
    protected void onThumbsUpClick() {
        getTracker().logClick(ClickEvent.PLAYER_THUMBS_UP_PRESSED);
        Track track = getPlaybackController().getCurrentTrack();
        if (track == null) {
            return;
        }
        btnThumbsUp.setActivated(true);
        ContentManager.getInstance().rate(
                track.getRatingId(), getPlaybackController().getSourceId(),
                RatingType.LIKE, new LikeCallback(this, track));
    }

    /**
     * Without a play context nothing happens, not even analytics. A context that yields no intent
     * still records the return-to-container event.
     */
    protected void openContainer() {
        PlayContext filterSpec = getPlaybackController().getFilterSpec();
        if (filterSpec == null) {
            return;
        }

        Intent intent = filterSpec.getPlayContextActivityIntent(this);
        if (intent != null) {
            // Marks the launched screen as opened from the player.
            intent.putExtra("com.prirara.activity.PlayerActivity.EXTRA_LAUNCHED_FROM_PLAYER", true);
            startActivity(intent);
        }
        Analytics.track(TrackingEvent.RETURN_TO_CONTAINER.event);
    }

    protected abstract boolean isRadioMode();

    /**
     * Returns null when no adapter is set, which updateAlbumArtPager treats as needing setup. Any
     * other adapter type makes the cast throw.
     */
    protected AlbumArtAdapter getAlbumArtAdapter() {
        return (AlbumArtAdapter) cAlbumArtViewPager.getAdapter();
    }

    protected boolean hasNextTrack() {
        return getPlaybackController().getNextTrack() != null;
    }

    protected boolean hasPreviousTrack() {
        return getPlaybackController().getPreviousTrack() != null;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // Refreshes the seek bar first; its enabled state depends on the same playback state.
        updateSeekBar();
        updatePlayPause(state);
    }

    /**
     * Determines whether the Play/Pause button should be enabled.
     *
     * @param state the current playback state
     * @return true if the Play/Pause button should be enabled.
     */
    protected boolean canPlayPause(int state) {
        return PlaybackUtils.isPlayPauseEnabled(state, getPlaybackController());
    }

    /**
     * The padding is picked by comparing the label now on the button with the pause string. For
     * pause, the left padding grows and the right padding shrinks by the offset, so the total
     * width stays the same. With padding 20 and offset 4, pause gives 24, 20, 16, 20; any other
     * label gives 20 on every side.
     */
    protected void updatePlayPause(int state) {
        PlaybackUtils.updatePlayPauseView(state, btnPlayPause, trackLoadingProgressBar);
        btnPlayPause.setEnabled(canPlayPause(state));
        btnPlayPause.setText(PlaybackUtils.getPlayPauseLabel(state, getPlaybackController()));

        if (btnPlayPause.getText().equals(getString(PlaybackUtils.PAUSE_STRING_RES))) {
            btnPlayPause.setPadding(
                paddingPlayPause + paddingPlayPauseOffset,
                paddingPlayPause,
                paddingPlayPause - paddingPlayPauseOffset,
                paddingPlayPause
            );
        } else {
            btnPlayPause.setPadding(
                paddingPlayPause,
                paddingPlayPause,
                paddingPlayPause,
                paddingPlayPause
            );
        }
    }

    /**
     * The seek bar is disabled first. Inside refreshUi, updateSeekBar re-enables it only for state
     * 3 or 4, so in any other state it stays disabled.
     */
    @Override
    public void onPlayerUpdate() {
        disableSeekBar();
        refreshUi();
    }

    @Override
    public void onQueueChanged() {
        updateShuffleRepeat();
    }

    @Override
    public void onProgressUpdate() {
        updateSeekBar();
    }

    @Override
    public boolean isSeekEnabled() {
        return true;
    }

    @Override
    protected boolean shouldShowActionBar() {
        return false;
    }

    /** The full player shows what the mini player would. */
    @Override
    protected boolean shouldNotShowMiniPlayer() {
        return true;
    }

    protected void initToolbar() {
        getToolbarHelper().setup(getToolbarId());
    }

    protected abstract int getToolbarId();

    /** Sets up the screen's own views once its layout is applied, before they are bound (a subclass overrides it). */
    protected void initViews() {
    }

    /**
     * The order matters. The toolbar must exist before getSupportActionBar. The layout and
     * initViews must run before ButterKnife.bind so that the ids can be found. bind must come
     * before any field is used. The time label starts hidden until the seek bar is touched.
     */
    protected void setUpViews() {
        initToolbar();
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getLayoutHelper().apply();
        initViews();
        ButterKnife.bind(this);
        trackTimeContainer.hide();

        artistNameView.setOnClickListener(this);
        playbackContainerView.setOnClickListener(this);
        btnPlayPause.setOnClickListener(this);
        trackLoadingProgressBar.setOnClickListener(this);
        updatePlayPause(playbackController.getPlaybackState(this));
        btnPrevious.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnFavorite.setOnClickListener(this);
        btnOverflow.setOnClickListener(this);
        btnShuffle.setOnClickListener(this);
        btnRepeat.setOnClickListener(this);
        btnThumbsUp.setOnClickListener(this);
        btnThumbsDown.setOnClickListener(this);

        updateButtonVisibility();
        setupViewPager();
        setupUpsell();
        setupSeekBarListener();
    }

    /**
     * This only ever shows buttons and never hides them. On radio without a subscription, the
     * thumbs buttons keep their layout visibility, and shuffle and repeat stay as laid out.
     */
    protected void updateButtonVisibility() {
        if (getPlaybackController().isRadio()) {
            if (AppConfig.isSubscriber()) {
                btnThumbsUp.setVisibility(View.VISIBLE);
                btnThumbsDown.setVisibility(View.VISIBLE);
            }
        } else {
            btnShuffle.setVisibility(View.VISIBLE);
            btnRepeat.setVisibility(View.VISIBLE);
        }
    }

    protected void setupViewPager() {
        // The page listener is attached before the first adapter is built, so settling on the
        // initial page goes through it as well.
        cAlbumArtViewPager.addOnPageChangeListener(new AlbumArtPageListener());
        updateAlbumArtPager();
    }

    /**
     * When the user isn't eligible, the upsell view is left untouched and no screen view is
     * tracked. The title click handler is added only when the upsell flag is on.
     */
    protected void setupUpsell() {
        if (!DependenciesManager.get().getUpsell().isEligible(this)) {
            return;
        }

        Analytics.track(EventFactory.screenView(this, ScreenType.PLAYER));

        PlayerUpsellView view = (PlayerUpsellView) findViewById(R.id.container_player_upsell);
        view.setVisibility(View.VISIBLE);
        view.setup(DependenciesManager.get().getUpsell());

        if (FeatureFlags.getInstance().isUpsellEnabled(this)) {
            view.getTitleView()
                .setOnClickListener(new UpsellClickListener(this, view));
            view.getTitleView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call creates a new helper and registers this activity with it. onDestroy unregisters
     * only the latest one.
     */
    protected void setupSleepTimer() {
        playbackHelper = new PlaybackHelper(this);
        playbackHelper.register(this);
    }

    /** The player's menu: sleep timer, track options, tune, add to playlist, share. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_player, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The superclass result is returned on every path. The lookups assume that the inflated
        // menu contains each of these items.
        final boolean supportImpl = super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.menu_sleep_timer);
        item.setVisible(true);
        if (SleepTimerDialogFragment.isSleepTimerSet()) {
            item.setTitle(R.string.cancel_sleep_timer);
        } else {
            item.setTitle(R.string.set_sleep_timer);
        }
        MenuItem trackMenu = menu.findItem(R.id.menu_player_track_menu);
        trackMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        MenuItem tune = menu.findItem(R.id.menu_player_tune);
        tune.setVisible(isShareVisible(getPlaybackController()));

        // Without a current track, the add-to-playlist and share items are left as inflated.
        final Track track = getPlaybackController().getCurrentTrack();
        if (track == null) {
            return supportImpl;
        }

        // Always show the add-to-playlist action on tablets
        if (ScreenUtils.isTablet(this)) {
            MenuItem addToPlaylist = menu.findItem(R.id.menu_add_to_playlist);
            addToPlaylist.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (addToPlaylist != null) {
                addToPlaylist.setVisible(true);
            }
        }

        if (AppConfig.isSubscriber()) {
            MenuItem share = menu.findItem(R.id.menu_share);
            share.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            share.setVisible(true);
            // The action provider must be a RhapsodyShareProvider. It is given the current track
            // and the current user as the content to share.
            RhapsodyShareProvider shareProvider = (RhapsodyShareProvider) MenuItemCompat.getActionProvider(share);

            shareProvider.setContentToShare(track, DependenciesManager.get().getCurrentUser());
        }

        return supportImpl;
    }

    /**
     * All three must hold: a radio source, a subscriber, and a state that allows sharing.
     */
    protected boolean isShareVisible(PlaybackState state) {
        return state.isRadio() && AppConfig.isSubscriber() && state.isShareAllowed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // openDialog(903) is handled by createDialog below, which shows the sleep timer.
        if (item.getItemId() == R.id.menu_sleep_timer) {
            openDialog(903);
            return true;
        }

        if (item.getItemId() == R.id.menu_add_to_playlist) {
            // This reads the current track's id directly, so a current track must exist when the
            // item is chosen.
            AddToPlaylistFragment.show(new AddToPlaylistParams.AddTrack(getPlaybackController().getCurrentTrack().getId(),
                    getScreenName().eventName));
            return true;
        }

        if (item.getItemId() == R.id.menu_player_tune) {
            Analytics.track(TrackingEvent.RADIO_TUNE.event);
            Intent intent = new Intent(this, RadioTunerActivity.class);
            RadioTunerActivity.putRadioSeed(intent, getPlaybackController().getSourceId());
            startActivity(intent);
            overridePendingTransition(R.anim.slide_up_none, R.anim.none_slide_down);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /** Dialog 903: the sleep timer. */
    @Override
    public RhapsodyDialogFragment createDialog(int id) {
        // The dialog is shown here, before it is returned to the caller. Every other id goes to
        // the superclass.
        if (id == 903) {
            SleepTimerDialogFragment dialog = new SleepTimerDialogFragment();
            dialog.show(getFragmentManager(), "sleepTimer");
            return dialog;
        }
        return super.createDialog(id);
    }

    /**
     * The bar always starts disabled. For radio, no change listener is set, so dragging doesn't
     * seek. Otherwise a single controller handles both touch and change events, so they share its
     * isTracking flag.
     */
    protected void setupSeekBarListener() {
        disableSeekBar();
        if (getPlaybackController().isRadio()) {
            trackSeekBar.setOnSeekBarChangeListener(null);
        } else {
            final SeekBarController s = new SeekBarController();
            trackSeekBar.setOnTouchListener(s);
            trackSeekBar.setOnSeekBarChangeListener(s);
        }
    }

    @Override
    public void onResume() {
        // A fresh album-art adapter is built on every resume, whether or not the tracks changed.
        // refreshUi then runs against it.
        super.onResume();
        // The layout must contain album_art_layout as a FrameLayout, or the cast or the listener
        // calls fail.
        FrameLayout albumArtLayout = (FrameLayout)findViewById(R.id.album_art_layout);
        if (albumArtLayoutListener != null) {
            albumArtLayout.removeOnLayoutChangeListener(albumArtLayoutListener);
        }
        albumArtLayoutListener = new LayoutChangeListener(this, albumArtLayout);
        albumArtLayout.addOnLayoutChangeListener(albumArtLayoutListener);
        setupAlbumArtAdapter();
        refreshUi();
        Analytics.track(Screen.FULL_PLAYER);
    }

    @Override
    public void onDestroy() {
        // Both listeners are removed before super.onDestroy, so no more callbacks reach the views
        // of a destroyed screen.
        getPlaybackController().removeListener(updateTask);
        getPlayer().removeListener(playerListener);
        if (playbackHelper != null) {
            playbackHelper.unregister(this);
        }
        super.onDestroy();
    }

    protected void refreshUi() {
        // The controls are updated before any text. That order also makes updateAlbumArtPager run
        // on every refresh.
        updateSeekBar();
        updateShuffleRepeat();
        updateFavorite();
        updateThumbsUp();
        updateThumbsDown();
        updateAlbumArtPager();

        // A non-radio player with no current item gets cleared labels and returns early, so the
        // options menu isn't invalidated.
        if (!getPlaybackController().isRadio() &&
                getPlaybackController().getCurrentItem() == null) {
            trackTitleView.setText("");
            artistNameView.setText("");
            setPlaybackContainer("", null);
            return;
        }

        final Track track = getPlaybackController().getCurrentTrack();
        if (track != null) {
            trackTitleView.setText(track.getTitle());

            // A non-empty artist override replaces the track's artist name and disables the artist
            // view, so a tap can't open that artist.
            if (!TextUtils.isEmpty(ArtistOverrides.getArtistOverride())) {
                artistNameView.setText(ArtistOverrides.getArtistOverride());
                artistNameView.setEnabled(false);
            } else {
                artistNameView.setText(track.getArtistName());
                artistNameView.setEnabled(true);
            }

            if (getPlaybackController().isRadio()) {
                updatePlaybackContainer();
            } else {
                // In the non-radio case, getFilterSpec() must be non-null here, because its
                // container name is read without a check.
                final String labelForSpec = getPlaybackController().getFilterSpec()
                    .getContainerName(this);
                // When the filter spec has no label, the container text is cleared.
                setPlaybackContainer(labelForSpec == null ? "" : labelForSpec, null);
            }

            // Runs only when a track exists, so that onPrepareOptionsMenu runs again with it.
            invalidateOptionsMenu();
        }
    }

    public void updateSleepTimer() {
        trackTimeContainer.toggleVisibility();
    }

    public class SeekBarController
            implements View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
        /**
         * Records whether beginSeek was accepted, so that the seekTo at the end of the drag can
         * tell the controller.
         */
        private boolean isTracking = false;

        protected SeekBarController() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                trackTimeContainer.show();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                trackTimeContainer.startFade();
            }
            // Returns false so that the SeekBar still handles the touch itself.
            return false;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // This is where we update the TextView with the current progression of the seekBar.
            trackTimeContainer.setTrackCurrentTime(
                PlaybackUtils.formatTime(
                    PlayerBaseActivity.this,
                    progress
                )
            );
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // When seeking isn't allowed, isTracking stays false and no seek is begun.
            if (playbackController.canSeek(PlayerBaseActivity.this)) {
                isTracking = true;
                playbackController.beginSeek(PlayerBaseActivity.this);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // seekTo runs after every drag, even when beginSeek was refused; isTracking passes
            // that outcome along. The flag is then reset for the next drag.
            playbackController.seekTo(PlayerBaseActivity.this, trackSeekBar.getProgress(),
                    isTracking);
            isTracking = false;
        }
    }

    public class AlbumArtPageListener implements ViewPager.OnPageChangeListener {

        protected AlbumArtPageListener() {
        }

        @Override
        public void onPageSelected(int i) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Acts only once scrolling has settled. With currentIndex 1, settling on page 0 skips back
         * and settling on page 2 skips forward. Settling on page 1 only refreshes the screen. With
         * currentIndex 0 there is no page -1, so a back skip can't happen.
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            if (state != ViewPager.SCROLL_STATE_IDLE) {
                return;
            }

            int currentItem = cAlbumArtViewPager.getCurrentItem();
            if (currentItem == getAlbumArtAdapter().currentIndex - 1) {
                getPlaybackController().skipPrevious(false);
                updateAlbumArtPager();
            } else if (currentItem == getAlbumArtAdapter().currentIndex + 1) {
                getPlaybackController().skipNext(true);
                updateAlbumArtPager();
            } else {
                refreshUi();
            }
        }
    }

    /**
     * Shows at most three pages: previous, current and next. The final fields record the
     * neighbours that existed when the adapter was built.
     */
    public class AlbumArtAdapter extends PagerAdapter {
        /**
         * These defaults are overwritten by updateItems in the constructor.
         */
        private int currentIndex = 1;
        private int itemCount = 3;
        private PlayerImageView currentView;
        private PlayerImageView previousView;
        private PlayerImageView nextView;
        private final Track previousTrack;
        private final ContentItem currentTrackData;
        private final Track nextTrack;

        /**
         * updateItems sizes the pages from the controller's neighbours. The three track fields
         * then take the snapshot that hasTrackChanged compares against.
         */
        public AlbumArtAdapter() {
            updateItems();

            this.previousTrack = getPlaybackController().getPreviousTrack();
            this.currentTrackData = getPlaybackController().getCurrentItem();
            this.nextTrack = getPlaybackController().getNextTrack();
        }

        /**
         * A change in any of the three positions, judged by id and treating two nulls as equal,
         * means the adapter must be rebuilt.
         */
        public boolean hasTrackChanged() {
            if (!isSameTrack(previousTrack, getPlaybackController().getPreviousTrack())) {
                return true;
            }
            if (!isSameTrack(currentTrackData, getPlaybackController().getCurrentItem())) {
                return true;
            }
            return !isSameTrack(nextTrack, getPlaybackController().getNextTrack());
        }

        /**
         * Covers all four cases: previous and next give index 1 and count 3; previous only gives 1
         * and 2; next only gives 0 and 2; neither gives 0 and 1. The pager then jumps to
         * currentIndex without animation.
         */
        private void updateItems() {
            final boolean hasPreviousTrack = hasPreviousTrack();
            final boolean hasNextTrack = hasNextTrack();

            if (hasPreviousTrack && hasNextTrack) {
                currentIndex = 1;
                itemCount = 3;
            } else if (hasPreviousTrack && !hasNextTrack) {
                currentIndex = 1;
                itemCount = 2;
            } else if (!hasPreviousTrack && hasNextTrack) {
                currentIndex = 0;
                itemCount = 2;
            } else if (!hasPreviousTrack && !hasNextTrack) {
                currentIndex = 0;
                itemCount = 1;
            }

            notifyDataSetChanged();
            finishUpdate(cAlbumArtViewPager);
            cAlbumArtViewPager.setCurrentItem(currentIndex, false);
        }

        @Override
        public int getCount() {
            return itemCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * The previous and next views are created once and reused. The current view is rebuilt on
         * each call and also receives the player root. Positions outside currentIndex ± 1 return
         * null.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            PlayerImageView view;
            if (position == currentIndex - 1) {
                if (previousView == null) {
                    previousView = new PlayerImageView(PlayerBaseActivity.this);
                    previousView.setContent(previousTrack);
                }
                previousView.setOnLongClickListener(buttonLongClickListener);
                previousView.setOnClickListener(buttonClickListener);
                container.addView(previousView);
                view = previousView;
            } else if (position == currentIndex) {
                currentView = new PlayerImageView(PlayerBaseActivity.this);
                currentView.setContent(currentTrackData, rootView);
                currentView.setOnLongClickListener(buttonLongClickListener);
                currentView.setOnClickListener(buttonClickListener);
                container.addView(currentView);
                view = currentView;
            } else if (position == currentIndex + 1) {
                if (nextView == null) {
                    nextView = new PlayerImageView(PlayerBaseActivity.this);
                    nextView.setContent(nextTrack);
                }
                // A view can only have one parent, and addView throws for a child that is still
                // attached. So a cached next view is first detached from the pager.
                if (nextView.getParent() != null) {
                    destroyItem(cAlbumArtViewPager, position, nextView);
                }
                nextView.setOnLongClickListener(buttonLongClickListener);
                nextView.setOnClickListener(buttonClickListener);

                container.addView(nextView);
                view = nextView;
            } else {
                view = null;
            }

            return view;
        }

        /**
         * The page object is the view itself, which is why isViewFromObject compares by identity.
         */
        @Override
        public void destroyItem(ViewGroup container,
                                int position,
                                Object object) {
            container.removeView((View) object);
        }

        /**
         * A null matches only another null. Otherwise ids are compared with equals, so the first
         * item's id must not be null.
         */
        private boolean isSameTrack(ContentItem one, ContentItem two) {
            if (one == null) {
                return two == null;
            }
            if (two == null) {
                return false;
            }
            return one.getId().equals(two.getId());
        }
    }
}
