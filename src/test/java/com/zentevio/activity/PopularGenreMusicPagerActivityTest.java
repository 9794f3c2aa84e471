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

/** A genre's charts: the tracks tab lists the genre's popular tracks; a tapped one plays the genre's chart. */
@RunWith(RobolectricTestRunner.class)
public class PopularGenreMusicPagerActivityTest {

    @Rule
    public final StubServerRule server = StubServerRule.signedInAsAdaStreaming();

    @Test
    public void aTappedTrackPlaysTheGenresChart() throws InterruptedException {
        PopularGenreMusicPagerActivity activity = Robolectric.buildActivity(PopularGenreMusicPagerActivity.class,
                PopularGenreMusicPagerActivity.createIntent(ApplicationProvider.getApplicationContext(), "g.4", "Indie Rock"))
                .setup().get();
        View track = ScreenText.await(activity, "Kite String");
        assertNotNull(ScreenText.texts(activity.getWindow().getDecorView()).toString(), track);

        ScreenText.tapRow(track);

        PlayContext playing = DependenciesManager.get().getPlayerController().getPlayContext();
        assertEquals(PlayContext.Type.POPULAR_GENRE_TRACKS, playing.getType());
        assertEquals("g.4", playing.getContentId());
    }
}
