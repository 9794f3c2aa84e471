/*
 * Drives the voice control screen against a stubbed server and the app's real player. Recognition
 * events are fed in through Robolectric's shadow SpeechRecognizer, and the test checks the status
 * views and the player's track index. An album is started paused first, so that a spoken skip has
 * a next track to move to. Between steps the test idles the main looper for set times, which lets
 * the screen's delayed work run: the new listening turn and the close after a command.
 */
package com.zentevio.voicecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.player.PlaybackRequest;
import com.zentevio.player.PlayerController;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.util.dependencies.DependenciesManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSpeechRecognizer;

/** The voice screen (reached only through its own intent) turns what the recognizer heard into the player's action. */
@RunWith(RobolectricTestRunner.class)
public class VoiceControlActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private PlayerController player;

    /**
     * The player comes from the shared dependency holder, so it is stopped after each test to keep
     * playback from carrying over. The null check covers a test that ends before the player is
     * fetched.
     */
    @After
    public void tearDown() {
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Returns the shadow of the recognizer created most recently, so each trigger reaches the
     * instance the activity listens on.
     */
    private static ShadowSpeechRecognizer recognizer() {
        return Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    /**
     * Packs the given guesses, in order, under the recognition results key, which is the bundle
     * shape that onResults receives.
     */
    private static Bundle heard(String... texts) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(texts)));
        return results;
    }

    @Test
    public void aSpokenSkipPlaysTheNextTrackAndSpeechWithoutACommandListensAgain() throws Exception {
        server.signInAsAda();
        player = DependenciesManager.get().getPlayer();
        player.play(PlaybackRequest.withBuilder(
                PlayContextFactory.create(PlayContext.Type.ALBUM, "alb.201", false)).playWhenReady(false).build());
        // Waits until the album holds at least two tracks, so that a skip has somewhere to go.
        ScreenText.waitFor(() -> player.getNumOfTracks() >= 2);
        assertEquals(0, player.getCurrentTrackIndex());

        VoiceControlActivity activity = Robolectric.buildActivity(VoiceControlActivity.class).setup().get();
        TextView status = activity.findViewById(R.menu.status_tv);
        TextView icon = activity.findViewById(R.menu.status_icon);
        // 200 ms of looper time lets the screen start listening before the test reports that the
        // recognizer is ready.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        recognizer().triggerOnReadyForSpeech(new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.raw.status_tv), status.getText().toString());

        // heard, but no command in it: the error icon, then a new listening turn two seconds on
        recognizer().triggerOnResults(heard("hello there"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.raw.status_icon_2), icon.getText().toString());
        assertEquals(0, player.getCurrentTrackIndex());
        // Two seconds of looper time covers the delay before the screen starts a new listening
        // turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        recognizer().triggerOnReadyForSpeech(new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.raw.status_icon), icon.getText().toString());

        // the recognizer's second guess names the command
        recognizer().triggerOnResults(heard("kip this song", "skip this song"));
        shadowOf(Looper.getMainLooper()).idle();
        // The top guess holds no command but the second does, so the screen looks past the first
        // result. The track index moves from 0 to 1.
        assertEquals(1, player.getCurrentTrackIndex());
        assertEquals(activity.getString(R.string.voice_command_next), status.getText().toString());
        // One second on, the screen has finished itself after carrying out the command.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }
}
