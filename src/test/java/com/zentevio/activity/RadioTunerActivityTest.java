package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zentevio.content.Track;
import com.zentevio.fragment.RadioTunerFragment;
import com.zentevio.player.PlayerController;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import o.PlayQueue;
import o.PreviewQueue;

/** The full player's tune item opens the radio tuner, which lists what the playing station plays next and jumps to a chosen track. */
@RunWith(RobolectricTestRunner.class)
public class RadioTunerActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private PlayerController player;

    @Before
    public void setUp() throws Exception {
        player = DependenciesManager.get().getPlayer();
        player.play(PlayContextFactory.create(PlayContext.Type.STATION, "sas.601", false));
        for (int i = 0; i < 500 && player.getNumOfTracks() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // the host plays a station's few-second track out in a second of its clock, which the sign-in's waits move on: the
        // player could still be moving to a later track while the test read the upcoming ones; repeated, the track plays on
        player.getPlayerManager().setRepeatMode(com.torraria.player.player_v2.model.RepeatMode.REPEAT_ONE);
    }

    @After
    public void tearDown() {
        player.stop();
    }

    @Test
    public void theFullPlayersTuneItemOpensTheTunerWhichJumpsToTheChosenUpcomingTrack() throws Exception {
        // a paying member (the plan set paid by the test alone) gets the full player's tune item while a station plays
        server.signInAsAdaThroughTheApp();
        com.zentevio.util.AppSettings.putBoolean("/Settings/CurrentSubscriptionPayable", true);
        com.zentevio.activity.player.PlayerActivity playerScreen =
                Robolectric.buildActivity(com.zentevio.activity.player.PlayerActivity.class).setup().get();
        androidx.appcompat.view.menu.MenuBuilder menu = new androidx.appcompat.view.menu.MenuBuilder(playerScreen);
        playerScreen.onCreateOptionsMenu(menu);
        playerScreen.onPrepareOptionsMenu(menu);
        android.view.MenuItem tune = menu.findItem(com.zentevio.R.id.menu_player_tune);
        assertTrue(tune.isVisible());
        playerScreen.onOptionsItemSelected(tune);
        Intent intent = shadowOf(playerScreen).getNextStartedActivity();
        RadioTunerActivity activity = Robolectric.buildActivity(RadioTunerActivity.class, intent).setup().get();
        RadioTunerFragment fragment = (RadioTunerFragment) activity.getFragmentManager()
                .findFragmentById(com.zentevio.R.id.radiotuner_fragment);

        PlayQueue queue = fragment.getSessionManager().getQueue();
        assertTrue(queue instanceof PreviewQueue);
        List<Track> upcoming = queue.getTracks();
        assertEquals(player.getNumOfTracks() - 1 - player.getCurrentTrackIndex(), upcoming.size());

        fragment.jumpToPreviewTrack(upcoming.get(1), 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(upcoming.get(1).getId(), player.getCurrentTrack().trackId);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void removingAnUpcomingTrackTakesItOutOfTheStation() {
        PreviewQueue queue = (PreviewQueue) DependenciesManager.get().getSessionManager().getQueue();
        List<Track> before = queue.getTracks();

        queue.removeTrack(0);

        List<Track> after = queue.getTracks();
        assertEquals(before.size() - 1, after.size());
        assertEquals(before.get(1).getId(), after.get(0).getId());
    }
}
