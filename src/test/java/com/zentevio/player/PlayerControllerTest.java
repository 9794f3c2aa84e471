package com.zentevio.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torraria.player.player_v2.model.PlayerTrack;
import com.zentevio.activity.StubServerRule;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the server replacement's album, playlist and station through the app's own route: PlayContextFactory ->
 * play context -> PlayerController -> PlayerManager.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerControllerTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private PlayerController player;

    @Before
    public void setUp() {
        player = DependenciesManager.get().getPlayer();
    }

    @After
    public void tearDown() {
        player.stop();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private List<String> queuedIds() {
        List<String> ids = new ArrayList<>();
        for (PlayerTrack track : player.getTracks()) {
            ids.add(track.trackId);
        }
        return ids;
    }

    @Test
    public void playsAnAlbumInItsOrder() throws Exception {
        player.play(PlayContextFactory.create(PlayContext.Type.ALBUM, "alb.201", false));

        await(() -> player.getNumOfTracks() == 3);
        assertEquals(List.of("tra.301", "tra.302", "tra.303"), queuedIds());
        assertEquals("tra.301", player.getCurrentTrack().trackId);

        player.next(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tra.302", player.getCurrentTrack().trackId);
    }

    @Test
    public void playsAPlaylist() throws Exception {
        player.play(PlayContextFactory.create(PlayContext.Type.PLAYLIST, "pp.501", false));

        await(() -> player.getNumOfTracks() == 4);
        assertEquals(List.of("tra.301", "tra.302", "tra.311", "tra.309"), queuedIds());
        assertEquals(PlayContext.Type.PLAYLIST, player.getPlayContext().getType());
    }

    @Test
    public void aStationPlaysInRadioModeWithoutSeekingOrRepeat() throws Exception {
        player.play(PlayContextFactory.create(PlayContext.Type.STATION, "sas.601", false));

        await(() -> player.getCurrentTrack() != null);
        assertTrue(player.isRadioMode());
        assertTrue(!player.isSeekingEnabled());
        com.torraria.player.player_v2.model.RepeatMode before = player.getRepeatMode();
        player.toggleRepeatMode();
        assertEquals(before, player.getRepeatMode());
    }
}
