/*
 * Runs the full-screen player in car mode, in radio mode with the options menu, navigation, repeat
 * and overflow turned off. Previous and next fade to low opacity a few seconds after their last
 * use. They return to full opacity when pressed or when the screen resumes. A more-like-this tap
 * sets a flag that blocks play/pause and rewrites playback states until loading settles. A static
 * weak reference to the latest instance lets finishActive close it without keeping it alive.
 */
package com.zentevio.activity.player;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.zentevio.R;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

import common.AppConfig;
import common.Analytics;
import common.CarWakeReceiver;
import common.FavoriteController;
import common.AppModeFlags;
import common.HideControlsTask;
import common.MoreLikeThisLoader;
import common.PlayerLauncher;
import common.PlayerMode;
import common.PlayerUiHelper;
import com.zentevio.reporting.event.screen.Screen;
import common.TrackingEvent;

public class CarModePlayerActivity extends PlayerBaseActivity {
    /**
     * onDestroy clears this only while it still points at the destroyed instance, so an older
     * screen finishing cannot drop a newer one.
     */
    private static WeakReference<CarModePlayerActivity> instance;
    @Bind(R.id.player_channel) protected TextView playbackContainerTitle;
    @Bind(R.id.button_more_like_this) protected Button buttonPlayMoreLikeThis;
    @Bind(R.id.offline_bar) protected TextView offlineBar;
    @Bind(R.id.rew_button) protected View playerPrevious;
    @Bind(R.id.ff_button) protected View playerNext;
    private Timer hideTimer;
    /**
     * Stays true from a more-like-this tap until the player reports state 2 or 3. While it is set,
     * canPlayPause returns false.
     */
    private boolean moreLikeThisActive;
    private BroadcastReceiver receiver;

    /**
     * Static entry point that lets a helper object dim the controls; it forwards to the private
     * dimControls.
     */
    public static void dimControlsFor(CarModePlayerActivity activity) {
        activity.dimControls();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayerLauncher.onPlayerCreated();
        instance = new WeakReference<CarModePlayerActivity>(this);
        setUpViews();
        setupSleepTimer();

        getPlayer().addListener(playerListener);

        favoriteController = new FavoriteController(this, btnFavorite, getPlayer(), getTracker(), Screen.FULL_PLAYER);
        moreLikeThisActive = false;
    }

    @Override
    public boolean isPlayerEnabled() {
        return false;
    }

    @Override
    protected boolean isRadioMode() {
        return true;
    }

    @Override
    public void onPlayerUpdate() {
        super.onPlayerUpdate();
        updateShuffleButton();
    }

    private void updateShuffleButton() {
        // This only ever disables the button; nothing here re-enables it.
        if (getPlayer().isShuffleLocked()) {
            btnShuffle.setEnabled(false);
        }
    }

    @OnClick(R.id.btn_exit)
    public void exit() {
        finish();
    }

    @Override
    protected boolean canPlayPause(int state) {
        return !moreLikeThisActive && super.canPlayPause(state);
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (moreLikeThisActive) {
            // Example: after a tap, state 4 is passed up as 2 and the flag stays set; a following
            // state 3 clears the flag and is passed up unchanged.
            switch (state) {
                case 1:
                case 4:
                    // Report state 2 while similar tracks are loading
                    super.onPlaybackStateChanged(2);
                    break;
                case 2:
                case 3:
                    // Loading finished, re-enable play/pause handling
                    moreLikeThisActive = false;
                    super.onPlaybackStateChanged(state);
                    break;
                default:
                    super.onPlaybackStateChanged(state);
            }
        } else {
            super.onPlaybackStateChanged(state);
        }
    }

