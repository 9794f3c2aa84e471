/*
 * Opens the radio hub, clicks its my-stations button and builds the screen from the intent the hub
 * started. It then polls the adapter until a station appears, checks the station's name and
 * simulates a tap through onItemClicked. The player controller's play context must then be a
 * station context with the station's id.
 */
package com.zentevio.activity.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/** My stations (the radio tab's button) lists the member's saved stations from the server; tapping one plays it. */
@RunWith(RobolectricTestRunner.class)
public class MyStationsActivityTest {

    /**
     * Starts the stub server with a member already signed in, since the listed stations are the
     * member's own.
     */
    @Rule
    public final StubServerRule server = StubServerRule.signedInAsAdaStreaming();

    @Test
    public void listsTheMembersStationsAndPlaysATappedOne() throws InterruptedException {
        RadioHubActivity hub = Robolectric.buildActivity(RadioHubActivity.class).setup().get();
        hub.findViewById(com.prirara.torraria.R.id.btn_my_stations).performClick();
        MyStationsActivity activity = Robolectric.buildActivity(MyStationsActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        // The list fills asynchronously, so the test polls until the adapter holds a station
        // before reading it.
        ScreenText.waitFor(() -> firstStation(activity) != null);
        // Ada's library holds one station, sas.601 Indie Rock Radio.
        ContentStation station = firstStation(activity);
        assertTrue("no station listed", station != null);
        assertEquals("Indie Rock Radio", station.getName());

        // Calls the click handler directly with position 0 rather than tapping a row on screen.
        activity.onItemClicked(station, 0);

        PlayContext playing = DependenciesManager.get().getPlayerController().getPlayContext();
        assertEquals(PlayContext.Type.STATION, playing.getType());
        assertEquals("sas.601", playing.getContentId());
    }

    /**
     * Returns the first ContentStation among the adapter's items and skips items of any other
     * type; null while none has loaded, which is what the poll above waits on.
     */
    private static ContentStation firstStation(MyStationsActivity activity) {
        for (Object item : activity.getAdapter().getItems()) {
            if (item instanceof ContentStation) {
                return (ContentStation) item;
            }
        }
        return null;
    }
}
