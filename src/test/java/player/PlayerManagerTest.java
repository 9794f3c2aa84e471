package player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.test.core.app.ApplicationProvider;

import com.torraria.player.player_v2.model.PlayerState;
import com.torraria.player.player_v2.model.PlayerTrack;
import com.torraria.player.player_v2.model.RepeatMode;
import com.torraria.service.network.OAuthManager;
import com.zentevio.activity.StubServerRule;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import errors.PlayerError;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerManagerTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private final Context context = ApplicationProvider.getApplicationContext();
    private final List<String> startedTracks = new ArrayList<>();
    private final List<PlayerState> states = new ArrayList<>();
    private final List<PlayerError> errors = new ArrayList<>();
    private PlayerManager manager;

    @Before
    public void setUp() {
        manager = new PlayerManager(context, new Random(7));
        manager.addListener(new PlayerEventListener() {
            @Override
            public void onPlayerTrackChanged(@NonNull PlayerTrack playerTrack, boolean isNewTrack) {
                startedTracks.add(playerTrack.trackId);
            }

            @Override
            public void onPlayerStateChanged(@NonNull PlayerState playerState) {
                states.add(playerState);
            }

            @Override
            public void onPlayerError(@NonNull PlayerError playerError) {
                errors.add(playerError);
            }
        });
    }

    @After
    public void tearDown() {
        manager.stop();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PlayerTrack track(long uniqueId, String trackId) {
        return PlayerTrack.builder(uniqueId, trackId, "Track " + trackId,
                        new PlayerTrack.Source("alb.203", "Album", "ALBUM"))
                .setFormats(List.of(new PlayerTrack.Format(server.base() + "/audio/" + trackId + ".wav", 1411, "WAV", 16, 44100)))
                .build();
    }

    private void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(2);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void playsTheServersTracksInTurnAndEndsAfterTheLast() throws Exception {
        manager.setTracks(List.of(track(0, "tra.306"), track(1, "tra.307")), null, PlayerManager.START_INDEX,
                true, 0, false);
        await(() -> manager.getPlayerState() == PlayerState.PLAYING);
        // (a 3 s track may already have played through under load: the first started track is checked)
        assertEquals("tra.306", startedTracks.get(0));
        assertEquals("WAV", manager.getCurrentFormat().getValue().format);

        // the end of the first track starts the next one; the end of the last one ends playback
        manager.seekTo(manager.getDurationMillis() - 300);
        await(() -> startedTracks.size() == 2 && manager.getPlayerState() == PlayerState.PLAYING);
        assertEquals("tra.307", manager.getCurrentTrack().trackId);
        assertTrue(manager.isLastTrack());
        manager.seekTo(manager.getDurationMillis() - 300);
        await(() -> manager.getPlayerState() == PlayerState.ENDED);
        assertEquals(List.of("tra.306", "tra.307"), startedTracks);
    }

    @Test
    public void playAfterTheQueueEndedPlaysTheLastTrackAgainFromItsStart() throws Exception {
        manager.setTracks(List.of(track(0, "tra.306")), null, PlayerManager.START_INDEX, true, 0, false);
        // (the 3 s track may play through before PLAYING is seen: its end is what is waited for)
        await(() -> manager.getPlayerState() == PlayerState.ENDED);

        // play, and pause at once: the host plays a whole track in a moment
        manager.resume();
        manager.pause();
        await(() -> manager.getPlayerState() == PlayerState.PAUSED);
        assertTrue(manager.getTrackProgressMillis() < manager.getDurationMillis() - 300);
    }

    @Test
    public void queueRulesForRepeatShuffleRemovalAndAMissingStream() throws Exception {
        List<PlayerTrack> queue = List.of(track(0, "tra.306"), track(1, "tra.307"), track(2, "tra.308"));
        manager.setTracks(queue, null, 2, false, 0, false);
        // repeat all goes from the last track back to the first
        manager.setRepeatMode(RepeatMode.REPEAT_ALL);
        manager.next(false);
        assertEquals("tra.306", manager.getCurrentTrack().trackId);
        // shuffle keeps the current track first; turning it off goes back to the queue's order
        manager.toggleShuffleMode();
        assertEquals(0, manager.getCurrentTrackIndex());
        assertEquals("tra.306", manager.getTracks().get(0).trackId);
        assertEquals(3, manager.getTracks().size());
        manager.toggleShuffleMode();
        assertEquals(queue, manager.getTracks());
        // removing the current track plays the one that takes its place
        manager.removeTrack(0);
        assertEquals("tra.307", manager.getCurrentTrack().trackId);
        assertEquals(2, manager.getNumOfTracks());

        // a track whose stream the server lacks stops with a source error
        manager.setTracks(List.of(track(5, "tra.missing")), null, PlayerManager.START_INDEX, true, 0, false);
        await(() -> !errors.isEmpty());
        assertEquals(PlayerError.SOURCE_FAILED, errors.get(0));
        assertEquals(PlayerState.IDLE, manager.getPlayerState());
    }

    @Test
    public void aTrackWithoutAStreamPlaysTheOneTheServiceNamesForAMember() throws Exception {
        PlayerTrack bare = PlayerTrack.builder(0, "tra.306", "Track tra.306",
                new PlayerTrack.Source("sas.601", "Station", "STATION")).build();
        // signed out (an earlier test's tokens are gone), the service names no stream: a source error
        new OAuthManager().clearTokens();
        manager.setTracks(List.of(bare), null, PlayerManager.START_INDEX, true, 0, false);
        await(() -> !errors.isEmpty());
        assertEquals(PlayerError.SOURCE_FAILED, errors.get(0));

        server.signInAsAda();
        manager.setTracks(List.of(bare), null, PlayerManager.START_INDEX, true, 0, false);
        await(() -> manager.getPlayerState() == PlayerState.PLAYING);
        assertEquals("tra.306", manager.getCurrentTrack().trackId);
        assertEquals(1, errors.size());
    }

    @Test
    public void aDownloadedTrackPlaysFromItsFileThroughTheLocalProxyWithTheServiceGone() throws Exception {
        // signed in as the app signs in; tra.301 downloaded from the server replacement
        com.zentevio.downloads.DownloadsTestSetup.startNewProcess();
        java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        com.zentevio.util.dependencies.DependenciesManager.get().getLoginManager().loginWithoutDialogs(context,
                "ada@example.org", "harbour-lantern-7", null, true, (outcome, message) -> done.set(true));
        await(done::get);
        com.zentevio.downloads.DownloadsTestSetup.run((scope, c) -> com.zentevio.util.dependencies.DependenciesManager.get()
                .getDownloader().downloadTrack(com.zentevio.downloads.DownloadsTestSetup.track("tra.301"), null, c));
        stubs.server.StubServer.stop();

        // a catalog track without a stream address, as the play contexts hand it on
        manager.setTracks(List.of(PlayerTrack.builder(0, "tra.301", "Lantern Street",
                new PlayerTrack.Source("alb.201", "Album", "ALBUM")).build()), null, PlayerManager.START_INDEX, true, 0, false);
        await(() -> manager.getPlayerState() == PlayerState.PLAYING);
        assertTrue(errors.isEmpty());
    }
}
