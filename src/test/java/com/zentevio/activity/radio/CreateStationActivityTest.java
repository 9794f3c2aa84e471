package com.zentevio.activity.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.content.ContentStation;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Create station: a searched artist, tapped, becomes the artist's station, which plays. */
@RunWith(RobolectricTestRunner.class)
public class CreateStationActivityTest {

    @Rule
    public final StubServerRule server = StubServerRule.signedInAsAdaStreaming();

    @Test
    public void aTappedArtistResultPlaysItsStation() throws InterruptedException {
        CreateStationActivity activity = Robolectric.buildActivity(CreateStationActivity.class).setup().get();
        activity.onQueryChanged("Copper");
        View artist = ScreenText.await(activity, "The Copper Kites");
        assertNotNull("no artist found", artist);

        ScreenText.tapRow(artist);

        PlayContext playing = DependenciesManager.get().getPlayerController().getPlayContext();
        assertEquals(PlayContext.Type.STATION, playing.getType());
        assertEquals(ContentStation.buildStationId("art.101"), playing.getContentId());
    }
}
