/*
 * Drives the mini player under Robolectric against a stub server, with each test signing in,
 * starting a play and then polling with await while the main looper is pumped until the player and
 * the views settle. The PlayerController comes from the shared dependency container and is stopped
 * after every test, so a play does not carry over into the next one. One test plays from the
 * playlist screen, matches the bar's track name to the current track, taps the bar and reads the
 * next started activity. Another drains the started-service queue, plays an album whose tracks
 * fail, finds the error command and replays it into a built playback service to read its session
 * state.
 */
package com.zentevio.player.ui.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.torraria.player.TorrariaPlaybackService;
import com.zentevio.R;
import com.zentevio.activity.StubServerRule;
import com.zentevio.activity.player.PlayerActivity;
import com.zentevio.player.PlayerController;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.playlist.details.PlaylistActivity;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The mini player: a playlist played from its screen shows at the screen's foot and its tap opens the full player; a
 * play whose tracks fail to load puts the playback service's media session in error.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniPlayerFragmentTest {

    /**
     * The stub server backs every request and sign-in made in these tests.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * JUnit makes a new instance per test, but the controller comes from a process-wide container,
     * so the same player is shared across tests and only tearDown resets it.
     */
    private final PlayerController player = DependenciesManager.get().getPlayer();

    @After
    public void tearDown() {
        // Without this stop a later test could find a current track left from an earlier play, and
        // its awaits on getCurrentTrack would pass at once.
        player.stop();
    }

    /**
     * Returns only when both the player has a current track and the mini player has inflated its
     * track-name view, because the callers read that view straight away.
     */
    private PlaylistActivity playFromThePlaylistScreen() throws Exception {
        // A member's tracks stream (signed out, the service names no stream for them).
        server.signInAsAda();
        Intent intent = PlaylistActivity.createIntentFromIds(ApplicationProvider.getApplicationContext(), "pp.502", "", false);
        // Nothing else in this helper starts a play, so the await below depends on this flag.
        PlaylistActivity.setPlayOnLoad(intent, true);
        // setup() takes the activity through create, start and resume, so findViewById can see its
        // views.
        PlaylistActivity activity = Robolectric.buildActivity(PlaylistActivity.class, intent).setup().get();
        // The mini player container is looked up again on each poll because its contents arrive
        // after the screen is set up.
        await(() -> player.getCurrentTrack() != null && miniPlayer(activity).findViewById(R.id.track_name) != null);
        return activity;
    }

    private static View miniPlayer(PlaylistActivity activity) {
        return activity.findViewById(R.id.mini_player_fragment_container);
    }

    @Test
    public void thePlayingTrackShowsInTheMiniPlayerWhoseTapOpensThePlayer() throws Exception {
        PlaylistActivity activity = playFromThePlaylistScreen();
        TextView trackName = miniPlayer(activity).findViewById(R.id.track_name);
        // The name can be bound after the view exists, so the text is polled rather than read
        // once.
        await(() -> player.getCurrentTrack().trackName.equals(trackName.getText().toString()));

        View bar = miniPlayer(activity).findViewById(R.id.swipe_container);
        // The down and the up share the point (5, 5) and are 50 ms apart, a short press without
        // movement, which the test relies on being handled as a tap on the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));

        // getNextStartedActivity pops the oldest recorded intent, so the player must be the first
        // screen started after the tap.
        assertEquals(PlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPlayWhoseTracksFailToLoadPutsThePlaybackServicesMediaSessionInError() throws Exception {
        PlaylistActivity activity = playFromThePlaylistScreen();
        // Each getNextStartedService call removes one intent from Robolectric's queue, so this
        // empty loop drains the commands sent during the setup play; the search below then only
        // sees commands from the failing play.
        while (shadowOf(activity.getApplication()).getNextStartedService() != null) {
            // the services started before the failing play are not the ones it tells
        }

        player.play(PlayContextFactory.create(PlayContext.Type.ALBUM, "alb.999", false));
        // Waiting for loading to end lets the failing play send its command before the queue is
        // read.
        await(() -> !player.isLoadingPlayerTracks());
        Intent command = shadowOf(activity.getApplication()).getNextStartedService();
        // Skips every command whose COMMAND extra is not "external_error"; if the queue runs out,
        // command is null and the assert below fails with its message.
        while (command != null && !"external_error".equals(command.getStringExtra("com.torraria.player.COMMAND"))) {
            command = shadowOf(activity.getApplication()).getNextStartedService();
        }
        assertNotNull("the playback service was not told", command);

        // Delivers the captured intent through onStartCommand with flags 0 and start id 1, as the
        // system would, so the service applies the error to its media session.
        org.robolectric.android.controller.ServiceController<TorrariaPlaybackService> service =
                Robolectric.buildService(TorrariaPlaybackService.class, command).create().startCommand(0, 1);
        // The state is read through a MediaControllerCompat on the service's session token, as a
        // client of the session would see it.
        PlaybackStateCompat state = new MediaControllerCompat(activity, service.get().getSessionToken()).getPlaybackState();
        // Destroying before the asserts means a failing assert does not skip releasing the
        // service.
        service.destroy();
        assertEquals(PlaybackStateCompat.STATE_ERROR, state.getState());
        assertEquals(activity.getString(R.string.all_not_in_your_country), state.getErrorMessage().toString());
    }

    @Test
    public void aMiniPlayerTakenAwayFromAScreenWithoutTheBottomNavigationLeavesNoEmptyContainer() throws Exception {
        server.signInAsAda();
        // The play is started on the controller directly, with no playlist screen, before a screen
        // without bottom navigation is opened.
        player.play(PlayContextFactory.create(PlayContext.Type.PLAYLIST, "pp.502", false));
        await(() -> player.getCurrentTrack() != null);
        com.zentevio.alarm.ui.list.AlarmListActivity activity =
                Robolectric.buildActivity(com.zentevio.alarm.ui.list.AlarmListActivity.class).setup().get();
        MiniPlayerFragmentManager miniPlayers = new MiniPlayerFragmentManager(activity);

        miniPlayers.show();
        // Show and then hide in sequence; the assert checks that the container ends GONE instead
        // of staying visible and empty.
        miniPlayers.hide();

        assertEquals(View.GONE, activity.findViewById(R.id.mini_player_fragment_container).getVisibility());
    }

    /**
     * Polls the condition for up to 10 seconds of wall-clock time. Each round advances the paused
     * main looper by 10 ms, which runs posted work, and then sleeps 10 ms of real time so that
     * background work can go on. Past the deadline it throws an AssertionError.
     */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling; the deadline still ends the loop.
                Thread.currentThread().interrupt();
            }
        }
    }
}
