/*
 * Shows the live radio station screen: station name, description, artwork, a status line and a
 * play/pause bar. updateViews redraws these on resume, and the static refreshViewsFor forwards to
 * it as well. One receiver instance listens on the app's local broadcaster for player state and
 * globally for track, queue and progress broadcasts. Both registrations are removed in onDestroy.
 * The options menu adds repeat, shuffle, favorite and sleep-timer items whose visibility depends
 * on the current track, login and offline state. A static weak reference lets finishActive close
 * the current screen.
 */
package com.zentevio.activity.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.content.ContentStation;
import com.zentevio.fragment.SleepTimerDialogFragment;
import com.zentevio.ibex.PlayerImageView;
import com.zentevio.player.ui.PlayerRootLayout;
import com.zentevio.upsell.ui.PlayerUpsellView;

import java.lang.ref.WeakReference;
import java.util.List;

import com.zentevio.util.dependencies.DependenciesManager;
import common.Analytics;
import common.BroadcastSender;
import common.ClickableListItem;
import common.LyricsClickListener;
import common.LyricsFeature;
import common.OptionsMenu;
import common.PlayPauseClickListener;
import common.PlaybackController;
import common.PlaybackControllerImpl;
import common.PlayerButtonsClickListener;
import common.PlayerLauncher;
import common.PlayerStateReceiver;
import common.PlayerUiHelper;
import common.StationMenuBuilder;
import common.StatusMessageClickListener;
import com.torraria.player.player_v2.model.PlayerTrack;
import com.zentevio.util.AppSettings;
import o.Placement;
import o.Upsell;
import o.UpsellEvents;
import common.AppConfig;

public class LiveRadioPlayerActivity extends BaseActivity {
    private static WeakReference<LiveRadioPlayerActivity> activityRef;
    private PlaybackController stateHelper;
    /**
     * The same receiver object is registered twice in onCreate, once locally and once globally, so
     * it has to be unregistered from both.
     */
    private BroadcastReceiver playerReceiver = new PlayerStateReceiver(this);

    /**
     * Static entry point that opens the station options menu through publishNowPlaying.
     */
    public static void triggerNowPlaying(LiveRadioPlayerActivity activity) {
        activity.publishNowPlaying();
    }

    /**
     * Gives helper objects access to the private playback controller.
     */
    public static PlaybackController getStateHelper(LiveRadioPlayerActivity activity) {
        return activity.stateHelper;
    }

    public static void refreshViewsFor(LiveRadioPlayerActivity liveRadioPlayerActivity) {
        liveRadioPlayerActivity.updateViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The controller is created before super.onCreate, so it is already set while the base
        // sets up and for every later call.
        stateHelper = new PlaybackControllerImpl();
        super.onCreate(savedInstanceState);
        PlayerLauncher.onPlayerCreated();

        activityRef = new WeakReference<LiveRadioPlayerActivity>(this);

        getContentLayout().setLayout(R.layout.activity_live_radio_player);

        finishSetup();
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.torraria.player.STATE_CHANGE");
        // The state-change action goes to the local broadcaster, while the track, queue and
        // progress actions are registered with the system; both sources reach the same receiver.
        BroadcastSender.from(this).registerReceiver(playerReceiver, filter);

        IntentFilter globalFilter = new IntentFilter();
        globalFilter.addAction("com.prirara.TRACK_CHANGED");
        globalFilter.addAction("com.prirara.QUEUE_CHANGED");
        globalFilter.addAction("com.prirara.UPDATE_PROGRESS_BAR");
        registerReceiver(playerReceiver, globalFilter);

        findViewById(R.id.player_buttons).setOnClickListener(new PlayerButtonsClickListener(this));

        // Lyrics clicks are wired only when the feature is on; updateViews shows or hides the same
        // view on the same check.
        if (LyricsFeature.isEnabled()) {
            findViewById(R.id.player_track_lyrics).setOnClickListener(new LyricsClickListener(this));
        }

        findViewById(R.id.play_pause).setOnClickListener(new PlayPauseClickListener(this));
        findViewById(R.id.status_message).setOnClickListener(new StatusMessageClickListener(this));

        Upsell upsell = DependenciesManager.get().getUpsell();
        // The upsell view is made visible only when the upsell decides to show, and the
        // screen-view event is logged only in that case.
        if (upsell.shouldShow((Context) this)) {
            PlayerUpsellView upsellView = (PlayerUpsellView) findViewById(R.id.upsell_controller);
            upsellView.setVisibility(View.VISIBLE);
            upsellView.setup(upsell);
            Analytics.log(UpsellEvents.forScreenView(this, Placement.PLAYER));
        }
    }

    public boolean isPlayerScreen() {
        return true;
    }

    @Override
    protected boolean shouldNotShowMiniPlayer() {
        return true;
    }

