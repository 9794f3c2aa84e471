/*
 * Opens the genre tracks pager for g.4 with a streaming member signed in and checks that it has
 * two pages. It then taps a listed key track and reads the resulting play context from the
 * PlayerController.
 */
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

/** A genre's tracks screen (a genre page's tracks row): tracks and artists tabs; a tapped key track plays the genre's key tracks. */
@RunWith(RobolectricTestRunner.class)
public class GenreTracksPagerActivityTest {

    @Rule
    public final StubServerRule server = StubServerRule.signedInAsAdaStreaming();

    @Test
    public void aTappedKeyTrackPlaysTheGenresKeyTracks() throws InterruptedException {
        GenreTracksPagerActivity activity = Robolectric.buildActivity(GenreTracksPagerActivity.class,
                GenreTracksPagerActivity.createIntent(ApplicationProvider.getApplicationContext(), "g.4", "Indie Rock"))
                .setup().get();
        // Two pages, one for the tracks tab and one for the artists tab.
        assertEquals(2, activity.viewPager.getAdapter().getCount());

        View track = ScreenText.await(activity, "Lantern Street");
        assertNotNull("no key track listed", track);
        ScreenText.tapRow(track);

        // Read right after the tap with no polling, so the context must already be set.
        PlayContext playing = DependenciesManager.get().getPlayerController().getPlayContext();
        assertEquals(PlayContext.Type.GENRE_KEY_TRACKS, playing.getType());
        assertEquals("g.4", playing.getContentId());
    }
}
