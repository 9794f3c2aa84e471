/*
 * Sends the artist-page broadcast with a name and checks which screen the app starts in answer.
 * Both outcomes start the splash screen. The target rides in its extras: an artist id for a found
 * artist, or the search phrase for a name that finds none.
 */
package com.zentevio.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.SplashScreen;
import com.zentevio.activity.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The artist-page broadcast: the artist that the name finds on the server opens; a name that finds none opens the search. */
@RunWith(RobolectricTestRunner.class)
public class ArtistPageIntentReceiverTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * The started screen appears only after the name's lookup answers. The loop therefore idles
     * the main looper and checks again up to 200 times, 50 ms apart, about ten seconds in all,
     * before it fails.
     */
    private Intent screenFor(String name) throws InterruptedException {
        new ArtistPageIntentReceiver().onReceive(app, new Intent().putExtra("name", name));
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no screen started");
    }

    @Test
    public void aKnownNameOpensThatArtistsPage() throws Exception {
        // The name is given in lower case, and the artist is still found.
        Intent next = screenFor("lumen drift");

        assertEquals("rhapsody.activity.ArtistActivity", next.getStringExtra("rhapLauncher"));
        assertEquals("art.103", next.getStringExtra("com.prirara.activity.ArtistActivity.ARTIST_ID"));
    }

    @Test
    public void aNameWithoutAnArtistOpensTheSearchForIt() throws Exception {
        Intent next = screenFor("Nobody Known");

        assertEquals("SearchActivity", next.getStringExtra("rhapLauncher"));
        assertEquals("Nobody Known", next.getStringExtra("key phrase"));
    }
}
