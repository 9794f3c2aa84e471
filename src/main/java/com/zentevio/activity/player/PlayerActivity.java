/*
 * Runs the standard full-screen player, not in radio mode, offering the default player modes.
 * onCreate records the latest instance in a static weak reference and joins the speaker sequencer
 * with the application and the shared player. It then tracks a now-playing screen view, builds the
 * views and sleep timer, adds the player listener, and creates the favorite controller for the
 * full-player screen. finishActive finishes that instance if it is still alive.
 */
package com.zentevio.activity.player;

import android.os.Bundle;

import com.zentevio.R;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import common.FavoriteController;
import com.zentevio.reporting.event.screen.Screen;
import common.PlayerLauncher;
import common.PlayerMode;
import com.zentevio.reporting.events.ScreenEvent;

public class PlayerActivity extends PlayerBaseActivity {
    /**
     * Protected, so code in this package and subclasses can read it; onDestroy clears it only
     * while it still refers to the instance being destroyed.
     */
    protected static WeakReference<PlayerActivity> activityRef;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayerLauncher.onPlayerCreated();
        activityRef = new WeakReference<PlayerActivity>(this);
        // the speakers' button that this screen holds lists the speakers that the SDK's controller finds
        com.zentevio.player.allplay.SpeakersSequencer.join((com.zentevio.RhapsodyApplication) getApplication(),
                com.zentevio.util.dependencies.DependenciesManager.get().getPlayer());

        getTracker().track(ScreenEvent.VIEW_NOW_PLAYING_SCREEN);

        setUpViews();
        setupSleepTimer();

        getPlayer().addListener(playerListener);

        favoriteController = new FavoriteController(this, btnFavorite, getPlayer(), getTracker(), Screen.FULL_PLAYER);
    }

    @Override
    protected int getToolbarId() {
        return R.layout.activity_player;
    }

    @Override
    protected boolean isRadioMode() {
        return false;
    }

    @Override
    public void onDestroy() {
        if (activityRef != null && activityRef.get() == this) {
            activityRef.clear();
            activityRef = null;
        }
        super.onDestroy();
    }

    public static void finishActive() {
        if (activityRef != null) {
            PlayerActivity activity = activityRef.get();
            if (activity != null) {
                activity.finish();
                activityRef.clear();
            }
            activityRef = null;
        }
    }

    @Override
    protected List<PlayerMode> getPlayerModes() {
        // The default modes array is wrapped as a fixed-size list.
        return Arrays.asList(PlayerMode.defaultModes());
    }
}
