/*
 * Drives TorrariaPlaybackService under Robolectric with the paused-head audio track shadow.
 * Commands are sent as start intents, and the local broadcasts the service sends are recorded in
 * order. Tracks come either from the stub server or from a local HTTP server that streams silence.
 * Each test plays a track and runs the main looper until the state broadcast it expects arrives.
 * Commands the service starts on itself are drained from the shadow application and replayed. The
 * headphone and sleep-timer tests advance the looper's clock by minutes. A final test checks the
 * requests that media buttons broadcast.
 */
package com.torraria.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import com.zentevio.activity.StubServerRule;
import com.zentevio.player.ui.PlayerUpdateListener;
import com.zentevio.player.ui.PlayerUpdateReceiver;

import com.sun.net.httpserver.HttpServer;
import com.zentevio.fragment.SleepTimerDialogFragment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPausingAudioTrack.class)
public class TorrariaPlaybackServiceTest {

    /**
     * The rule provides the stub server whose base() address serves the three-second test track.
     */
    @Rule
    public final StubServerRule stubServer = new StubServerRule();

    private final Context context = ApplicationProvider.getApplicationContext();
    private final List<Intent> broadcasts = new ArrayList<>();
    /**
     * Keeps every matching local broadcast in arrival order. lastState, received and the media
     * button test all read this list.
     */
    private final BroadcastReceiver recorder = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            broadcasts.add(intent);
        }
    };
    private ServiceController<TorrariaPlaybackService> service;

    @Before
    public void setUp() {
        // State changes, completion and client requests are recorded together. The media button
        // test reads the client requests.
        IntentFilter filter = new IntentFilter("com.torraria.player.STATE_CHANGE");
        filter.addAction("com.torraria.player.PLAYBACK_COMPLETE");
        filter.addAction("com.torraria.player.CLIENT_REQUEST");
        LocalBroadcastManager.getInstance(context).registerReceiver(recorder, filter);
        // The service is only created here; each command reaches it later through startCommand.
        service = Robolectric.buildService(TorrariaPlaybackService.class).create();
    }

    @After
    public void tearDown() {
        // Destroying the service and then idling the looper runs the work the destroy posts,
        // before the next test begins.
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TorrariaTrackParcel track(String url) throws InvalidTorrariaTrackException {
        // Every test uses the same parcel and only the URL differs. An empty URL makes the
        // constructor throw InvalidTorrariaTrackException, as aTrackWithoutUrlIsRefused expects.
        return new TorrariaTrackParcel(url, "user", "premium", "android", "track", "tra.306", "wav",
                "tra.306", 128, false, "key", "Carrier Wave", "Album", "Artist", "alb.203", null,
                0, 0, null);
    }

    private void command(String command, Intent extras) {
        // The intent passed in, when there is one, keeps its extras and is aimed at the service
        // with the command name added.
        Intent intent = extras == null ? new Intent() : extras;
        intent.setClass(context, TorrariaPlaybackService.class);
        intent.putExtra("com.torraria.player.COMMAND", command);
        service.withIntent(intent).startCommand(0, 1);
    }

    /** Runs the main looper until the last state broadcast is the wanted one. */
    private void awaitState(int state) throws InterruptedException {
        // Polls for up to ten seconds of wall time. Each round advances the looper by one
        // millisecond and sleeps a millisecond so other threads' work can arrive. If the state
        // never comes, the final assertEquals reports the last state seen.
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
        // Returns -1 when no state broadcast has arrived; otherwise the state of the latest one.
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
        // A second listener, through the screens' receiver, records the states the screens see,
        // separately from the broadcast list.
        new PlayerUpdateReceiver(new PlayerUpdateListener.Default() {
            @Override
            public void onPlayerStateChanged(int newState) {
                screenStates.add(newState);
            }
        }).register(context);
        Intent play = new Intent();
        play.putExtra("com.torraria.player.TORRARIA_TRACK_PARCEL", track(stubServer.base() + "/audio/tra.306.wav"));
        command("play", play);
        // State 3 is the playing state, which the session's STATE_PLAYING check below confirms.
        awaitState(3);
        PlaybackController controller = new PlaybackController();
        assertEquals("tra.306", controller.getTrackId(context));
        assertEquals(3, controller.getState(context));
        // the media session and the foreground notification show the playing track
        MediaControllerCompat session = new MediaControllerCompat(context, service.get().getSessionToken());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, session.getPlaybackState().getState());
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Carrier Wave", notification.extras.getString(Notification.EXTRA_TITLE));

        // The first toggle_pause moves to state 4 (paused) and the second returns to 3.
        command("toggle_pause", null);
        awaitState(4);
        command("toggle_pause", null);
        awaitState(3);

        Intent seek = new Intent();
        seek.putExtra("com.torraria.player.POSITION", 2000);
        command("seek", seek);
        shadowOf(Looper.getMainLooper()).idle();
        // The check is at or beyond 2000 because playback may already have moved past the seek
        // target.
        assertTrue(controller.getCurrentPosition(context) >= 2000);

        long end = System.currentTimeMillis() + 10000;
        // Advances the looper 100 ms per round for up to ten seconds, until the track ends and the
        // completion broadcast arrives.
        while (!received("com.torraria.player.PLAYBACK_COMPLETE") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertTrue(received("com.torraria.player.PLAYBACK_COMPLETE"));
        assertEquals(1, lastState());
        // The screens saw 2, then playing, paused and playing again, in that order. Their last
        // state is 1, the same as the final broadcast.
        assertEquals(List.of(2, 3, 4, 3), screenStates.subList(0, 4));
        assertEquals(1, (int) screenStates.get(screenStates.size() - 1));
    }

    @Test
    public void aTrackTheServerLacksEndsInTheErrorStateWithTheSourceErrorType() throws Exception {
        Intent play = new Intent();
        play.putExtra("com.torraria.player.TORRARIA_TRACK_PARCEL", track(stubServer.base() + "/audio/tra.missing.wav"));
        command("play", play);
        awaitState(6);
        // The error state's broadcast is the last one recorded. Its ERROR_INFO of 0 is the source
        // error type named in the test.
        Intent error = broadcasts.get(broadcasts.size() - 1);
        assertEquals(0, error.getIntExtra("com.torraria.player.ERROR_INFO", -1));
    }

    /** Hands the commands that the service sent to itself (through PlaybackController) back to it. */
    private void deliverStartedCommands() {
        Intent next;
        // Each command the service starts on itself is queued on the shadow application. This
        // drains that queue, including commands started by commands delivered here.
        while ((next = shadowOf((Application) context).getNextStartedService()) != null) {
            service.withIntent(next).startCommand(0, 1);
        }
    }

    private void play() throws Exception {
        Intent play = new Intent();
        play.putExtra("com.torraria.player.TORRARIA_TRACK_PARCEL", track(stubServer.base() + "/audio/tra.306.wav"));
        command("play", play);
        awaitState(3);
    }

    @Test
    public void aTransientFocusLossPausesAndTheFocusGainResumes() throws Exception {
        play();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf(audioManager).getLastAudioFocusRequest().listener;
        // A transient focus loss pauses only through a self-started command. That is why the queue
        // is delivered before waiting for state 4, and again after the focus gain.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        deliverStartedCommands();
        awaitState(4);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        deliverStartedCommands();
        awaitState(3);
    }

    @Test
    public void unpluggedHeadphonesPauseAndAPauseOfFifteenMinutesStops() throws Exception {
        HttpServer longTrack = serveSilence(DAY);
        try {
            playSilence(longTrack);
            // This is the broadcast the system sends when audio output is about to become noisy,
            // such as on unplugging headphones.
            context.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            shadowOf(Looper.getMainLooper()).idle();
            deliverStartedCommands();
            awaitState(4);
            // Fourteen minutes of looper time leave playback paused. Two more minutes pass the
            // fifteen-minute mark, and playback stops with state 1.
            shadowOf(Looper.getMainLooper()).idleFor(14, TimeUnit.MINUTES);
            assertEquals(4, lastState());
            shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.MINUTES);
            awaitState(1);
        } finally {
            longTrack.stop(0);
        }
    }

    @Test
    public void unpluggedHeadphonesPausePlaybackDuckedForAnotherApp() throws Exception {
        HttpServer longTrack = serveSilence(DAY);
        try {
            playSilence(longTrack);
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Playback is first ducked for another app. The unplug that follows must still pause
            // it.
            shadowOf(audioManager).getLastAudioFocusRequest().listener
                    .onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
            context.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            shadowOf(Looper.getMainLooper()).idle();
            deliverStartedCommands();
            awaitState(4);
        } finally {
            longTrack.stop(0);
        }
    }

    /**
     * A day of silence: the host's audio track takes all that is written at once, so its player plays up to a second or
     * two of a track each time the clock moves on (a poll's millisecond too): the three-second track could end before
     * the unplugged headphones' pause reached it, half an hour before the sleep timer ran out.
     */
    private static final int DAY = 24 * 60 * 60;

    private void playSilence(HttpServer longTrack) throws Exception {
        Intent play = new Intent();
        play.putExtra("com.torraria.player.TORRARIA_TRACK_PARCEL",
                track("http://127.0.0.1:" + longTrack.getAddress().getPort() + "/long.wav"));
        command("play", play);
        awaitState(3);
    }

    @Test
    public void theSleepTimerPausesPlaybackWhenItRunsOut() throws Exception {
        HttpServer longTrack = serveSilence(DAY);
        try {
            playSilence(longTrack);

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            SleepTimerDialogFragment timer = new SleepTimerDialogFragment();
            timer.show(activity.getFragmentManager(), "sleep");
            // Runs the show transaction now so the dialog exists before its button is clicked.
            activity.getFragmentManager().executePendingTransactions();
            // the first row, 15 minutes, is checked
            ((AlertDialog) timer.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(SleepTimerDialogFragment.isSleepTimerSet());

            // After fourteen minutes the timer is still set and playback is not paused. Two more
            // minutes pass the timer's fifteen, the pause it starts is delivered, and the timer is
            // then cleared.
            shadowOf(Looper.getMainLooper()).idleFor(14, TimeUnit.MINUTES);
            deliverStartedCommands();
            assertTrue(SleepTimerDialogFragment.isSleepTimerSet());
            assertNotEquals(4, lastState());
            shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.MINUTES);
            deliverStartedCommands();
            awaitState(4);
            assertFalse(SleepTimerDialogFragment.isSleepTimerSet());
        } finally {
            longTrack.stop(0);
        }
    }

    /** A mono 8 kHz 16-bit WAV of the given length, all silence, written as it is read. */
    private static HttpServer serveSilence(int seconds) throws IOException {
        // Each second is 8000 samples of 2 bytes, so 16000 bytes. A day is then 1,382,400,000
        // bytes, which still fits in an int.
        final int dataBytes = 8000 * 2 * seconds;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Builds the 44-byte little-endian WAV header. It holds the RIFF size (36 plus the
            // data), a 16-byte PCM fmt chunk (format 1, one channel, 8000 Hz, 16000 bytes a
            // second, block align 2, 16 bits) and the data chunk's length.
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataBytes)
                    .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                    .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                    .putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataBytes);
            exchange.getResponseHeaders().set("Content-Type", "audio/wav");
            // The full length is announced first. The body is then written from one zeroed
            // 16000-byte chunk, one second of silence per write, with the last write cut to what
            // is left.
            exchange.sendResponseHeaders(200, 44L + dataBytes);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(header.array());
                byte[] chunk = new byte[16000];
                for (int written = 0; written < dataBytes; written += chunk.length) {
                    out.write(chunk, 0, Math.min(chunk.length, dataBytes - written));
                }
            } catch (IOException e) {
                // the player stopped reading
            }
        });
        server.start();
        return server;
    }

    @Test(expected = InvalidTorrariaTrackException.class)
    public void aTrackWithoutUrlIsRefused() throws Exception {
        track("");
    }

    @Test
    public void mediaButtonsCountPressesAndSendRequests() {
        MediaButtonReceiver receiver = new MediaButtonReceiver();
        // The expected list is 1 for the next key, 1 for two headset presses and 0 for three. The
        // second of looper time after each group of headset presses lets that group close before
        // the next one begins.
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
            // Reads every recorded broadcast as a request; -1 would mark one that carries no
            // REQUEST extra.
            requests.add(intent.getIntExtra("com.torraria.player.REQUEST", -1));
        }
        assertEquals(List.of(1, 1, 0), requests);
    }

    private static Intent key(int code) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        // Only key-up events are sent to the receiver.
        intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, code));
        return intent;
    }
}
