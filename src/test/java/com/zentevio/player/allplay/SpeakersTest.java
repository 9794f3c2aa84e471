package com.zentevio.player.allplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.qualcomm.qce.allplay.clicksdk.AllPlayController;
import com.qualcomm.qce.allplay.controllersdk.Player;
import com.qualcomm.qce.allplay.controllersdk.PlayerManager;
import com.qualcomm.qce.allplay.controllersdk.PlayerState;
import com.qualcomm.qce.allplay.controllersdk.Zone;
import com.zentevio.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.activity.player.PlayerActivity;
import com.zentevio.player.PlaybackRequest;
import com.zentevio.player.PlayerController;
import com.zentevio.player.PlayerPicker;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * A speaker that answers on the network (the device-side stand-in's network side) shows the full player's speakers
 * button; choosing it in the button's list hands the playing album to it through com.qualcomm's controller, and the
 * player's buttons then drive the speaker.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakersTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private PlayerController player;
    private ActivityController<PlayerActivity> screen;
    private Player speaker;

    @Before
    public void setUp() throws Exception {
        server.signInAsAda();
        player = DependenciesManager.get().getPlayer();
    }

    /** The phone holds the play context at the track (an album paused: its tracks would run on in real time); the full player opens. */
    private void playOnThePhone(PlayContext.Type type, String id, int index, boolean playing) throws Exception {
        player.play(PlaybackRequest.withBuilder(PlayContextFactory.create(type, id, false))
                .index(index).playWhenReady(playing).build());
        ScreenText.waitFor(() -> player.getNumOfTracks() > index && player.getCurrentTrackIndex() == index);
        screen = Robolectric.buildActivity(PlayerActivity.class).setup();
    }

    @After
    public void tearDown() throws Exception {
        if (speaker != null) {
            network().withdraw(speaker);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        player.stop();
    }

    private static PlayerManager network() {
        return PlayerManager.getInstance(DependenciesManager.get().getApplicationContext());
    }

    /** A speaker answers on the network; the member picks it from the full player's speakers button. */
    private Zone chooseSpeaker(String id, String name) throws Exception {
        View button = screen.get().findViewById(R.id.allplay_button);
        assertEquals(View.GONE, button.getVisibility());
        ScreenText.waitFor(() -> AllPlayController.getInstance().isStarted());

        speaker = new Player(id, name);
        network().announce(speaker);
        ScreenText.waitFor(() -> button.getVisibility() == View.VISIBLE);

        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ScreenText.layOut(list);
        ScreenText.tapRow(ScreenText.withText(list, name));
        return network().getAvailableZones().get(0);
    }

    @Test
    public void theChosenSpeakerPlaysTheAlbumFromItsTrackAndTakesThePlayersButtons() throws Exception {
        playOnThePhone(PlayContext.Type.ALBUM, "alb.201", 1, false);
        Zone zone = chooseSpeaker("kitchen-1", "Kitchen");

        // the album's three tracks, from the one that played, as the app's streams (the member's session)
        ScreenText.waitFor(() -> zone.getPlaylist().size() == 3 && zone.getPlayerState() == PlayerState.PLAYING);
        assertEquals(1, zone.getPlaylist().getIndexPlaying());
        String stream = zone.getPlaylist().getCurrentItem().getStreamUrl();
        assertTrue(stream, stream.contains("media=tra.302"));
        assertEquals(PlayerPicker.Player.ALLPLAY, PlayerPicker.pickPlayer(screen.get()));

        // the full player's buttons go to the speaker; the phone stays on its track, paused
        screen.get().findViewById(R.id.play_pause).performClick();
        ScreenText.waitFor(() -> zone.getPlayerState() == PlayerState.PAUSED);
        screen.get().findViewById(R.id.next).performClick();
        ScreenText.waitFor(() -> zone.getPlaylist().getIndexPlaying() == 2 && zone.getPlayerState() == PlayerState.PLAYING);
        assertEquals(1, player.getCurrentTrackIndex());
        assertTrue(player.getPlayerState() != com.torraria.player.player_v2.model.PlayerState.PLAYING);
    }

    @Test
    public void aMediaButtonsPauseGoesToTheChosenSpeaker() throws Exception {
        playOnThePhone(PlayContext.Type.ALBUM, "alb.201", 1, false);
        Zone zone = chooseSpeaker("study-1", "Study");
        ScreenText.waitFor(() -> zone.getPlayerState() == PlayerState.PLAYING);

        screen.get().sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE)));
        ScreenText.waitFor(() -> zone.getPlayerState() == PlayerState.PAUSED);
    }

    @Test
    public void losingTheSpeakerReturnsTheAlbumToThePhoneAtTheSpeakersTrack() throws Exception {
        playOnThePhone(PlayContext.Type.ALBUM, "alb.201", 1, false);
        Zone zone = chooseSpeaker("hall-1", "Hall");
        ScreenText.waitFor(() -> zone.getPlaylist().size() == 3);
        screen.get().findViewById(R.id.next).performClick();
        ScreenText.waitFor(() -> zone.getPlaylist().getIndexPlaying() == 2);
        // the app's sequencer follows the speaker's track once a second
        shadowOf(Looper.getMainLooper()).idleFor(2, java.util.concurrent.TimeUnit.SECONDS);
        // the host plays a three-second track out in a few tens of its clock's milliseconds: the album's last track, back on
        // the phone, could end it between two polls of a loaded machine's wait; repeated, it goes on playing
        player.getPlayerManager().setRepeatMode(com.torraria.player.player_v2.model.RepeatMode.REPEAT_ONE);

        network().withdraw(speaker);
        speaker = null;

        ScreenText.waitFor(() -> player.getPlayerState() == com.torraria.player.player_v2.model.PlayerState.PLAYING);
        assertEquals(PlayerPicker.Player.LOCAL, PlayerPicker.pickPlayer(screen.get()));
        assertEquals("alb.201", player.getPlayContext().getContentId());
        assertEquals(2, player.getCurrentTrackIndex());
        // the buttons are the phone's again
        screen.get().findViewById(R.id.play_pause).performClick();
        ScreenText.waitFor(() -> player.getPlayerState() == com.torraria.player.player_v2.model.PlayerState.PAUSED);
    }

    @Test
    public void aPlayingStationLeavesThePhoneForTheSpeakerAsItsStation() throws Exception {
        playOnThePhone(PlayContext.Type.STATION, "sas.601", 0, true);
        ScreenText.waitFor(() -> player.isPlaying());
        Zone zone = chooseSpeaker("den-1", "Den");
        // the phone stops playing
        ScreenText.waitFor(() -> player.getPlayerState() == com.torraria.player.player_v2.model.PlayerState.PAUSED);

        // one endless item: the station's stream, which the speaker asks for by the station's id
        ScreenText.waitFor(() -> zone.getPlaylist().size() == 1 && zone.getPlayerState() == PlayerState.PLAYING);
        String stream = zone.getPlaylist().getCurrentItem().getStreamUrl();
        assertTrue(stream, stream.startsWith("mediavine://vine?") && stream.contains("&vine=sas.601&"));
        assertEquals("sas.601", zone.getPlaylist().getUserData());
        assertEquals(com.qualcomm.qce.allplay.controllersdk.LoopMode.ALL, zone.getPlaylist().getLoopMode());
    }
}
