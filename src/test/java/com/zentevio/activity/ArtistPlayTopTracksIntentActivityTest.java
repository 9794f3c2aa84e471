/*
 * Hands a top-tracks intent, carrying either an artist id or a voice-search query, to the
 * forwarding activity. It checks that the artist screen it starts carries the artist id and the
 * top-tracks auto-playback key.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Another app's "play the artist's top tracks": the artist's page opens playing them, found by id or by name. */
@RunWith(RobolectricTestRunner.class)
public class ArtistPlayTopTracksIntentActivityTest {

    @Rule
    public final StubServerRule server = StubServerRule.signedInAsAdaStreaming();

    private Intent forwarded(Intent intent) throws InterruptedException {
        // Unlike the other forwarding tests, this awaits the started intent on the application,
        // not on the built activity.
        Application app = ApplicationProvider.getApplicationContext();
        Robolectric.buildActivity(ArtistPlayTopTracksIntentActivity.class,
                intent.setClass(app, ArtistPlayTopTracksIntentActivity.class)).setup();
        return ScreenText.awaitStarted(app);
    }

    @Test
    public void anArtistIdOpensThatArtistPlayingItsTopTracks() throws InterruptedException {
        // The id arrives in mixed case ("Art.101"), so the check below lower-cases the forwarded
        // id.
        Intent next = forwarded(new Intent("com.prirara.intents.PLAY_ARTIST_TOPTRACKS").putExtra("artistid", "Art.101"));
        assertEquals("rhapsody.activity.ArtistActivity", next.getStringExtra("rhapLauncher"));
        assertEquals("art.101", next.getStringExtra("com.prirara.activity.ArtistActivity.ARTIST_ID").toLowerCase());
        // Compares with the string key from toKey, the form the extra carries, not with the enum
        // value.
        assertEquals(ArtistActivity.AutoPlaybackType.toKey(ArtistActivity.AutoPlaybackType.TOP_TRACKS),
                next.getStringExtra("com.prirara.activity.ArtistActivity.AUTO_PLAYBACK_TYPE"));
    }

    @Test
    public void aVoiceSearchFindsTheArtistByName() throws InterruptedException {
        // The platform's play-from-search action with its query extra; the artist is found by
        // name, and art.102 is expected.
        Intent next = forwarded(new Intent("android.media.action.MEDIA_PLAY_FROM_SEARCH").putExtra("query", "Mara Velde"));
        assertEquals("rhapsody.activity.ArtistActivity", next.getStringExtra("rhapLauncher"));
        assertEquals("art.102", next.getStringExtra("com.prirara.activity.ArtistActivity.ARTIST_ID"));
    }
}
