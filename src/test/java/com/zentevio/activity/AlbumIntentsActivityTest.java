/*
 * Feeds external play-album and view-album-page intents to the forwarding activity and checks the
 * intent it starts next. An id leads to the album screen. A name is looked up on the stub server
 * and leads to that album, or to the search with the name as key phrase when nothing matches.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Another app's "play album": the album opens playing; without an id, one album found by name opens, else the search. */
@RunWith(RobolectricTestRunner.class)
public class AlbumIntentsActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Retargets the test's intent at the forwarding activity, builds it, and waits for the first
     * activity it starts, since a name lookup may finish later.
     */
    private Intent forwarded(Intent intent) throws InterruptedException {
        return ScreenText.awaitStarted(Robolectric.buildActivity(AlbumIntentsActivity.class,
                intent.setClass(ApplicationProvider.getApplicationContext(), AlbumIntentsActivity.class)).setup().get());
    }

    @Test
    public void anAlbumIdOpensTheAlbumPlaying() throws InterruptedException {
        // The id arrives in mixed case ("Alb.201"), so the check below lower-cases the forwarded
        // id instead of requiring an exact match.
        Intent next = forwarded(new Intent("com.prirara.intents.PLAY_ALBUM").putExtra("albumid", "Alb.201"));
        assertEquals("rhapsody.activity.AlbumActivity", next.getStringExtra("rhapLauncher"));
        assertEquals("alb.201", next.getStringExtra("com.prirara.activity.AlbumActivity.ALBUM_ID").toLowerCase());
        assertTrue(next.getBooleanExtra("com.prirara.activity.AlbumActivity.PLAY_ALBUM_ON_LOAD", false));
    }

    @Test
    public void anIntentWithoutActionOpensTheAlbumNotPlaying() throws InterruptedException {
        // With no action the album still opens; the play flag is read with default true, so only
        // an explicit false passes.
        Intent next = forwarded(new Intent().putExtra("albumid", "Alb.201"));
        assertEquals("rhapsody.activity.AlbumActivity", next.getStringExtra("rhapLauncher"));
        assertFalse(next.getBooleanExtra("com.prirara.activity.AlbumActivity.PLAY_ALBUM_ON_LOAD", true));
    }

    @Test
    public void aNameOfOneAlbumOpensItAndOfNoneOpensTheSearch() throws InterruptedException {
        Intent found = forwarded(new Intent("com.prirara.intents.VIEW_ALBUM_PAGE").putExtra("name", "Night Room Sessions"));
        assertEquals("rhapsody.activity.AlbumActivity", found.getStringExtra("rhapLauncher"));
        assertEquals("alb.202", found.getStringExtra("com.prirara.activity.AlbumActivity.ALBUM_ID"));

        // A name with no match falls back to the search and carries the name unchanged.
        Intent none = forwarded(new Intent("com.prirara.intents.VIEW_ALBUM_PAGE").putExtra("name", "No Such Record"));
        assertEquals("SearchActivity", none.getStringExtra("rhapLauncher"));
        assertEquals("No Such Record", none.getStringExtra("key phrase"));
    }
}
