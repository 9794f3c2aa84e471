package com.torraria.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import com.zentevio.player.ui.PlayerUpdateListener;
import com.zentevio.player.ui.PlayerUpdateReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TorrariaPlaybackServiceTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private final List<Intent> broadcasts = new ArrayList<>();
    private final BroadcastReceiver recorder = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            broadcasts.add(intent);
        }
    };
    private String base;
    private ServiceController<TorrariaPlaybackService> service;

    @Before
    public void setUp() {
        base = StubServer.start(0);
        IntentFilter filter = new IntentFilter("com.torraria.player.STATE_CHANGE");
        filter.addAction("com.torraria.player.PLAYBACK_COMPLETE");
        filter.addAction("com.torraria.player.CLIENT_REQUEST");
        LocalBroadcastManager.getInstance(context).registerReceiver(recorder, filter);
        service = Robolectric.buildService(TorrariaPlaybackService.class).create();
    }

    @After
    public void tearDown() {
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        StubServer.stop();
    }

    private static TorrariaTrackParcel track(String url) throws InvalidTorrariaTrackException {
        return new TorrariaTrackParcel(url, "user", "premium", "android", "track", "tra.306", "wav",
                "tra.306", 128, false, "key", "Carrier Wave", "Album", "Artist", "alb.203", null,
                0, 0, null);
    }

    private void command(String command, Intent extras) {
        Intent intent = extras == null ? new Intent() : extras;
        intent.setClass(context, TorrariaPlaybackService.class);
        intent.putExtra("com.torraria.player.COMMAND", command);
        service.withIntent(intent).startCommand(0, 1);
    }

    /** Runs the main looper until the last state broadcast is the wanted one. */
    private void awaitState(int state) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
            if (lastState() == state) {
                return;
            }
            Thread.sleep(1);
        }
        assertEquals(state, lastState());
    }

    private int lastState() {
        int state = -1;
        for (Intent intent : broadcasts) {
            if ("com.torraria.player.STATE_CHANGE".equals(intent.getAction())) {
                state = intent.getIntExtra("com.torraria.player.STATE_NAME", -1);
            }
        }
        return state;
    }

    private boolean received(String action) {
        for (Intent intent : broadcasts) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void playsTheServersTrackPausesResumesSeeksAndCompletes() throws Exception {
        // the player screens follow the service through this receiver
        final List<Integer> screenStates = new ArrayList<>();
        new PlayerUpdateReceiver(new PlayerUpdateListener.Default() {
            @Override
            public void onPlayerStateChanged(int newState) {
                screenStates.add(newState);
            }
        }).register(context);
        Intent play = new Intent();
        play.putExtra("com.torraria.player.TORRARIA_TRACK_PARCEL", track(base + "/audio/tra.306.wav"));
        command("play", play);
        awaitState(3);
        PlaybackController controller = new PlaybackController();
        assertEquals("tra.306", controller.getTrackId(context));
        assertEquals(3, controller.getState(context));

        command("toggle_pause", null);
        awaitState(4);
        command("toggle_pause", null);
        awaitState(3);

        Intent seek = new Intent();
        seek.putExtra("com.torraria.player.POSITION", 2000);
        command("seek", seek);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.getCurrentPosition(context) >= 2000);

        long end = System.currentTimeMillis() + 10000;
        while (!received("com.torraria.player.PLAYBACK_COMPLETE") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertTrue(received("com.torraria.player.PLAYBACK_COMPLETE"));
        assertEquals(1, lastState());
        assertEquals(List.of(2, 3, 4, 3), screenStates.subList(0, 4));
        assertEquals(1, (int) screenStates.get(screenStates.size() - 1));
    }

    @Test
    public void aTrackTheServerLacksEndsInTheErrorStateWithTheSourceErrorType() throws Exception {
        Intent play = new Intent();
        play.putExtra("com.torraria.player.TORRARIA_TRACK_PARCEL", track(base + "/audio/tra.missing.wav"));
        command("play", play);
        awaitState(6);
        Intent error = broadcasts.get(broadcasts.size() - 1);
        assertEquals(0, error.getIntExtra("com.torraria.player.ERROR_INFO", -1));
    }

    /** Hands the commands that the service sent to itself (through PlaybackController) back to it. */
    private void deliverStartedCommands() {
        Intent next;
        while ((next = shadowOf((Application) context).getNextStartedService()) != null) {
            service.withIntent(next).startCommand(0, 1);
        }
    }

    private void play() throws Exception {
        Intent play = new Intent();
        play.putExtra("com.torraria.player.TORRARIA_TRACK_PARCEL", track(base + "/audio/tra.306.wav"));
        command("play", play);
        awaitState(3);
    }

    @Test
    public void aTransientFocusLossPausesAndTheFocusGainResumes() throws Exception {
        play();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf(audioManager).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        deliverStartedCommands();
        awaitState(4);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        deliverStartedCommands();
        awaitState(3);
    }

    @Test
    public void unpluggedHeadphonesPauseAndAPauseOfFifteenMinutesStops() throws Exception {
        play();
        context.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        shadowOf(Looper.getMainLooper()).idle();
        deliverStartedCommands();
        awaitState(4);
        shadowOf(Looper.getMainLooper()).idleFor(14, TimeUnit.MINUTES);
        assertEquals(4, lastState());
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.MINUTES);
        awaitState(1);
    }

    @Test(expected = InvalidTorrariaTrackException.class)
    public void aTrackWithoutUrlIsRefused() throws Exception {
        track("");
    }

    @Test
    public void mediaButtonsCountPressesAndSendRequests() {
        MediaButtonReceiver receiver = new MediaButtonReceiver();
        receiver.onReceive(context, key(KeyEvent.KEYCODE_MEDIA_NEXT));
        // two presses of the headset button within the window mean "next", three "previous"
        receiver.onReceive(context, key(KeyEvent.KEYCODE_HEADSETHOOK));
        receiver.onReceive(context, key(KeyEvent.KEYCODE_HEADSETHOOK));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        for (int i = 0; i < 3; i++) {
            receiver.onReceive(context, key(KeyEvent.KEYCODE_HEADSETHOOK));
        }
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        List<Integer> requests = new ArrayList<>();
        for (Intent intent : broadcasts) {
            requests.add(intent.getIntExtra("com.torraria.player.REQUEST", -1));
        }
        assertEquals(List.of(1, 1, 0), requests);
    }

    private static Intent key(int code) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, code));
        return intent;
    }
}
