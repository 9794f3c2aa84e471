/*
 * Builds the top stations screen against the stub server and polls its adapter until a station is
 * loaded. It then calls the click handler with that station and checks that the play context is a
 * station context with the same id. The id is read from the listed station, so the test does not
 * depend on which station comes first.
 */
package com.zentevio.activity.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** The top stations screen lists the server's stations; tapping one plays that station. */
@RunWith(RobolectricTestRunner.class)
public class TopStationsActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void tappingAStationPlaysIt() throws InterruptedException {
        TopStationsActivity activity = Robolectric.buildActivity(TopStationsActivity.class).setup().get();
        // Stations load asynchronously, so the test polls until one is in the adapter.
        ScreenText.waitFor(() -> firstStation(activity) != null);
        ContentStation station = firstStation(activity);
        assertTrue("no station listed", station != null);

        activity.onItemClicked(station, 0);

        PlayContext playing = DependenciesManager.get().getPlayerController().getPlayContext();
        assertEquals(PlayContext.Type.STATION, playing.getType());
        assertEquals(station.getId(), playing.getContentId());
    }

    /**
     * First ContentStation in the adapter, skipping items of other types; null while nothing has
     * loaded.
     */
    private static ContentStation firstStation(TopStationsActivity activity) {
        for (Object item : activity.getAdapter().getItems()) {
            if (item instanceof ContentStation) {
                return (ContentStation) item;
            }
        }
        return null;
    }
}
