/*
 * Exercises the live radio screens against a stub server. Each live radio home built through
 * open(), or by hand, is recorded in opened, and closeScreens pauses, stops and destroys every
 * recorded one after each test. Stations load asynchronously, so checks go through
 * ScreenText.await and waitFor, and playback is read from the player controller's play context via
 * playing(). A location is saved through LiveRadioLocation, either before a screen opens or while
 * one is open. changeLocation fills an options menu off screen so the change-location item can be
 * inspected.
 */
package com.zentevio.activity.radio.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.activity.radio.RadioHomeActivity;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.List;

import app.LiveRadioLocation;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Live radio: the radio home shows the live stations a member played under "Live radio", whose header
 * opens the live radio home; without a location it shows the default stations and a button to set one,
 * with one it has a tab of each mode of the place's stations, the music tab headed by genre, and its menu
 * offers to change the place; a place chosen later rebuilds the screen. The music guide's live radio page goes through
 * the start to it, where a place chosen in the selector lists its stations, one of which streams.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRadioHomeActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Controllers of the screens built here, kept so they can be destroyed after the test; a
     * screen found through getCurrentActivity is not added.
     */
    private final List<ActivityController<LiveRadioHomeActivity>> opened = new ArrayList<>();

    private LiveRadioHomeActivity open() {
        // setup() takes the screen through create, start and resume before it is recorded.
        ActivityController<LiveRadioHomeActivity> controller = Robolectric.buildActivity(LiveRadioHomeActivity.class).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The screens end with the test: a later test's saved location reaches no screen of this one. */
    @After
    public void closeScreens() {
        for (ActivityController<LiveRadioHomeActivity> controller : opened) {
            // Pause, stop and destroy, in the order a leaving screen goes through them.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theRadioHomesLiveSectionOpensLiveRadio() throws Exception {
        // Signs in on the stub server and keeps the access token so the test can call its API
        // directly.
        String token = server.signInAsAda().access_token;
        // ada listened to a live station (a play as the service records it)
        okhttp3.Response played = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(server.base() + "/v2.2/me/listens").header("Authorization", "Bearer " + token)
                .post(okhttp3.RequestBody.create("{\"id\":\"tra.309\",\"contextType\":\"station\",\"contextId\":\"tes.711\"}",
                        okhttp3.MediaType.get("application/json"))).build()).execute();
        // The listen call must answer 204, so the play is recorded before the radio home loads the
        // recent plays.
        assertEquals(204, played.code());

        RadioHomeActivity home = Robolectric.buildActivity(RadioHomeActivity.class).setup().get();
        // The live station shows on the radio home only once the recorded play has been loaded.
        assertNotNull("no live station", ScreenText.await(home, "Harbour FM 101.3"));
        ScreenText.tapRow(ScreenText.await(home, "Live radio"));

        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveRadioHomeActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void theMusicGuidesPageOpensItWhereAChosenPlacesStationStreams() throws Exception {
        server.signInAsAda();
        com.zentevio.util.AppSettings.setHasLaunched(true);
        // follow returns the intent the route ends at, which is checked next to be the live radio
        // home.
        Intent live = com.zentevio.activity.IntentRoutesTest.follow(new Intent(ApplicationProvider.getApplicationContext(),
                com.zentevio.activity.MusicGuideIntentActivity.class).putExtra("page", "LiveRadio"));
        assertEquals(LiveRadioHomeActivity.class.getName(), live.getComponent().getClassName());
        ActivityController<LiveRadioHomeActivity> controller = Robolectric.buildActivity(LiveRadioHomeActivity.class, live).setup();
        // Recorded by hand because this screen was not built through open().
        opened.add(controller);
        ScreenText.tapRow(ScreenText.await(controller.get(), "Set location"));
        LiveRadioLocationSelectorActivity selector = Robolectric.buildActivity(LiveRadioLocationSelectorActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        // Taps country, then region, then city; await waits for each next level to be listed
        // before tapping it.
        for (String place : new String[] {"United States", "Washington", "Seattle"}) {
            ScreenText.tapRow(ScreenText.await(selector, place));
        }

        // After the city is chosen, a different live radio home is current, reached through
        // getCurrentActivity rather than through opened.
        LiveRadioHomeActivity seattle = (LiveRadioHomeActivity) com.zentevio.activity.BaseActivity.getCurrentActivity();
        ScreenText.tapRow(ScreenText.await(seattle, "Night Owl 88.5"));
        // Waits both for the station's id in the play context and for the player to report
        // playing, so the stream really started and the context was not only set.
        ScreenText.waitFor(() -> "tes.712".equals(playing()) && DependenciesManager.get().getPlayer().isPlaying());
    }

    @Test
    public void withoutALocationItShowsTheDefaultStationsAndSetLocation() throws InterruptedException {
        LiveRadioHomeActivity activity = open();
        assertEquals("Live radio", activity.getTitle().toString());
        View station = ScreenText.await(activity, "Canal Jazz 94.1");
        // On failure, the message lists every text on screen.
        assertNotNull(ScreenText.texts(activity.getWindow().getDecorView()).toString(), station);
        assertNotNull(ScreenText.await(activity, "Harbour FM 101.3"));

        ScreenText.tapRow(station);
        ScreenText.waitFor(() -> "tes.715".equals(playing()));

        // With no saved location, the change-location item is hidden.
        assertFalse("change location without a location", changeLocation(activity).isVisible());
        ScreenText.tapRow(ScreenText.await(activity, "Set location"));
        assertEquals(LiveRadioLocationSelectorActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLocationChosenLaterRebuildsTheScreenForIt() throws InterruptedException {
        LiveRadioHomeActivity activity = open();
        assertNotNull(ScreenText.await(activity, "Set location"));
        // Saved while the screen is open, with no region given for this place.
        LiveRadioLocation.save(ApplicationProvider.getApplicationContext(), "Netherlands", null, "Amsterdam");
        // Idles the main looper so the work that follows the save runs; the current activity is
        // then a rebuilt screen titled with the city.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        LiveRadioHomeActivity rebuilt = (LiveRadioHomeActivity) com.zentevio.activity.BaseActivity.getCurrentActivity();
        assertEquals("Live radio: Amsterdam", rebuilt.getTitle().toString());
        assertNotNull(ScreenText.await(rebuilt, "Canal Jazz 94.1"));
    }

    @Test
    public void aLocationsStationsAreTabbedByModeAndHeadedByGenre() throws InterruptedException {
        // Saved before open, so the screen starts with the location already set.
        LiveRadioLocation.save(ApplicationProvider.getApplicationContext(), "United States", "Washington", "Seattle");
        LiveRadioHomeActivity activity = open();
        assertEquals("Live radio: Seattle", activity.getTitle().toString());

        View station = ScreenText.await(activity, "Night Owl 88.5");
        assertNotNull(ScreenText.texts(activity.getWindow().getDecorView()).toString(), station);
        assertNotNull(ScreenText.await(activity, "Pier Mix 99.9"));
        List<String> texts = ScreenText.texts(activity.getWindow().getDecorView());
        // Each genre header must come before a station under it in the on-screen text order.
        // indexOf gives -1 for a missing text, so a missing Jazz header would still pass -1 < n;
        // the last clause rules that out.
        assertTrue(texts.toString(), texts.indexOf("Jazz") < texts.indexOf("Night Owl 88.5")
                && texts.indexOf("Indie Rock") < texts.indexOf("Harbour FM 101.3")
                && texts.indexOf("Other stations") < texts.indexOf("Pier Mix 99.9") && texts.indexOf("Jazz") >= 0);
        // Both mode tabs must be present.
        assertTrue(texts.toString(), texts.contains("Music") && texts.contains("Talk"));
        View talk = ScreenText.await(activity, "Sound Talk 710");
        assertNotNull("no talk tab", talk);
        // Each row's enclosing ListView is found; different lists mean the music and talk stations
        // sit in separate tabs.
        assertNotSame("a music tab lists no talk station", list(station), list(talk));

        ScreenText.tapRow(station);
        ScreenText.waitFor(() -> "tes.712".equals(playing()));

        MenuItem change = changeLocation(activity);
        assertTrue(change.isVisible());
        // Selecting the item directly must start the location selector.
        activity.onOptionsItemSelected(change);
        assertEquals(LiveRadioLocationSelectorActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static MenuItem changeLocation(LiveRadioHomeActivity activity) {
        // The PopupMenu only supplies an empty Menu; create then prepare run in the framework's
        // order, so prepare's visibility choice is what the caller sees.
        Menu menu = new android.widget.PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu.findItem(com.zentevio.R.menu.live_radio_home_activity_id);
    }

    private static View list(View row) {
        View list = row;
        // The row must sit inside a ListView; otherwise the walk climbs past the root and the cast
        // fails.
        while (!(list instanceof android.widget.ListView)) {
            list = (View) list.getParent();
        }
        return list;
    }

    /**
     * Null while nothing has been played, so a wait can poll before playback begins.
     */
    private static String playing() {
        return DependenciesManager.get().getPlayerController().getPlayContext() == null ? null
                : DependenciesManager.get().getPlayerController().getPlayContext().getContentId();
    }
}
