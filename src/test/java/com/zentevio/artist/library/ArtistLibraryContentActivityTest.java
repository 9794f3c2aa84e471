/*
 * Checks two ways into the artist library-content screen. The first sends a launcher-shortcut
 * intent for art.101, with autoplay set, through the splash screen and follows the routed intents
 * to the artist screen. It waits for playback in the library-tracks play context, clicks the full
 * player's playback container and builds whatever that started. The second test opens the screen
 * directly and taps a listed track. Both rely on the rule's signed-in streaming member and the
 * shared player from the dependency manager.
 */
package com.zentevio.artist.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.ArtistActivity;
import com.zentevio.activity.IntentRoutesTest;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.player.PlayerActivity;
import com.zentevio.activity.StubServerRule;
import com.zentevio.player.PlayerController;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An artist in the member's library: an artist shortcut that plays starts the artist's library tracks, whose line in the
 * full player opens this screen; the tracks tab lists the artist's library tracks; a tapped one plays them.
 */
@RunWith(RobolectricTestRunner.class)
public class ArtistLibraryContentActivityTest {

    /**
     * The rule is built already signed in for streaming, unlike the plain rule used elsewhere, so
     * neither test signs in itself.
     */
    @Rule
    public final StubServerRule server = StubServerRule.signedInAsAdaStreaming();

    @Test
    public void theArtistShortcutsPlayingLibraryTracksOpenItFromThePlayer() throws InterruptedException {
        android.app.Application app = ApplicationProvider.getApplicationContext();
        // a playing artist shortcut goes through the start and the shortcuts' launcher to the artist screen
        android.content.Intent shortcut = IntentRoutesTest.follow(new android.content.Intent(app, com.zentevio.SplashScreen.class)
                .setAction(android.content.Intent.ACTION_MAIN).putExtra("rhapLauncher", "launcherShortcut")
                .putExtra("rhapsody.contentId", "art.101").putExtra("rhapsody.contentTitle", "The Copper Kites")
                .putExtra("rhapsody.isAutoPlay", true).putExtra("rhapsody.isLaunchApp", true));
        // The first follow yields the launcher's intent, and following that once more gives the
        // intent that must land on the artist screen.
        android.content.Intent artist = IntentRoutesTest.follow(shortcut);
        assertEquals(ArtistActivity.class.getName(), artist.getComponent().getClassName());
        // The player comes from the shared dependency manager, so its state outlives this test
        // unless it is stopped.
        PlayerController player = DependenciesManager.get().getPlayer();
        android.content.Intent opened;
        // The finally block stops the shared player even when an assertion inside fails, so later
        // tests do not start with a track playing.
        try {
            Robolectric.buildActivity(ArtistActivity.class, artist).setup();
            // Playback begins after the artist screen is set up, so the test polls for a current
            // track before it reads the play context.
            ScreenText.waitFor(() -> player.getCurrentTrack() != null);
            assertEquals(PlayContext.Type.ARTIST_TRACKS_IN_LIBRARY, player.getPlayContext().getType());
            PlayerActivity playerScreen = Robolectric.buildActivity(PlayerActivity.class).setup().get();
            // Clicking the playback container in the full player is the route under test, and the
            // activity it starts supplies the intent that builds the library screen below.
            playerScreen.findViewById(R.id.playback_container).performClick();
            opened = shadowOf(playerScreen).getNextStartedActivity();
        } finally {
            player.stop();
        }

        // Built from the captured intent after the player is stopped, so the screen gets only what
        // that intent carries.
        ArtistLibraryContentActivity activity = Robolectric.buildActivity(ArtistLibraryContentActivity.class, opened).setup().get();
        assertNotNull("no library track listed", ScreenText.await(activity, "Lantern Street"));
    }

    @Test
    public void tappingALibraryTrackPlaysTheArtistsLibraryTracks() throws InterruptedException {
        // Opened directly with the artist id and name rather than through the player.
        ArtistLibraryContentActivity activity = Robolectric.buildActivity(ArtistLibraryContentActivity.class,
                ArtistLibraryContentActivity.createIntent(ApplicationProvider.getApplicationContext(), "art.101",
                        "The Copper Kites", false)).setup().get();
        // Ada's library holds Paper Harbour (alb.201) by The Copper Kites; its first track is Lantern Street.
        View track = ScreenText.await(activity, "Lantern Street");
        assertNotNull("no library track listed", track);

        ScreenText.tapRow(track);

        // No wait comes before this read, so the tap must already have set the play context to the
        // artist's library tracks, with the artist id as its content id.
        PlayContext playing = DependenciesManager.get().getPlayerController().getPlayContext();
        assertEquals(PlayContext.Type.ARTIST_TRACKS_IN_LIBRARY, playing.getType());
        assertEquals("art.101", playing.getContentId());
    }
}
