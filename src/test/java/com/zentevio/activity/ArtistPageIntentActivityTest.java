/*
 * Sends intents that carry only an artist id or only a name to the forwarding activity, then
 * checks the artist-screen intent it starts. A name is resolved through a search on the stub
 * server.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Another app's "view artist page": the artist's page opens, found by id, or by name through the search. */
@RunWith(RobolectricTestRunner.class)
public class ArtistPageIntentActivityTest {

    @Rule
    public final StubServerRule server = StubServerRule.signedInAsAdaStreaming();

    /**
     * Points the test's intent at the forwarding activity and returns the activity it then starts,
     * waiting for it to appear.
     */
    private Intent forwarded(Intent intent) throws InterruptedException {
        return ScreenText.awaitStarted(Robolectric.buildActivity(ArtistPageIntentActivity.class,
                intent.setClass(ApplicationProvider.getApplicationContext(), ArtistPageIntentActivity.class)).setup().get());
    }

    @Test
    public void anArtistIdOpensThatArtist() throws InterruptedException {
        // The intent has no action; the id extra alone is enough to open the artist.
        Intent next = forwarded(new Intent().putExtra("artistid", "art.104"));
        assertEquals("rhapsody.activity.ArtistActivity", next.getStringExtra("rhapLauncher"));
        assertEquals("art.104", next.getStringExtra("com.prirara.activity.ArtistActivity.ARTIST_ID"));
    }

    @Test
    public void aNameOpensTheFirstArtistFound() throws InterruptedException {
        // On the stub server, "Lumen Drift" is expected to resolve to art.103, the first artist
        // the search finds.
        Intent next = forwarded(new Intent().putExtra("name", "Lumen Drift"));
        assertEquals("rhapsody.activity.ArtistActivity", next.getStringExtra("rhapLauncher"));
        assertEquals("art.103", next.getStringExtra("com.prirara.activity.ArtistActivity.ARTIST_ID"));
    }
}
