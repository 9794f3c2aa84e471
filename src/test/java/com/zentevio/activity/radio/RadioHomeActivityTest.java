package com.zentevio.activity.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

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

/** An app link to a station opens the radio home: the station plays, the home shows the recent stations and stations by genre, a tapped one plays. */
@RunWith(RobolectricTestRunner.class)
public class RadioHomeActivityTest {

    @Rule
    public final StubServerRule server = StubServerRule.signedInAsAdaStreaming();

    @Test
    public void aStationLinkPlaysItAndTheHomeListsStationsByGenre() throws InterruptedException {
        Robolectric.buildActivity(RhapProtocolHandlerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("rhap://open?id=sas.601"))).setup();
        Intent opened = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals(RadioHomeActivity.class.getName(), opened.getComponent().getClassName());
        RadioHomeActivity home = Robolectric.buildActivity(RadioHomeActivity.class, opened).setup().get();
        ScreenText.waitFor(() -> "sas.601".equals(playing()));

        assertNotNull("no stations by genre", ScreenText.await(home, "Stations by genre"));
        View station = ScreenText.await(home, "Night Jazz Radio");
        assertNotNull("no Night Jazz Radio", station);
        // The list's header, the recent stations slideshow, shows ada's recently played station once its two loads
        // (her plays, then their stations) answer, which may be after the genres' stations.
        ListView list = home.findViewById(com.zentevio.R.id.station_list);
        ScreenText.waitFor(() -> ScreenText.withText(list.getChildAt(0), "Drift Radio") != null);
        ScreenText.tapRow(station);
        assertEquals("sas.602", playing());
    }

    @Test
    public void itsButtonsAndSectionHeadersOpenTheirScreens() throws InterruptedException {
        RadioHomeActivity home = Robolectric.buildActivity(RadioHomeActivity.class).setup().get();
        View button = ScreenText.await(home, "My stations");
        assertNotNull("no My stations button", button);
        ScreenText.tapRow(button);
        assertEquals(MyStationsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The header row sits below the list's slideshow header view.
        ScreenText.tapRow(ScreenText.await(home, "Stations by genre"));
        assertEquals(BrowseRadioGenresActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static String playing() {
        return DependenciesManager.get().getPlayerController().getPlayContext() == null ? null
                : DependenciesManager.get().getPlayerController().getPlayContext().getContentId();
    }
}
