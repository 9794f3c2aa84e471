/*
 * Places the 1x4 widget with Robolectric's shadow AppWidgetManager while the app's player runs a
 * station from the stub server. It then reads the views the shadow applied to check what the
 * widget shows. The first test checks the track and artist labels, that they follow a skip, and
 * that the play/pause button pauses the player. The second test cuts the network before placing
 * the widget, and expects the open-app view to be visible and the now-playing view to be gone.
 * Player state changes arrive asynchronously, so the test waits by polling while moving the main
 * looper on.
 */
package com.zentevio.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.torraria.player.player_v2.model.PlayerState;
import com.zentevio.R;
import com.zentevio.activity.StubServerRule;
import com.zentevio.player.PlayerController;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.util.dependencies.DependenciesManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 1x4 home-screen widget shows what the app's player plays, follows it, and its play/pause button drives the player. */
@RunWith(RobolectricTestRunner.class)
public class OneByFourWidgetProviderTest {

    /**
     * These view ids are passed as they stand to findViewById on the widget's applied views.
     */
    private static final int TRACK_NAME = 2131690146;
    private static final int ARTIST_NAME = 2131690147;
    private static final int PLAY_PAUSE = 2131690102;
    private static final int OPEN_APP = 2131690142;
    private static final int NOW_PLAYING = 2131690143;

    @Rule
    public final StubServerRule server = new StubServerRule();

    private PlayerController player;

    /**
     * Stops the shared player after each test, so that a station does not keep playing into the
     * next test.
     */
    @After
    public void tearDown() {
        player.stop();
    }

    /**
     * Polls the condition for up to 10 seconds of wall-clock time. Each round moves the main
     * looper on by 50 ms and sleeps 2 ms so that background work can progress. The final assert
     * fails if the time ran out with the condition still false.
     */
    private void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(2);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void showsAndFollowsThePlayingTrackAndItsPlayPauseButtonPausesThePlayer() throws Exception {
        server.signInAsAda();
        player = DependenciesManager.get().getPlayer();
        // Stopping first clears whatever the shared player held, so the station starts from a
        // stopped state.
        player.stop();
        player.play(PlayContextFactory.create(PlayContext.Type.STATION, "sas.601", false));
        await(() -> player.getPlayerState() == PlayerState.PLAYING);

        Context context = ApplicationProvider.getApplicationContext();
        AppWidgetManager widgets = AppWidgetManager.getInstance(context);
        // The shadow creates a widget id for the provider with the given layout. Idling the looper
        // then lets posted work finish before the views are read.
        int widgetId = shadowOf(widgets).createWidget(OneByFourWidgetProvider.class, R.layout.widget_4_1);
        shadowOf(Looper.getMainLooper()).idle();

        // getViewFor returns the view the shadow built from the widget's RemoteViews.
        View widget = shadowOf(widgets).getViewFor(widgetId);
        String first = player.getCurrentTrack().trackName;
        assertEquals(first, ((TextView) widget.findViewById(TRACK_NAME)).getText().toString());
        assertEquals(player.getCurrentTrack().artistName, ((TextView) widget.findViewById(ARTIST_NAME)).getText().toString());

        // the player moves on: the widget follows it
        player.next(true);
        // The wait needs two things to be true: the player has left the first track, and the label
        // equals the new name. The view is fetched again on each round, because an update may
        // replace it.
        await(() -> !first.equals(player.getCurrentTrack().trackName)
                && player.getCurrentTrack().trackName.equals(((TextView) shadowOf(widgets).getViewFor(widgetId)
                .findViewById(TRACK_NAME)).getText().toString()));
        // Fetched again, because the view read before the skip may no longer be the one shown.
        widget = shadowOf(widgets).getViewFor(widgetId);

        widget.findViewById(PLAY_PAUSE).performClick();
        // The button press must take the player from PLAYING to PAUSED within the wait.
        await(() -> player.getPlayerState() == PlayerState.PAUSED);
    }

    @Test
    public void offlineItOffersTheAppInsteadOfWhatThePlayerHolds() throws Exception {
        server.signInAsAda();
        player = DependenciesManager.get().getPlayer();
        player.stop();
        player.play(PlayContextFactory.create(PlayContext.Type.STATION, "sas.601", false));
        await(() -> player.getCurrentTrack() != null);
        // the device loses its network
        Context context = ApplicationProvider.getApplicationContext();
        // A null active network is how the shadow ConnectivityManager reports no connection. The
        // next line confirms that the app's offline manager sees it.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(DependenciesManager.get().getOfflineStatusManager().isOffline());
        // The player still holds a track, so the widget's switch to the open-app view comes from
        // being offline, not from having nothing to show.
        assertTrue(player.getCurrentTrack() != null);

        AppWidgetManager widgets = AppWidgetManager.getInstance(context);
        int widgetId = shadowOf(widgets).createWidget(OneByFourWidgetProvider.class, R.layout.widget_4_1);
        shadowOf(Looper.getMainLooper()).idle();

        View widget = shadowOf(widgets).getViewFor(widgetId);
        assertEquals(View.VISIBLE, widget.findViewById(OPEN_APP).getVisibility());
        assertEquals(View.GONE, widget.findViewById(NOW_PLAYING).getVisibility());
    }
}
