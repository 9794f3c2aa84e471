package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.content.Track;
import com.zentevio.download.DownloadStatus;
import com.zentevio.downloads.DownloadItem;
import com.zentevio.downloads.DownloadsTestSetup;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An artist's tracks in the member's library (LibraryArtistTracksActivity, opened by its own intent: no built
 * screen opens it): the tracks of ada's library albums by the artist, from the server replacement; a tapped
 * track plays the artist's library tracks. Opened without a name, the title comes from the service, or, for a member
 * whose plan doesn't stream, from the artist's tracks on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryArtistTracksActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private static LibraryArtistTracksActivity open(String artistId, String artistName) {
        Context context = ApplicationProvider.getApplicationContext();
        return Robolectric.buildActivity(LibraryArtistTracksActivity.class,
                LibraryArtistTracksActivity.createIntent(context, artistId, artistName, false)).setup().get();
    }

    @Test
    public void theArtistsLibraryTracksShowAndATappedOnePlaysThem() throws Exception {
        server.signInAsAda();
        LibraryArtistTracksActivity screen = open("art.101", "The Copper Kites");

        // ada's library holds the artist's album Paper Harbour (alb.201), not its Kite String (alb.205).
        View row = ScreenText.await(screen, "Salt on the Rails");
        assertNotNull(row);
        View root = screen.getWindow().getDecorView();
        assertNotNull(ScreenText.withText(root, "Lantern Street"));
        assertNotNull(ScreenText.withText(root, "Gull Radio"));
        assertNull(ScreenText.withText(root, "Kite String"));
        assertEquals("The Copper Kites Track Radio", screen.getTitle().toString());

        ScreenText.tapRow(row);
        ScreenText.waitFor(() -> DependenciesManager.get().getPlayer().getPlayContext() != null);
        PlayContext playing = DependenciesManager.get().getPlayer().getPlayContext();
        assertEquals(PlayContext.Type.ARTIST_TRACKS_IN_LIBRARY, playing.getType());
        assertEquals("art.101", playing.getContentId());
    }

    @Test
    public void openedWithoutANameItsTitleComesFromTheService() throws Exception {
        server.signInAsAdaStreaming();
        LibraryArtistTracksActivity screen = open("art.101", null);

        ScreenText.waitFor(() -> "The Copper Kites Track Radio".equals(String.valueOf(screen.getTitle())));
        assertNotNull(ScreenText.await(screen, "Gull Radio"));
    }

    @Test
    public void withoutANameAndAPlanThatDoesntStreamTheTitleComesFromTheDevice() throws Exception {
        server.signInAsAda();
        Track gullRadio = new Track("tra.303", "Gull Radio", "alb.201", "Paper Harbour", "art.101", "The Copper Kites", null,
                3, 0, 3, null, null, 0, Track.RIGHTS_STREAMABLE, null, null);
        DownloadsTestSetup.run((scope, c) -> DependenciesManager.get().getDownloadsDatabase().updateTrack(
                new DownloadItem.DownloadingItem(gullRadio, null, false, false, DownloadStatus.DOWNLOADED_COMPLETE_STATUS), c));

        LibraryArtistTracksActivity screen = open("art.101", null);
        assertEquals("The Copper Kites Track Radio", screen.getTitle().toString());
    }
}
