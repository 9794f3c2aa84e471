/*
 * Runs microphone recognition through GNOperations under Robolectric against a stub server, with
 * the shadowed AudioRecord fed a synthetic sine tone. recognize() starts a recognition and waits
 * until its callback has stored a result. The tests check that a tone matches nothing without
 * failing, that a lookup after the stub server stops gives error 5001, and that the album fetch
 * XML asks for cover art as data when inline cover art is on.
 */
package com.ixdavan.mmid.MobileSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import core.GracenoteConfigProvider;
import stubs.server.StubServer;

/** Recognition from the microphone through the SDK: a sound that no track plays, and a server that is gone. */
@RunWith(RobolectricTestRunner.class)
public class GNOperationsTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /** The microphone hears a sine tone of the frequency, as 16-bit PCM at 8 kHz. */
    public static void microphoneHears(double frequency) {
        // Each read continues the same wave: sample keeps counting across calls, so the tone has
        // no jump between buffers.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private long sample;

            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                // Two bytes are written per sample. The i + 1 bound leaves an odd trailing byte
                // unwritten; with offset 0 and size 5, bytes 0 to 3 get two samples.
                for (int i = offset; i + 1 < offset + size; i += 2, sample++) {
                    // The amplitude is 9000 of the signed 16-bit range. At 8000 samples a second,
                    // a 1000 Hz tone repeats every 8 samples.
                    short value = (short) (Math.sin(2 * Math.PI * frequency * sample / 8000) * 9000);
                    // Little-endian order: the low byte comes first, then the high byte.
                    buffer[i] = (byte) value;
                    buffer[i + 1] = (byte) (value >> 8);
                }
                return size;
            }
        });
    }

    private static GNSearchResult recognize() throws InterruptedException {
        Context context = ApplicationProvider.getApplicationContext();
        // The callback sets this reference and the wait condition reads it.
        AtomicReference<GNSearchResult> answer = new AtomicReference<>();
        GNOperations.recognizeMIDStreamFromMic(answer::set, GracenoteConfigProvider.getInstance(context).getConfig());
        ScreenText.waitFor(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void aToneThatNoTrackPlaysIsLookedUpAndMatchesNothing() throws InterruptedException {
        microphoneHears(1000);
        GNSearchResult result = recognize();
        // The assertion message carries the error code and text, so a failed lookup shows why.
        assertTrue(result.getErrCode() + " " + result.getErrMessage(), !result.isFailure() && result.isFingerprintSearchNoMatchStatus());
        assertEquals(0, result.getResponses().length);
    }

    @Test
    public void aLookupWhenTheServerIsGoneIsANetworkError() throws InterruptedException {
        microphoneHears(330);
        // A first lookup, made while the server is up, does match a track. The 5001 below
        // therefore comes from the stopped server, not from the tone.
        assertEquals("tra.306", recognize().getBestResponse().getTrackId());
        StubServer.stop();
        GNSearchResult result = recognize();
        assertEquals(result.getErrMessage(), 5001, result.getErrCode());
        assertEquals(0, result.getResponses().length);
    }

    @Test
    public void anAlbumFetchWithInlineCoverArtAsksForTheCoverAsData() {
        GNConfig config = GracenoteConfigProvider.getInstance(ApplicationProvider.getApplicationContext()).getConfig();
        config.setProperty("content.coverArt", "true");
        String xml = new GNAlbumFetchFromIDPostHandler(config, null, null, null, "alb.1").formatXML();
        // The parameter name and its value must sit on adjacent lines of the formatted request.
        assertTrue(xml, xml.contains("<PARAMETER>COVER_FORMAT</PARAMETER>\n<VALUE>DATA</VALUE>"));
    }
}
