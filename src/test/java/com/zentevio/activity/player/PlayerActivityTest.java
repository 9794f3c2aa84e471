/*
 * Exercises the full player screen over the shared player. Before each test, setUp loads the album
 * alb.201 paused and waits until at least two tracks are queued. Each test builds the screen with
 * no intent, so it shows what the player holds, then clicks a control and checks both the player
 * and the screen. The waits idle the main looper and sleep in real time, because the player loads
 * on its own clock. The paid-plan tests set the plan flag themselves, and tearDown stops the
 * player after each test.
 */
package com.zentevio.activity.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.activity.StubServerRule;
import com.zentevio.player.PlayerController;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The full player shows the playing track and drives the app's player. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private PlayerController player;

    @Before
    public void setUp() throws Exception {
        // A member's tracks stream (signed out, the service names no stream for them).
        server.signInAsAda();
        player = DependenciesManager.get().getPlayer();
        // loaded paused: the album's tracks are a few seconds long and would run on in real time under the tests' steps
        player.play(com.zentevio.player.PlaybackRequest.withBuilder(
                PlayContextFactory.create(PlayContext.Type.ALBUM, "alb.201", false)).playWhenReady(false).build());
        // The deadline is ten seconds. The loop idles the main looper so the player's posted
        // callbacks run, sleeps 20 ms, and stops once two tracks are queued or time runs out. The
        // assert after the loop fails setUp on a timeout.
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (player.getNumOfTracks() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(player.getNumOfTracks() >= 2);
    }

    @After
    public void tearDown() {
        player.stop();
    }

    @Test
    public void showsThePlayingTrackAndSkipsToTheNextAndBack() {
        // Built with no intent, so the screen shows whatever the player holds.
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();

        TextView title = activity.findViewById(R.id.track_title);
        assertEquals(player.getCurrentTrack().trackName, title.getText().toString());
        // the full player shows what the mini player would: it hosts none
        org.junit.Assert.assertNull(activity.findViewById(R.id.mini_player_fragment_container));
        // Next is enabled because the queue holds at least two tracks, as setUp ensured.
        assertTrue(activity.findViewById(R.id.next).isEnabled());

        activity.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A skip from index 0 lands on index 1, and the title follows.
        assertEquals(1, player.getCurrentTrackIndex());
        assertEquals(player.getCurrentTrack().trackName, title.getText().toString());

        // previous goes back a track whatever the position (the screen forces it)
        activity.findViewById(R.id.previous).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, player.getCurrentTrackIndex());
        assertEquals(player.getCurrentTrack().trackName, title.getText().toString());
    }

    @Test
    public void shuffleAndRepeatButtonsChangeThePlayer() {
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        // The starting shuffle value is read first, because a click toggles it rather than setting
        // it.
        boolean shuffled = player.isShuffleEnabled();

        activity.findViewById(R.id.shuffle).performClick();
        activity.findViewById(R.id.repeat).performClick();

        assertEquals(!shuffled, player.isShuffleEnabled());
        // One click on repeat, from the mode the player starts in, gives REPEAT_ALL, and the
        // button's label follows.
        assertEquals(com.torraria.player.player_v2.model.RepeatMode.REPEAT_ALL, player.getRepeatMode());
        assertEquals(activity.getString(R.string.player_repeat_all), ((TextView) activity.findViewById(R.id.repeat)).getText().toString());
    }
    @Test
    public void theContainerLineOpensThePlayingAlbum() {
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();

        // A tap opens the album screen for the playing album, with a flag marking the player as
        // the source.
        activity.findViewById(R.id.playback_container).performClick();

        android.content.Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.zentevio.activity.AlbumActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("alb.201", com.zentevio.activity.AlbumActivity.getAlbumId(opened.getExtras()));
        // The default is false, so a missing extra fails the assert.
        assertTrue(opened.getBooleanExtra("com.prirara.activity.PlayerActivity.EXTRA_LAUNCHED_FROM_PLAYER", false));
    }

    @Test
    public void theArtistLineOpensThePlayingTracksArtistForAPayingMemberOnly() {
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();

        // the server's accounts are unpaid: a free member's tap opens nothing
        activity.findViewById(R.id.artist_name).performClick();
        // For a free member the tap starts nothing, so the next started activity is null.
        org.junit.Assert.assertNull(shadowOf(activity).getNextStartedActivity());

        // the plan is set paid by the test alone
        com.zentevio.util.AppSettings.putBoolean("/Settings/CurrentSubscriptionPayable", true);
        // With the paid flag set, the same tap opens the artist screen with the current track's
        // artist id and name.
        activity.findViewById(R.id.artist_name).performClick();

        android.content.Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.zentevio.activity.ArtistActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(player.getCurrentTrack().artistId, opened.getStringExtra("com.prirara.activity.ArtistActivity.ARTIST_ID"));
        assertEquals(player.getCurrentTrack().artistName, opened.getStringExtra("com.prirara.activity.ArtistActivity.ARTIST_NAME"));
    }

    @Test
    public void theHeartTakesThePlayingFavouriteOutOfTheMembersFavouritesAndPutsItBack() throws Exception {
        // the plan is set paid by the test alone (a free member's heart is disabled)
        com.zentevio.util.AppSettings.putBoolean("/Settings/CurrentSubscriptionPayable", true);
        // the album's first track is one of ada's favourites on the server
        awaitFavourite("tra.301", true);
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        android.view.View heart = activity.findViewById(R.id.favorite);
        // The album's first track is current, because setUp loaded the album and nothing has
        // skipped.
        assertEquals("tra.301", player.getCurrentTrack().trackId);
        assertTrue(heart.isActivated());

        // Each click toggles the favourite on the server. awaitFavourite polls until the change
        // shows, and only then is the heart's state checked.
        heart.performClick();
        awaitFavourite("tra.301", false);
        org.junit.Assert.assertFalse(heart.isActivated());

        heart.performClick();
        awaitFavourite("tra.301", true);
        assertTrue(heart.isActivated());
    }

    /**
     * Polls ContentUtils.isFavorite for up to ten seconds, idling the main looper between 20 ms
     * sleeps. It then asserts the expected value, so a timeout fails on the last value read.
     */
    private void awaitFavourite(String trackId, boolean favourite) throws InterruptedException {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (com.zentevio.util.ContentUtils.isFavorite(trackId) != favourite && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(favourite, com.zentevio.util.ContentUtils.isFavorite(trackId));
    }

    @Test
    public void playPausePausesAndResumesAndTheSeekBarSeeks() throws Exception {
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        // setUp loaded the album with playWhenReady false, so the screen starts on PAUSED.
        awaitState(com.torraria.player.player_v2.model.PlayerState.PAUSED);

        // Each click flips between play and pause, and the awaits show that the player followed.
        activity.findViewById(R.id.play_pause).performClick();
        awaitState(com.torraria.player.player_v2.model.PlayerState.PLAYING);
        activity.findViewById(R.id.play_pause).performClick();
        awaitState(com.torraria.player.player_v2.model.PlayerState.PAUSED);

        android.widget.SeekBar seekBar = activity.findViewById(R.id.seek_bar);
        // The listener is taken from the shadow and driven by hand, in the order a drag would call
        // it: start, setProgress, stop.
        android.widget.SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(2000);
        listener.onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        // The check uses at least 2000 ms rather than an exact value, because playback time can
        // move on after the seek. The message carries the actual progress so a failure shows it.
        assertTrue(String.valueOf(player.getTrackProgressMilis()), player.getTrackProgressMilis() >= 2000);
    }

    private void awaitState(com.torraria.player.player_v2.model.PlayerState state) throws InterruptedException {
        // the player's clock moves on while it waits (ExoPlayer's loading steps are timed by it)
        com.zentevio.activity.ScreenText.waitFor(() -> player.getPlayerState() == state);
        assertEquals(state, player.getPlayerState());
    }

    @Test
    public void theOverflowMenuPlaysThePlayingTrackAgainNext() {
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        activity.findViewById(R.id.bt_overflow).performClick();
        // The overflow click shows an AppCompat alert dialog, and getLatestDialog returns the last
        // dialog shown.
        androidx.appcompat.app.AlertDialog menu = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView actions = findList(menu.getWindow().getDecorView());
        assertEquals(activity.getString(R.string.menu_item_play_next),
                ((common.ClickableListItem) actions.getAdapter().getItem(0)).getTitle(activity));
        // The playing id, its index and the track count are read before the click for the checks
        // below.
        String playing = player.getCurrentTrack().trackId;
        int at = player.getCurrentTrackIndex();
        int tracks = player.getNumOfTracks();
        // performItemClick fires the list's item-click listener for position 0, using a row built
        // by the adapter.
        actions.performItemClick(actions.getAdapter().getView(0, null, actions), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // Play next adds one track. For example, with four tracks queued and index 0 playing, the
        // count becomes five and the playing id also sits at index 1.
        assertEquals(tracks + 1, player.getNumOfTracks());
        assertEquals(playing, player.getTracks().get(at + 1).trackId);
        // the queue is the member's own now: the player names it so on the next track
        activity.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.former_offline_downloads_variant),
                ((TextView) activity.findViewById(R.id.playback_container)).getText().toString());
    }

    /**
     * Searches depth first, children in order. It returns the view itself if it is a ListView,
     * otherwise the first ListView found below it, or null if there is none.
     */
    private static android.widget.ListView findList(android.view.View view) {
        if (view instanceof android.widget.ListView) {
            return (android.widget.ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aThumbsDownSkipsTheStationsTrackAndTheStationDropsIt() throws Exception {
        // Replaces the album loaded in setUp with the station sts.301, loaded paused.
        player.play(com.zentevio.player.PlaybackRequest.withBuilder(
                PlayContextFactory.create(PlayContext.Type.STATION, "sts.301", false)).playWhenReady(false).build());
        com.zentevio.activity.ScreenText.waitFor(() -> player.getNumOfTracks() >= 2);
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        // Thumbs down is enabled for a station's track.
        assertTrue(activity.findViewById(R.id.bt_thumbsdown).isEnabled());
        String disliked = player.getCurrentTrack().trackId;
        int at = player.getCurrentTrackIndex();

        activity.findViewById(R.id.bt_thumbsdown).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The thumbs down skips exactly one track ahead.
        assertEquals(at + 1, player.getCurrentTrackIndex());
        // the server keeps the dislike: the station plays ada the track no more
        com.zentevio.activity.ScreenText.waitFor(() -> DependenciesManager.get().getServices().getTrackService()
                .getStationTracks("sts.301", 0, 8).blockingGet().stream().noneMatch(track -> disliked.equals(track.getId())));
    }
}
