package com.zentevio.activity.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.activity.RhapProtocolHandlerActivity;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An app link to a station opens the radio home: the station plays, the home lists stations by genre, a tapped one plays. */
@RunWith(RobolectricTestRunner.class)
public class RadioHomeActivityTest {

    @Rule
    public final StubServerRule server = StubServerRule.signedInAsAdaStreaming();

    @Test
    public void aStationLinkPlaysItAndTheHomeListsStationsByGenre() throws InterruptedException {
        Robolectric.buildActivity(RhapProtocolHandlerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("rhap://open?id=sas.601"))).setup();
        Intent opened = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        RadioHomeActivity home = Robolectric.buildActivity(RadioHomeActivity.class, opened).setup().get();
        ScreenText.waitFor(() -> "sas.601".equals(playing()));

        assertNotNull("no stations by genre", ScreenText.await(home, "Stations by genre"));
        View station = ScreenText.await(home, "Night Jazz Radio");
        assertNotNull("no Night Jazz Radio", station);
        ScreenText.tapRow(station);
        assertEquals("sas.602", playing());
    }

    @Test
    public void itsMyStationsButtonOpensTheMembersStations() throws InterruptedException {
        RadioHomeActivity home = Robolectric.buildActivity(RadioHomeActivity.class).setup().get();
        View button = ScreenText.await(home, "My stations");
        assertNotNull("no My stations button", button);

        ScreenText.tapRow(button);

        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MyStationsActivity.class.getName(), opened.getComponent().getClassName());
    }

    private static String playing() {
        return DependenciesManager.get().getPlayerController().getPlayContext() == null ? null
                : DependenciesManager.get().getPlayerController().getPlayContext().getContentId();
    }
}
