/*
 * Runs the full-screen player in kids mode, a non-radio player with favorite, repeat, shuffle and
 * overflow removed. Taps on artist, station and album art are disabled, and the previous, next and
 * play/pause buttons are enlarged and restyled. onCreate loads an offset dimension, builds the
 * views and sleep timer, and adds the player listener. It then logs a playlist-view event for the
 * kids screen. The wake receiver is registered on each resume and removed on each pause, and a
 * static weak reference lets finishActive close the current instance.
 */
package com.zentevio.activity.player;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.OnClick;

import com.zentevio.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import analytics.AnalyticsEvent;
import common.Analytics;
import common.AppModeFlags;
import common.KidsWakeReceiver;
import common.PlayerLauncher;
import common.PlayerMode;
import common.PlaylistViewEvent;
import com.zentevio.reporting.event.screen.Screen;

public class KidsModePlayerActivity extends PlayerBaseActivity {
    /**
     * Built once with the class and logged again on every onCreate.
     */
    private static final AnalyticsEvent kidsFspEvent = new PlaylistViewEvent(Screen.KIDS_FSP);
    private static WeakReference<KidsModePlayerActivity> activityRef;
    private BroadcastReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayerLauncher.onPlayerCreated();
        // onDestroy clears this only while it still refers to this instance, so destroying an
        // older screen keeps a newer one reachable.
        activityRef = new WeakReference<KidsModePlayerActivity>(this);

        // Loaded before setUpViews, so the base field already holds the dimension while the views
        // are built.
        loadPlayPauseOffset();

        setUpViews();
        setupSleepTimer();

        getPlayer().addListener(playerListener);

        Analytics.log(kidsFspEvent);
    }

    protected void loadPlayPauseOffset() {
        paddingPlayPauseOffset = getResources().getDimensionPixelSize(R.dimen.play_and_pause_input_offset);
    }

    @Override
    protected int getToolbarId() {
        return R.layout.activity_kidsmode_player;
    }

    @Override
    protected void updateFavorite() {

    }

    @Override
    public void showTrackMenu() {

    }

    @Override
    protected boolean isRadioMode() {
        return false;
    }

    @Override
    public boolean isPlayerEnabled() {
        return false;
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();

        hideControls();
        disableClickListeners();
        styleControlButtons();

        getContentLayout().hideNavigation();

        getSupportActionBar().hide();
    }

    private void disableClickListeners() {
        artistNameView.setOnClickListener(null);
        playbackContainerView.setOnClickListener(null);
        cAlbumArtViewPager.setOnClickListener(null);
    }

    private void hideControls() {
        btnFavorite.setVisibility(View.GONE);
        btnRepeat.setVisibility(View.GONE);
        btnShuffle.setVisibility(View.GONE);
        btnOverflow.setVisibility(View.GONE);

        // INVISIBLE keeps the station area's space in the layout, while the buttons set to GONE
        // give theirs up.
        playbackContainerView.setVisibility(View.INVISIBLE);
    }

    private void styleControlButtons() {
        ((LinearLayout) findViewById(R.id.player2_control_bar)).setDividerDrawable(getResources().getDrawable(R.drawable.vertical_divider));
        findViewById(R.id.player2_control_container).setBackgroundResource(R.drawable.kids_player_divider);

        // setTextSize with a bare float uses scaled pixels, so 54 follows the user's font scale.
        btnPrevious.setTextSize(54.0f);
        btnPrevious.setPadding(paddingPlayPause, paddingPlayPause, paddingPlayPause, paddingPlayPause);
        btnPrevious.setBackgroundResource(R.drawable.kids_player_divider);
        btnPrevious.setTextColor(getResources().getColorStateList(R.color.orange_text_color_selector));
        btnPrevious.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        btnNext.setTextSize(54.0f);
        btnNext.setPadding(paddingPlayPause, paddingPlayPause, paddingPlayPause, paddingPlayPause);
        btnNext.setBackgroundResource(R.drawable.kids_player_divider);
        btnNext.setTextColor(getResources().getColorStateList(R.color.orange_text_color_selector));
        btnNext.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        btnPlayPause.setTextSize(54.0f);
        // Play/pause keeps its own padding and layout params; only previous and next get the
        // play/pause padding and wrap-content sizing.
        btnPlayPause.setBackgroundResource(R.drawable.kids_player_divider);
        btnPlayPause.setTextColor(getResources().getColorStateList(R.color.orange_text_color_selector));
    }

    @OnClick(R.id.kids_btn_exit)
    public void exit() {
        finish();
    }

    @Override
    protected void setupUpsell() {
        // No upsell in kids mode
    }

    @Override
    public void onResume() {
        super.onResume();
        registerWakeReceiver();
    }

    @Override
    protected void onPause() {
        // Releases the receiver registered in onResume, keeping the two calls paired on every
        // pause and resume.
        AppModeFlags.unregister(this, receiver);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activityRef != null && activityRef.get() == this) {
            activityRef.clear();
            activityRef = null;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    private void registerWakeReceiver() {
        receiver = AppModeFlags.register(this, new KidsWakeReceiver(this));
    }

    public static void finishActive() {
        if (activityRef != null) {
            KidsModePlayerActivity activity = activityRef.get();
            if (activity != null) {
                activity.finish();
                activityRef.clear();
            }

            activityRef = null;
        }
    }

    @Override
    protected List<PlayerMode> getPlayerModes() {
        // Builds a new mutable list holding only the kids mode on each call.
        List<PlayerMode> list = new ArrayList<PlayerMode>();
        list.add(PlayerMode.KIDS);
        return list;
    }
}
