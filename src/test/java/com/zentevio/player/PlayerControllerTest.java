/*
 * Drives the app's PlayerController with play contexts from PlayContextFactory and checks the
 * queue, current track and playback rules that result, using the album, playlist, station, history
 * and streams of StubServerRule. Playback loads asynchronously, so await advances the main
 * looper's clock in 20 ms steps while also sleeping in real time. One test changes the streaming
 * quality through the settings screen and the reported network transport, then checks each new
 * station track's bitrate. The same player instance from DependenciesManager is stopped after
 * every test.
 */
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
        // Fetched from DependenciesManager; tearDown stops it and idles the looper so the stop
        // completes before the next test.
        player = DependenciesManager.get().getPlayer();
    }

    @After
    public void tearDown() {
        player.stop();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Up to 500 rounds of 20 ms, about ten seconds of looper time and as much real time, then
     * asserts the condition, so a timeout fails here rather than at a later check.
     */
    private void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // the clock moves on too: the player's stream loads in (the looper's) time
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Track ids in queue order.
     */
    private List<String> queuedIds() {
        List<String> ids = new ArrayList<>();
        for (PlayerTrack track : player.getTracks()) {
            ids.add(track.trackId);
        }
        return ids;
    }

    @Test
    public void playsAnAlbumInItsOrder() throws Exception {
        // Album alb.201 has three tracks; the queue keeps the album's order and starts at the
        // first.
        player.play(PlayContextFactory.create(PlayContext.Type.ALBUM, "alb.201", false));

        await(() -> player.getNumOfTracks() == 3);
        assertEquals(List.of("tra.301", "tra.302", "tra.303"), queuedIds());
        assertEquals("tra.301", player.getCurrentTrack().trackId);

        // next(true) moves to tra.302; the idle lets the change reach getCurrentTrack.
        player.next(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tra.302", player.getCurrentTrack().trackId);
    }

    @Test
    public void aStationStreamsAtThePlaybackSettingsQualityAndAtTheBestOnWifiWhenAsked() throws Exception {
        server.signInAsAda();
        // Settings -> Playback: the streaming quality bar let go at its top stop
        com.zentevio.settings.activity.PlaybackSettingsActivity settings = com.zentevio.settings.activity.SettingsRoute
                .openFromHome(com.prirara.torraria.R.string.settings_header_playback);
        android.view.View wifiRow = com.zentevio.settings.activity.SettingsRoute.shownRow(settings,
                settings.getString(com.prirara.torraria.R.string.settings_stream_highest_over_wifi));
        android.widget.SeekBar quality = settings.findViewById(com.prirara.torraria.R.id.seekBar);
        // 2000 is past the bar's maximum, which SeekBar clamps to its top stop; the listener is
        // called by hand because setProgress alone does not fire onStopTrackingTouch. The station
        // then streams at 320.
        quality.setProgress(2000);
        shadowOf(quality).getOnSeekBarChangeListener().onStopTrackingTouch(quality);

        // A real view attached to the player so the test can read the URI of the playing media
        // item, which ends in "?bitrate=" and the rate.
        com.google.android.exoplayer2.ui.StyledPlayerView view = new com.google.android.exoplayer2.ui.StyledPlayerView(settings);
        player.setupPlayerView(view);
        player.play(PlayContextFactory.create(PlayContext.Type.STATION, "sas.601", false));
        awaitBitrate(view, 320);

        // the lowest stop, with "stream highest over Wi-Fi" on: on a mobile network the next track streams at the lowest,
        // on Wi-Fi at the best
        quality.setProgress(0);
        shadowOf(quality).getOnSeekBarChangeListener().onStopTrackingTouch(quality);
        wifiRow.performClick();
        // The shadow reports cellular for the active network, and the test changes track after
        // each network change to see the new rate: 64 at the lowest stop on cellular.
        android.net.ConnectivityManager network = settings.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities transport = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(transport).addTransportType(android.net.NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), transport);
        player.next(true);
        awaitBitrate(view, 64);
        // Wi-Fi is added alongside cellular, not in place of it; with the Wi-Fi row on, the next
        // track is back at 320.
        shadowOf(transport).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), transport);
        player.next(true);
        awaitBitrate(view, 320);
        player.detachPlayerView(view);
    }

    /** The player plays a stream at that bitrate, the one that the server replacement names for it. */
    private void awaitBitrate(com.google.android.exoplayer2.ui.StyledPlayerView view, int bitrate) throws InterruptedException {
        // Waits for PLAYING before reading the rate, then requires the player's reported bitrate
        // and the URI suffix to agree.
        await(() -> player.getPlayerState() == com.torraria.player.player_v2.model.PlayerState.PLAYING);
        assertEquals(bitrate, player.getTrackBitrate());
        assertTrue(view.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString().endsWith("?bitrate=" + bitrate));
    }

    @Test
    public void playsAPlaylist() throws Exception {
        // Playlist pp.501 queues four tracks in its own order, not sorted by id.
        player.play(PlayContextFactory.create(PlayContext.Type.PLAYLIST, "pp.501", false));

        await(() -> player.getNumOfTracks() == 4);
        assertEquals(List.of("tra.301", "tra.302", "tra.311", "tra.309"), queuedIds());
        assertEquals(PlayContext.Type.PLAYLIST, player.getPlayContext().getType());
    }

    @Test
    public void aStationPlaysInRadioModeWithoutSeekingOrRepeat() throws Exception {
        // In radio mode seeking is off and toggling repeat leaves the mode unchanged.
        player.play(PlayContextFactory.create(PlayContext.Type.STATION, "sas.601", false));

        await(() -> player.getCurrentTrack() != null);
        assertTrue(player.isRadioMode());
        assertTrue(!player.isSeekingEnabled());
        com.torraria.player.player_v2.model.RepeatMode before = player.getRepeatMode();
        player.toggleRepeatMode();
        assertEquals(before, player.getRepeatMode());
    }

    @Test
    public void playsTheListeningHistory() throws Exception {
        // The listening history needs a signed-in member; its four tracks queue in the order the
        // stub serves them.
        server.signInAsAda();
        player.play(PlayContextFactory.create(PlayContext.Type.LISTENING_HISTORY, false));

        await(() -> player.getNumOfTracks() == 4);
        assertEquals(List.of("tra.306", "tra.305", "tra.301", "tra.304"), queuedIds());
        assertEquals(PlayContext.Type.LISTENING_HISTORY, player.getPlayContext().getType());
    }

    @Test
    public void aVideoOfThe360ModelPlaysAsA360Video() {
        // A video whose formats include "360"; a SINGLE_VIDEO request carrying this object is
        // expected to give a VIDEO_3D track after one idle of the looper, with no wait.
        com.torraria.service.network.types.v3.Video video = new com.torraria.service.network.types.v3.Video("video",
                "vid.901", "Harbour at Dawn", "", List.of(), List.of(), new com.torraria.service.network.types.v3.Venue("Pier", null),
                3, true, false, List.of(), "", List.of(), new com.torraria.service.network.types.v3.Copyright(null, null),
                List.of("SD", "360"), "");
        player.play(PlaybackRequest.withBuilder(PlayContextFactory.create(PlayContext.Type.SINGLE_VIDEO, "vid.901", false))
                .videos(List.of(video)).build());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(PlayerTrack.MediaType.VIDEO_3D, player.getCurrentTrack().mediaType);
    }
}
