/*
 * Drives track match end to end. The microphone shadow is fed a catalog track's audio fetched from
 * the stub server. An app link to the protocol handler then opens the match screen, and a tap
 * starts listening until the result panel shows a title and artist. The audio source must be
 * installed before listening begins. The handler must finish and hand over the intent it started
 * before the match screen is built from that intent.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Track match from its app link: the screen waits for a tap, then listens; the microphone hears a
 * catalog track's audio, which the recognition SDK fingerprints and the server replacement names.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackMatchActivityTest {

    /**
     * Each test gets a fresh stub server; base() gives the address the audio is fetched from.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    /** The microphone hears the track's audio as the server serves it (a WAV of 16-bit PCM at 8 kHz), over and over. */
    private void microphonePlays(String trackId) throws IOException {
        byte[] wav;
        try (InputStream in = new URL(server.base() + "/audio/" + trackId + ".wav").openStream()) {
            wav = in.readAllBytes();
        }
        // Installed before any screen exists, so every recorder the app opens reads from this
        // source.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private int at;

            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                // The position in at carries over between reads, so each read continues the audio
                // instead of restarting it. Offset 44 skips the standard WAV header, and the
                // modulo loops over the sample bytes: with a 1044-byte file, at 1000 maps back to
                // wav[44].
                for (int i = 0; i < size; i++, at++) {
                    buffer[offset + i] = wav[44 + at % (wav.length - 44)];
                }
                // Every read reports the full size asked for, so the recorder never gets a short
                // or empty read.
                return size;
            }
        });
    }

    @Test
    public void theLinkOpensTrackMatchWhichNamesTheTrackThatTheMicrophoneHears() throws Exception {
        microphonePlays("tra.306");
        Application app = ApplicationProvider.getApplicationContext();
        RhapProtocolHandlerActivity handler = Robolectric.buildActivity(RhapProtocolHandlerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("rhap://open?screen=trackMatch"))).setup().get();
        assertTrue(handler.isFinishing());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(TrackMatchActivity.class.getName(), opened.getComponent().getClassName());

        TrackMatchActivity activity = Robolectric.buildActivity(TrackMatchActivity.class, opened).setup().get();
        // Lets work posted during setup run before the status text is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView status = activity.findViewById(R.id.status_text);
        assertEquals(activity.getString(2131232032), status.getText().toString());

        activity.findViewById(R.id.track_match_action_view).performClick();
        View result = activity.findViewById(R.id.result_holder);
        // The panel becomes visible only after recognition and the lookup finish, so the test
        // waits for it instead of checking at once.
        ScreenText.waitFor(() -> result.getVisibility() == View.VISIBLE);
        assertEquals("Carrier Wave", ((TextView) result.findViewById(R.id.text_title)).getText().toString());
        assertEquals("Lumen Drift", ((TextView) result.findViewById(R.id.text_artist)).getText().toString());
    }
}
