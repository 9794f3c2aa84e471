package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
 * A genre's charts (a genre tag's "popular"): the tracks tab lists the genre's popular tracks, a tapped one plays the genre's
 * chart; a top-level genre keeps its tracks tab once the genre list has loaded (only the audiobooks genre has none).
 */
@RunWith(RobolectricTestRunner.class)
public class PopularGenreMusicPagerActivityTest {

    @Rule
    public final StubServerRule server = StubServerRule.signedInAsAdaStreaming();

    @Test
    public void aTappedTrackPlaysTheGenresChart() throws InterruptedException {
        // the genre list loaded (as the playlist builder's search loads it) names Rock, g.1, a top-level genre
        DependenciesManager.get().getGenreService().getGenres().blockingFirst();
        PopularGenreMusicPagerActivity activity = Robolectric.buildActivity(PopularGenreMusicPagerActivity.class,
                PopularGenreMusicPagerActivity.createIntent(ApplicationProvider.getApplicationContext(), "g.1", "Rock"))
                .setup().get();
        assertEquals("Popular Rock", activity.getTitle().toString());
        assertNotNull(ScreenText.await(activity, activity.getString(2132018545)));
        View track = ScreenText.await(activity, "Rust and Apples");
        assertNotNull(ScreenText.texts(activity.getWindow().getDecorView()).toString(), track);

        ScreenText.tapRow(track);

        PlayContext playing = DependenciesManager.get().getPlayerController().getPlayContext();
        assertEquals(PlayContext.Type.POPULAR_GENRE_TRACKS, playing.getType());
        assertEquals("g.1", playing.getContentId());
    }
}
