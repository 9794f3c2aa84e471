/*
 * Opens the artist sub-detail screen directly through its createIntent helper, one tab per test,
 * for the same artist id and name. Each test waits for server data to show, taps a row, and checks
 * either the player's play context or the next activity the screen starts. The similar-artists
 * case also checks which group headings show and that an artist is listed only once.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The artist's details (the artist page's rows): the top tracks tab plays a tapped track's list; the albums tab opens an
 * album; the similar artists tab groups them by relation, a tapped one opens; the posts tab opens a post.
 */
@RunWith(RobolectricTestRunner.class)
public class ArtistSubDetailActivityTest {

    /**
     * A streaming plan, so that a tapped track can play.
     */
    @Rule
    public final StubServerRule server = StubServerRule.signedInAsAdaStreaming();

    @Test
    public void aTappedTopTrackPlaysTheArtistsTopTracks() throws InterruptedException {
        // Builds the screen straight from the tab enum, without passing through the artist page's
        // rows.
        ArtistSubDetailActivity activity = Robolectric.buildActivity(ArtistSubDetailActivity.class,
                ArtistSubDetailActivity.createIntent(ApplicationProvider.getApplicationContext(), "art.101", "The Copper Kites",
                        ArtistSubDetailActivity.ArtistSubDetailTab.TOP_TRACKS)).setup().get();
        View track = ScreenText.await(activity, "Salt on the Rails");
        // The failure message lists every text on the screen, to show what did load.
        assertNotNull(ScreenText.texts(activity.getWindow().getDecorView()).toString(), track);

        ScreenText.tapRow(track);

        // Read right after the tap with no polling, so the test expects the play context to be set
        // by the time the tap returns.
        PlayContext playing = DependenciesManager.get().getPlayerController().getPlayContext();
        assertEquals(PlayContext.Type.ARTIST_TOP_TRACKS, playing.getType());
        assertEquals("art.101", playing.getContentId());
    }

    @Test
    public void aTappedAlbumOpensTheAlbum() throws InterruptedException {
        ArtistSubDetailActivity activity = Robolectric.buildActivity(ArtistSubDetailActivity.class,
                ArtistSubDetailActivity.createIntent(ApplicationProvider.getApplicationContext(), "art.101", "The Copper Kites",
                        ArtistSubDetailActivity.ArtistSubDetailTab.ALBUMS)).setup().get();
        View album = ScreenText.await(activity, "Paper Harbour");
        assertNotNull(ScreenText.texts(activity.getWindow().getDecorView()).toString(), album);

        ScreenText.tapRow(album);

        // Reads the album intent from the screen's own shadow rather than awaiting it on the
        // application.
        android.content.Intent opened = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), opened.getComponent().getClassName());
        // Lower-cased before comparing, so the case of the id in the extra doesn't matter.
        assertEquals("alb.201", opened.getStringExtra("com.prirara.activity.AlbumActivity.ALBUM_ID").toLowerCase());
    }

    @Test
    public void thePostsTabListsTheArtistsPostsAndATappedOneOpens() throws InterruptedException {
        ArtistSubDetailActivity activity = Robolectric.buildActivity(ArtistSubDetailActivity.class,
                ArtistSubDetailActivity.createIntent(ApplicationProvider.getApplicationContext(), "art.101", "The Copper Kites",
                        ArtistSubDetailActivity.ArtistSubDetailTab.RELATED_POSTS)).setup().get();
        View post = ScreenText.await(activity, "Meet The Copper Kites");
        assertNotNull(ScreenText.texts(activity.getWindow().getDecorView()).toString(), post);

        ScreenText.tapRow(post);

        android.content.Intent opened = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        // For a post, only the target class is checked; its extras are not.
        assertEquals(EditorialPostDetailActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void theSimilarArtistsAreGroupedByRelationAndATappedOneOpens() throws InterruptedException {
        ArtistSubDetailActivity activity = Robolectric.buildActivity(ArtistSubDetailActivity.class,
                ArtistSubDetailActivity.createIntent(ApplicationProvider.getApplicationContext(), "art.101", "The Copper Kites",
                        ArtistSubDetailActivity.ArtistSubDetailTab.SIMILAR_ARTISTS)).setup().get();
        // The Copper Kites (indie rock) have no other indie rock artist; Stone Orchard plays rock, their main genre;
        // the data names Mara Velde Trio as an influence.
        View related = ScreenText.await(activity, "Stone Orchard");
        // On failure, lists the screen's texts to show which groups loaded.
        assertNotNull(ScreenText.texts(activity.getWindow().getDecorView()).toString(), related);
        java.util.List<String> texts = ScreenText.texts(activity.getWindow().getDecorView());
        // The Related and Influencers headings must show, and Contemporaries must not.
        assertTrue(texts.toString(), texts.contains("Related") && texts.contains("Influencers") && texts.contains("Mara Velde Trio"));
        assertFalse(texts.toString(), texts.contains("Contemporaries"));
        // Collections.frequency counts exact matches, so the artist must appear in exactly one row
        // and not under two groups.
        assertEquals(texts.toString(), 1, java.util.Collections.frequency(texts, "Stone Orchard"));

        ScreenText.tapRow(related);

        android.content.Intent opened = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        // Tapping a similar artist opens the artist screen.
        assertEquals(ArtistActivity.class.getName(), opened.getComponent().getClassName());
    }
}