    public static void finishActive() {
        if (activityRef != null) {
            LiveRadioPlayerActivity activity = activityRef.get();
            if (activity != null) {
                activity.finish();
                activityRef.clear();
            }
            activityRef = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /** The screen's own items (repeat, shuffle, favorite, sleep timer) after the base's. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_live_radio_player, menu);
        return true;
    }

    /** Dialog 903: the sleep timer. */
    @Override
    public com.zentevio.fragment.dialog.RhapsodyDialogFragment createDialog(int id) {
        // The dialog is shown here as well as returned, so callers such as the menu handler need
        // not show it; other ids go to the base.
        if (id == 903) {
            SleepTimerDialogFragment dialog = new SleepTimerDialogFragment();
            dialog.show(getFragmentManager(), "sleepTimer");
            return dialog;
        }
        return super.createDialog(id);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean menuOK = super.onPrepareOptionsMenu(menu);
        // Repeat is moved into the overflow in every case; the branch below sets it again for the
        // signed-in case.
        menu.findItem(R.id.menu_repeat).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        PlayerTrack currentTrack = getPlayer().getCurrentTrack();

        // Only with a current track, a signed-in user and online mode is shuffle hidden and
        // add-to-favorites pinned to the action bar.
        if (currentTrack != null && AppSettings.isLoggedIn() && !AppConfig.isOfflineMode()) {
            menu.findItem(R.id.menu_repeat).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            menu.findItem(R.id.menu_shuffle).setVisible(false);
            MenuItem flagItem = menu.findItem(R.id.menu_add_to_favorites);
            flagItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            if (!(flagItem == null)) {
                flagItem.setVisible(true);
            }
        }
        MenuItem menuSleep = menu.findItem(R.id.menu_sleep);
        menuSleep.setVisible(true);
        // Example: with a timer running, the item shows the stop text; otherwise it shows the
        // start text.
        if (SleepTimerDialogFragment.isSleepTimerSet()) {
            menuSleep.setTitle(R.string.menu_sleep_stop);
        } else {
            menuSleep.setTitle(R.string.menu_sleep);
        }

        // The tracker is refreshed under the same three conditions as the favorites item above.
        if (!(currentTrack == null) && AppSettings.isLoggedIn() && !AppConfig.isOfflineMode()) {
            getTracker().refresh();
        }

        // The base's result is returned, so the base decides whether the menu is displayed.
        return menuOK;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch(item.getItemId()) {
            case R.id.menu_sleep:
                // Goes through createDialog, which both shows and returns the sleep-timer dialog.
                createDialog(903);
                return true;
            case R.id.menu_repeat:
                getPlayer().toggleRepeatMode();
                return true;
            case R.id.menu_shuffle:
                getPlayer().toggleShuffleMode();
                return true;
            case R.id.menu_add_to_favorites:
                com.zentevio.util.ContentUtils.addFavorite(getPlayer().getCurrentTrack().trackId);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Both registrations made in onCreate are removed before super.onDestroy runs.
        unregisterReceiver(playerReceiver);
        BroadcastSender.from(this).unregisterReceiver(playerReceiver);

        // Cleared only while it still points to this instance, so an older screen being destroyed
        // cannot drop a newer one.
        if (activityRef != null && activityRef.get() == this) {
            activityRef.clear();
            activityRef = null;
        }

        super.onDestroy();
    }

    private void updateViews() {
        ContentStation station = getPlayer().getCurrentStation();
        // Without a station nothing is updated, and the views keep their previous content.
        if (station == null) {
            return;
        }
        ((TextView) findViewById(R.id.station_name)).setText(station.getName());

        String playlistDescription = PlayerUiHelper.getStationDescription(station);

        ((TextView) findViewById(R.id.station_description)).setText(playlistDescription);
        TextView status = (TextView) findViewById(R.id.status_message);
        View bottomBarView = findViewById(R.id.play_pause);
        // Example: state 2 or an active player shows the play/pause bar and hides the status.
        // State 1 shows the waiting-for-network text, and any other state shows the tap-to-play
        // text; the bar is hidden in both of those cases.
        if (stateHelper.getPlaybackState(this) == 2 || getPlayer().isPlaying()) {
            status.setVisibility(View.GONE);
            bottomBarView.setVisibility(View.VISIBLE);
        }
        else {
            if (stateHelper.getPlaybackState(this) == 1) {
                status.setText(R.string.live_radio_waiting_for_network);
                status.setVisibility(View.VISIBLE);
                bottomBarView.setVisibility(View.GONE);
            } else {
                status.setText(R.string.tap_to_play_button);
                status.setVisibility(View.VISIBLE);
                bottomBarView.setVisibility(View.GONE);
            }
        }

        if (LyricsFeature.isEnabled()) {
            findViewById(R.id.player_track_lyrics).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.player_track_lyrics).setVisibility(View.INVISIBLE);
        }

        findViewById(R.id.player_buttons).setVisibility(View.VISIBLE);

        PlayerImageView playerImageView = (PlayerImageView) findViewById(R.id.player_image);
        playerImageView.setContent(station, (PlayerRootLayout) findViewById(R.id.player_root));
    }

    private void publishNowPlaying() {
        // Does nothing unless the player has a station; the menu is titled with that station's
        // name.
        if (getPlayer().hasStation()) {
            ContentStation station = getPlayer().getCurrentStation();
            List<ClickableListItem> menuEntries = StationMenuBuilder.build(this, station, false);
            OptionsMenu.show(this, station.getName(), menuEntries);
        }
    }
}
