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

/** A genre's page: its artists from the server, its play row plays the genre's popular tracks; the tree's root lists the genres. */
@RunWith(RobolectricTestRunner.class)
public class GenreListingActivityTest {

    @Rule
    public final StubServerRule server = StubServerRule.signedInAsAdaStreaming();

    @Test
    public void thePlayRowPlaysTheGenresPopularTracks() throws InterruptedException {
        GenreListingActivity activity = Robolectric.buildActivity(GenreListingActivity.class,
                GenreListingActivity.createIntent(ApplicationProvider.getApplicationContext(), "g.1", "Rock", false)).setup().get();
        assertNotNull(ScreenText.texts(activity.getWindow().getDecorView()).toString(), ScreenText.await(activity, "2.Stone Orchard"));
        View play = ScreenText.await(activity, activity.getString(2131230906));
        assertNotNull(ScreenText.texts(activity.getWindow().getDecorView()).toString(), play);

        ScreenText.tapRow(play);

        PlayContext playing = DependenciesManager.get().getPlayerController().getPlayContext();
        assertEquals(PlayContext.Type.GENRE_POPULAR_TRACKS, playing.getType());
        assertEquals("g.1", playing.getContentId());
    }

    @Test
    public void theGenreTreesRootListsTheGenresAndATappedOneOpensItAsASubGenre() throws InterruptedException {
        GenreListingActivity activity = Robolectric.buildActivity(GenreListingActivity.class,
                GenreListingActivity.createIntent(ApplicationProvider.getApplicationContext(), "g.2200", null, false)).setup().get();
        View jazz = ScreenText.await(activity, "Jazz");
        assertNotNull(ScreenText.texts(activity.getWindow().getDecorView()).toString(), jazz);
        assertEquals(activity.getString(com.prirara.torraria.R.string.featured_genres_string), activity.getTitleText());
        assertFalse("the root has no action rows", ScreenText.texts(activity.getWindow().getDecorView())
                .contains(activity.getString(com.zentevio.R.string.track_radio_string)));

        ScreenText.tapRow(jazz);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("g.2", opened.getStringExtra("genreId"));
        assertTrue(opened.getBooleanExtra("isSubGenre", false));
    }
}
