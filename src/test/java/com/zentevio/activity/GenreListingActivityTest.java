/*
 * Builds the genre listing for a single genre or for the tree's root and checks what it shows
 * through the texts in its window. Play taps are checked through the PlayerController's play
 * context, and row taps through the next intent the activity started. The rule provides a
 * signed-in streaming member for every test.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
 * A genre's page: its artists from the server, its play row plays the genre's popular tracks, its rows open the genre's
 * tracks, albums and stations; the tree's root lists the genres.
 */
@RunWith(RobolectricTestRunner.class)
public class GenreListingActivityTest {

    /**
     * Built already signed in, so the play row can start playback without any test signing in
     * itself.
     */
    @Rule
    public final StubServerRule server = StubServerRule.signedInAsAdaStreaming();

    @Test
    public void thePlayRowPlaysTheGenresPopularTracks() throws InterruptedException {
        GenreListingActivity activity = Robolectric.buildActivity(GenreListingActivity.class,
                GenreListingActivity.createIntent(ApplicationProvider.getApplicationContext(), "g.1", "Rock", false)).setup().get();
        // 2.Stone Orchard is awaited first, so the server's artists are shown before the play row
        // is looked up.
        assertNotNull(ScreenText.texts(activity.getWindow().getDecorView()).toString(), ScreenText.await(activity, "2.Stone Orchard"));
        View play = ScreenText.await(activity, activity.getString(2131230906));
        assertNotNull(ScreenText.texts(activity.getWindow().getDecorView()).toString(), play);

        ScreenText.tapRow(play);

        // Read right after the tap with no polling, so the tap must set the context before tapRow
        // returns.
        PlayContext playing = DependenciesManager.get().getPlayerController().getPlayContext();
        assertEquals(PlayContext.Type.GENRE_POPULAR_TRACKS, playing.getType());
        assertEquals("g.1", playing.getContentId());
    }

    @Test
    public void theGenresRowsOpenItsTracksAlbumsAndStations() throws InterruptedException {
        GenreListingActivity activity = Robolectric.buildActivity(GenreListingActivity.class,
                GenreListingActivity.createIntent(ApplicationProvider.getApplicationContext(), "g.1", "Rock", false)).setup().get();
        // The two arrays are parallel: row i must open screens[i].
        String[] rows = {activity.getString(2131231545), activity.getString(com.zentevio.R.string.genre_browse_string),
                activity.getString(com.zentevio.R.string.track_radio_string)};
        Class<?>[] screens = {GenreTracksPagerActivity.class, GenreAlbumsPagerActivity.class,
                com.zentevio.activity.radio.GenreStationsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            View row = ScreenText.await(activity, rows[i]);
            assertNotNull(rows[i] + " in " + ScreenText.texts(activity.getWindow().getDecorView()), row);

            ScreenText.tapRow(row);

            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // each screen keeps the genre under its own key
            boolean forTheGenre = false;
            // Every extra's value is compared with g.1 and the results are ORed, so any key
            // holding the genre id passes.
            for (String key : opened.getExtras().keySet()) {
                forTheGenre |= "g.1".equals(opened.getExtras().get(key));
            }
            assertTrue(opened.getExtras().toString(), forTheGenre);
        }
    }

    @Test
    public void theGenreTreesRootListsTheGenresAndATappedOneOpensItAsASubGenre() throws InterruptedException {
        GenreListingActivity activity = Robolectric.buildActivity(GenreListingActivity.class,
                GenreListingActivity.createIntent(ApplicationProvider.getApplicationContext(), "g.2200", null, false)).setup().get();
        View jazz = ScreenText.await(activity, "Jazz");
        assertNotNull(ScreenText.texts(activity.getWindow().getDecorView()).toString(), jazz);
        assertEquals(activity.getString(com.prirara.torraria.R.string.featured_genres_string), activity.getTitleText());
        // The radio row's text must be absent from the root's window.
        assertFalse("the root has no action rows", ScreenText.texts(activity.getWindow().getDecorView())
                .contains(activity.getString(com.zentevio.R.string.track_radio_string)));

        ScreenText.tapRow(jazz);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The tapped genre opens with its own id g.2 and isSubGenre true, under the plain keys
        // genreId and isSubGenre.
        assertEquals("g.2", opened.getStringExtra("genreId"));
        assertTrue(opened.getBooleanExtra("isSubGenre", false));
    }
}
