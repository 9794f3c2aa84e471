/*
 * Checks the live radio screen against the player taken from DependenciesManager. The first test
 * loads a station paused and opens the screen, checks its name, description, menu and status line,
 * then starts playback from the status line and pauses it from the play/pause button. The second
 * test opens the screen with nothing loaded. The controller is kept in a field so the After method
 * can pause, stop and destroy the screen before stopping the player, so every test must set it.
 */
package com.zentevio.activity.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.torraria.player.player_v2.model.PlayerState;
import com.torraria.player.player_v2.model.PlayerTrack;
import com.zentevio.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.player.PlaybackRequest;
import com.zentevio.player.PlayerController;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The live radio player, opened through its own intent (nothing in the app opens it), over the server replacement's
 * live station tes.711 playing on the app's player.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRadioPlayerActivityTest {

    @Rule
    public final StubServerRule server = StubServerRule.signedInAsAdaStreaming();

    /**
     * Read once when the test object is built. stopPlayer stops it after every test so that no
     * loaded station carries over.
     */
    private final PlayerController player = DependenciesManager.get().getPlayer();
    private ActivityController<LiveRadioPlayerActivity> screenController;

    @After
    public void stopPlayer() {
        // the screen shows the playing station: it closes before the player stops
        screenController.pause().stop().destroy();
        // The looper is idled after the stop so callbacks posted by it run within this test rather
        // than the next one.
        player.stop();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheStationsTrackAndPlaysAndPauses() throws Exception {
        // The rule signs the member in at the stub server. This also signs in through the app,
        // which the favorite menu item checked below relies on.
        server.signInAsAdaThroughTheApp();
        // loaded paused: the station's tracks are a few seconds long and would run on under the test's steps
        player.play(PlaybackRequest.withBuilder(PlayContextFactory.create(PlayContext.Type.STATION, "tes.711", "Harbour FM 101.3", false))
                .playWhenReady(false).build());
        // play returns before loading ends. The wait ends once the player reports PAUSED, which
        // means the station's track is loaded.
        ScreenText.waitFor(() -> player.getPlayerState() == PlayerState.PAUSED);

        screenController = Robolectric.buildActivity(LiveRadioPlayerActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), LiveRadioPlayerActivity.class)).setup();
        LiveRadioPlayerActivity screen = screenController.get();

        PlayerTrack track = player.getCurrentTrack();
        // The screen shows the station name passed to the factory.
        assertEquals("Harbour FM 101.3", ((TextView) screen.findViewById(R.id.station_name)).getText().toString());
        // The description is the current track's name and artist, joined by a space, a dash and a
        // space.
        assertEquals(track.trackName + " - " + track.artistName,
                ((TextView) screen.findViewById(R.id.station_description)).getText().toString());
        TextView status = screen.findViewById(R.id.status_message);
        // signed in, online, a track: the screen's menu offers the favorite
        Menu menu = new PopupMenu(screen, status).getMenu();
        // A PopupMenu supplies a real Menu to inflate into, and the status view is only its
        // anchor. Create and then prepare run in the framework's order before visibility is read.
        screen.onCreateOptionsMenu(menu);
        screen.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.menu_add_to_favorites).isVisible());
        // While the player is paused, the status line reads tap to play and the play/pause button
        // stays hidden.
        assertEquals(screen.getString(R.string.tap_to_play_button), status.getText().toString());
        View playPause = screen.findViewById(R.id.play_pause);
        assertEquals(View.GONE, playPause.getVisibility());

        status.performClick();
        ScreenText.waitFor(player::isPlaying);
        // The button appears only after the player reports playing, so it is awaited separately
        // from the player's state.
        ScreenText.waitFor(() -> playPause.getVisibility() == View.VISIBLE);

        playPause.performClick();
        ScreenText.waitFor(() -> player.getPlayerState() == PlayerState.PAUSED);
        assertTrue(player.hasStation());
    }

    @Test
    public void opensWithNoStationInThePlayer() throws Exception {
        screenController = Robolectric.buildActivity(LiveRadioPlayerActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), LiveRadioPlayerActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // With no station loaded, the name view stays empty.
        assertEquals("", ((TextView) screenController.get().findViewById(R.id.station_name)).getText().toString());
    }
}
