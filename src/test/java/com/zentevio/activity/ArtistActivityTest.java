/*
 * Builds the artist screen against the stub server with a streaming member signed in. One test
 * checks the loaded title and the playback started on load. The other taps each detail row in turn
 * and checks that it starts the sub-detail screen on the matching tab.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContextWrapper;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The artist screen loads the artist from the server; opened to play the top tracks (the "play top tracks" intent), it
 * plays them; its rows open the artist's details on their tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class ArtistActivityTest {

    @Rule
    public final StubServerRule server = StubServerRule.signedInAsAdaStreaming();

    @Test
    public void loadsTheArtistAndPlaysItsTopTracksWhenAsked() throws InterruptedException {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ArtistActivity.class);
        // TOP_TRACKS as the auto-playback type makes the screen start the top tracks; the two
        // false flags and null fill the other extras.
        ArtistActivity.putArtistExtras(intent, "art.101", null, false, false, ArtistActivity.AutoPlaybackType.TOP_TRACKS);
        ArtistActivity activity = Robolectric.buildActivity(ArtistActivity.class, intent).setup().get();

        // The "Biography" row is the sign that the artist has loaded, so the title and play
        // context are read only after it.
        assertNotNull("the artist didn't load", ScreenText.await(activity, "Biography"));
        assertEquals("The Copper Kites", activity.getTitle().toString());
        // The player comes from the shared dependencies, so this reads the play context that the
        // screen started.
        PlayContext playing = DependenciesManager.get().getPlayerController().getPlayContext();
        assertEquals(PlayContext.Type.ARTIST_TOP_TRACKS, playing.getType());
        assertEquals("art.101", playing.getContentId());
    }

    @Test
    public void itsRowsOpenTheArtistsDetailsOnTheirTabs() throws InterruptedException {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ArtistActivity.class);
        // A null auto-playback type means that opening this screen starts no playback.
        ArtistActivity.putArtistExtras(intent, "art.101", null, false, false, null);
        ArtistActivity activity = Robolectric.buildActivity(ArtistActivity.class, intent).setup().get();
        ContextWrapper app = ApplicationProvider.getApplicationContext();

        // The array index is the expected tab: View Albums 0, Top Tracks 1, Similar Artists 2,
        // Featured Posts 3.
        String[] rows = {"View Albums", "Top Tracks", "Similar Artists", "Featured Posts"};
        for (int tab = 0; tab < rows.length; tab++) {
            ScreenText.tapRow(ScreenText.await(activity, rows[tab]));
            // Each pass takes the next started intent from the application, so every tap is
            // checked against its own intent.
            Intent details = ScreenText.awaitStarted(app);
            assertEquals(ArtistSubDetailActivity.class.getName(), details.getComponent().getClassName());
            // The default of -1 makes a missing position fail against any tab index.
            assertEquals(tab, details.getIntExtra("com.prirara.fragment.FragmentPagerActivity.POSITION", -1));
        }
    }
}