    @OnClick(R.id.button_more_like_this)
    public void playMoreLikeThis() {
        Analytics.log(new common.TrackingEvent(Screen.CAR_PLAYER, "playMoreLikeThis"));
        // The flag is set before the loader starts, so state changes caused by the load are
        // already rewritten.
        moreLikeThisActive = true;
        new MoreLikeThisLoader(this).load();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        btnOverflow.setVisibility(View.GONE);
        btnRepeat.setVisibility(View.GONE);

        // These taps, and the content container's below, all reach this activity's onClick, where
        // next and previous also restart the fade timer.
        playerPrevious.setOnClickListener(this);
        playerNext.setOnClickListener(this);
        btnFavorite.setOnClickListener(this);
        btnShuffle.setOnClickListener(this);
        artistNameView.setOnClickListener(null);
        trackTitleView.setOnClickListener(null);
        artistNameView.setVisibility(View.VISIBLE);
        trackTitleView.setVisibility(View.VISIBLE);
        playbackContainerTitle.setVisibility(View.VISIBLE);
        playbackContainerTitle.setOnClickListener(null);

        View mainBody = findViewById(R.id.player2_main_body);
        View container = findViewById(R.id.player_edge_gap_container);
        mainBody.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
        findViewById(R.id.player_content_container).setOnClickListener(this);
        // Offline, favorite becomes INVISIBLE and keeps its place in the layout, while
        // more-like-this is removed entirely.
        if (AppConfig.isOffline()) {
            buttonPlayMoreLikeThis.setVisibility(View.GONE);
            btnFavorite.setVisibility(View.INVISIBLE);
            offlineBar.setVisibility(View.VISIBLE);
        }

        getContentLayout().hideNavigation();

        getSupportActionBar().hide();
    }

    @Override
    protected void setupUpsell() {
        // No upsell in car mode
    }

    @Override
    public void setPlaybackContainer(String station, String info) {
        // The info argument is ignored, and a null station keeps the previous title.
        if (null == station) {
            return;
        }
        playbackContainerTitle.setText(station);
    }

    private void showControls() {
        playerPrevious.animate().alpha(1.0f).start();
        playerNext.animate().alpha(1.0f).start();
        // A cancelled java.util.Timer cannot schedule again, so each call cancels the pending dim
        // and builds a new Timer.
        if (hideTimer != null) {
            hideTimer.cancel();
        }

        hideTimer = new Timer();
        // Example: pressing next at 0s and again at 2s cancels the first timer, so the buttons dim
        // at 5s instead of 3s.
        hideTimer.schedule(new HideControlsTask(this), 3000);
    }

    private void dimControls() {
        playerPrevious.animate().alpha(0.3f).start();
        playerNext.animate().alpha(0.3f).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance != null && instance.get() == this) {
            instance.clear();
            instance = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ff_button:
            case R.id.rew_button:
                showControls();
                super.onClick(v);
                break;
            case R.id.btn_favorite_active:
                // The active-favorite button only removes the favorite and never reaches the base
                // handler.
                favoriteController.setFavorite(false);
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    protected int getToolbarId() {
        return R.layout.activity_car_mode_player;
    }

    @Override
    public void updateSleepTimer() {
        PlayerUiHelper.updateSleepTimer(this, playbackController, getPlayer());
    }

    @Override
    protected void onPause() {
        AppModeFlags.unregister(this, receiver);
        // onResume always runs showControls before a pause, so the timer exists here; cancelling
        // it stops a dim from firing after the screen leaves the foreground.
        hideTimer.cancel();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerWakeReceiver();
        showControls();
        updateShuffleButton();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    private void registerWakeReceiver() {
        receiver = AppModeFlags.register(this, new CarWakeReceiver(this));
    }

    public static void finishActive() {
        // Finishes the tracked instance if it is still alive, and drops the static reference even
        // when it was already collected.
        if (instance != null) {
            CarModePlayerActivity activity = instance.get();

            if (activity != null) {
                activity.finish();
                instance.clear();
            }

            instance = null;
        }
    }

    @Override
    protected List<PlayerMode> getPlayerModes() {
        return Arrays.asList(PlayerMode.CAR);
    }
}
