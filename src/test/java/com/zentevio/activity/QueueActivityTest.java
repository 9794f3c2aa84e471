package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zentevio.player.PlayerController;
import com.zentevio.player.playcontext.PlayContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The queue screen (no built screen opens it: started through its own intent) lists the player's
 * queue, and a tapped row plays the queue from that track.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private PlayerController player;

    @Before
    public void setUp() throws Exception {
        // the album waits paused, so that only the taps move the player on
        player = com.zentevio.player.PlayerTestSetup.queueAlbumPaused(server, "alb.201", 2);
    }

    @After
    public void tearDown() {
        player.stop();
    }

    @Test
    public void listsTheQueueAndATappedTrackPlaysTheQueueFromIt() throws Exception {
        String second = player.getTracks().get(1).trackName;
        int queued = player.getNumOfTracks();
        QueueActivity activity = Robolectric.buildActivity(QueueActivity.class).setup().get();

        // rows are numbered by their place in the queue
        assertNotNull(ScreenText.await(activity, "1. " + player.getTracks().get(0).trackName));
        ScreenText.tapRow(ScreenText.await(activity, "2. " + second));
        ScreenText.waitFor(() -> player.getCurrentTrack() != null && second.equals(player.getCurrentTrack().trackName));

        assertEquals(PlayContext.Type.QUEUE, player.getPlayContext().getType());
        // the queue is kept whole: the tapped track plays at its place in it
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, player.getCurrentTrackIndex());
        assertEquals(queued, player.getNumOfTracks());

        // while the queue plays, the full player's container line opens the queue screen
        com.zentevio.activity.player.PlayerActivity fullPlayer =
                Robolectric.buildActivity(com.zentevio.activity.player.PlayerActivity.class).setup().get();
        fullPlayer.findViewById(com.zentevio.R.id.playback_container).performClick();
        assertEquals(QueueActivity.class.getName(), shadowOf(fullPlayer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHeadersShufflePlaysTheWholeQueueShuffled() throws Exception {
        int queued = player.getNumOfTracks();
        QueueActivity activity = Robolectric.buildActivity(QueueActivity.class).setup().get();
        assertNotNull(ScreenText.await(activity, "1. " + player.getTracks().get(0).trackName));
        assertFalse(player.isShuffleEnabled());

        activity.findViewById(com.zentevio.R.id.shuffle_icon).performClick();
        ScreenText.waitFor(() -> player.isShuffleEnabled());

        assertEquals(PlayContext.Type.QUEUE, player.getPlayContext().getType());
        assertEquals(queued, player.getNumOfTracks());
    }
}
