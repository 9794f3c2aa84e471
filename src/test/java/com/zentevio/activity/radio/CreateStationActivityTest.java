package com.zentevio.activity.radio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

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

/** Create station (the radio tab's button): a searched artist, tapped, becomes the artist's station, which plays. */
@RunWith(RobolectricTestRunner.class)
public class CreateStationActivityTest {

    @Rule
    public final StubServerRule server = StubServerRule.signedInAsAdaStreaming();

    @Test
    public void aTappedArtistResultPlaysItsStation() throws InterruptedException {
        RadioHubActivity hub = Robolectric.buildActivity(RadioHubActivity.class).setup().get();
        hub.findViewById(com.prirara.torraria.R.id.btn_create_station).performClick();
        CreateStationActivity activity = Robolectric.buildActivity(CreateStationActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        // typed into the search field, as a member types it: the field tells the screen once typing pauses, and a typed
        // query drops the field's pending notice of its first, empty text (a query handed to the screen itself left
        // that notice due 300 ms on, and the empty query it brought replaced the search when the answer took longer)
        ((TextView) activity.getFragmentManager().findFragmentById(android.R.id.inputArea).getView()).setText("Copper");
        // the artist's row among the results (a mini player playing the artist's track shows the name too)
        View[] artist = new View[1];
        // laid out as a phone's screen at each look, so the list places its rows whatever the window's state
        View root = activity.getWindow().getDecorView();
        ScreenText.waitFor(() -> {
            ScreenText.layOut(root);
            return (artist[0] = resultRow(root, "The Copper Kites")) != null;
        });

        ScreenText.tapRow(artist[0]);

        PlayContext playing = DependenciesManager.get().getPlayerController().getPlayContext();
        assertEquals(PlayContext.Type.STATION, playing.getType());
        assertEquals(ContentStation.buildStationId("art.101"), playing.getContentId());
    }

    private static View resultRow(View view, String text) {
        if (view instanceof AbsListView) {
            return ScreenText.withText(view, text);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = resultRow(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
