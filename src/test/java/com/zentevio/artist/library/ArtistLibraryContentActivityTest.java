package com.zentevio.artist.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An artist in the member's library: the tracks tab lists the artist's library tracks; a tapped one plays them. */
@RunWith(RobolectricTestRunner.class)
public class ArtistLibraryContentActivityTest {

    @Rule
    public final StubServerRule server = StubServerRule.signedInAsAdaStreaming();

    @Test
    public void tappingALibraryTrackPlaysTheArtistsLibraryTracks() throws InterruptedException {
        ArtistLibraryContentActivity activity = Robolectric.buildActivity(ArtistLibraryContentActivity.class,
                ArtistLibraryContentActivity.createIntent(ApplicationProvider.getApplicationContext(), "art.101",
                        "The Copper Kites", false)).setup().get();
        // Ada's library holds Paper Harbour (alb.201) by The Copper Kites; its first track is Lantern Street.
        View track = ScreenText.await(activity, "Lantern Street");
        assertNotNull("no library track listed", track);

        ScreenText.tapRow(track);

        PlayContext playing = DependenciesManager.get().getPlayerController().getPlayContext();
        assertEquals(PlayContext.Type.ARTIST_TRACKS_IN_LIBRARY, playing.getType());
        assertEquals("art.101", playing.getContentId());
    }
}
