/*
 * Builds the app's screens in Robolectric on a narrow, very tall configuration and checks
 * navigation from them. It covers the bottom navigation tabs, my music's app bar items, the drawer
 * footer's car mode row, the mini player's place above the bar, and where the bar is absent. Most
 * tests sign in through the app, then read the next started activity recorded by the application
 * shadow to see what a tap opened. Before each test the app is marked as already launched.
 */
package com.zentevio.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.BrowseGenresActivity;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.activity.carmode.CarModeHomeActivity;
import com.zentevio.activity.radio.RadioHubActivity;
import com.zentevio.home.HomeActivity;
import com.zentevio.modes.ModesManager;
import com.zentevio.mymusic.MyMusicActivity;
import com.zentevio.player.PlayerController;
import com.zentevio.player.PlayerTestSetup;
import com.zentevio.profile.details.MyProfileActivity;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.settings.activity.SettingsRoute;
import com.zentevio.settings.activity.TopLevelSettingsActivity;
import com.zentevio.util.AppSettings;
import com.zentevio.util.UiUtils;

import common.AppMode;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

/**
 * The app's navigation hosts from home: the bottom navigation (its tabs open the sections; the open section's tab is
 * marked; the mini player sits over it with its divider), the app bar's settings and profile items of my music (the
 * settings switch car mode on), the drawer's footer (car mode; the car home locks the drawer), and the screens and
 * members that get no bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AppNavigationTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * The application's shadow records started intents in a queue; tapTab and the tests take them
     * from it one at a time.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        // Not the first launch, which opens the trial upsell before anything else.
        AppSettings.setHasLaunched(true);
    }

    /**
     * Finds the row inside the nav view by its visible text, taps it, and returns the next
     * recorded intent. A tab that starts nothing fails with the tab's title.
     */
    private Intent tapTab(Activity screen, String title) {
        ScreenText.tapRow(ScreenText.withText(screen.findViewById(R.id.nav_view), title));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(title + " opened nothing", opened);
        return opened;
    }

    @Test
    public void theBottomNavigationOpensTheSectionsFromHome() throws Exception {
        server.signInAsAdaThroughTheApp();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits until home shows a known text before tapping, so the tabs act on a loaded screen.
        ScreenText.awaitText(home, "Meet The Copper Kites");
        // what home opens on its own (what's new) is left aside
        shadowOf(app).clearNextStartedActivities();

        Intent browse = tapTab(home, "Search");
        assertEquals(BrowseGenresActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals(EventName.BOTTOM_NAV_SEARCH.eventName, UiUtils.getScreenViewSource(browse));
        // Search opens the browse screen with its bottom-nav source and the reorder-to-front flag,
        // so an existing browse screen is brought forward instead of being stacked again.
        assertTrue((browse.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);

        // the radio hub, which no other screen opens
        assertEquals(RadioHubActivity.class.getName(), tapTab(home, "Radio").getComponent().getClassName());

        Intent myMusic = tapTab(home, "My Music");
        assertEquals(MyMusicActivity.class.getName(), myMusic.getComponent().getClassName());
        // The My Music intent is used to build that screen, and its Home tab must lead back to
        // home.
        MyMusicActivity screen = Robolectric.buildActivity(MyMusicActivity.class, myMusic).setup().get();

        assertEquals(HomeActivity.class.getName(), tapTab(screen, "Home").getComponent().getClassName());
    }

    @Test
    public void myMusicsAppBarOpensTheSettingsWhichSwitchCarModeOn() throws Exception {
        server.signInAsAdaThroughTheApp();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home's menu is created into a RoboMenu by hand to check that its settings item is hidden
        // there.
        RoboMenu homeMenu = new RoboMenu(home);
        home.onCreateOptionsMenu(homeMenu);
        assertFalse(homeMenu.findItem(R.id.action_settings).isVisible());
        MyMusicActivity myMusic = Robolectric.buildActivity(MyMusicActivity.class).setup().get();
        // opened by no tab, its own tab (the one it looks up) is marked all the same
        assertTrue(myMusic.findViewById(R.id.bottom_nav_item).isSelected());

        // Each menu click is followed by taking one started intent, so the profile intent is
        // consumed before the settings intent is read.
        shadowOf(myMusic).clickMenuItem(R.id.action_profile);
        assertEquals(MyProfileActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        shadowOf(myMusic).clickMenuItem(R.id.action_settings);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(TopLevelSettingsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(EventName.MY_MUSIC_MAIN_SCREEN.eventName, UiUtils.getSourceScreen(opened));
        TopLevelSettingsActivity settings = Robolectric.buildActivity(TopLevelSettingsActivity.class, opened).setup().get();
        // The main looper is drained so the settings rows exist before one is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // Clicking the car row both switches the current mode to car and starts the car home.
        SettingsRoute.shownRow(settings, settings.getString(R.string.settings_car)).performClick();
        assertEquals(AppMode.CAR, ModesManager.getCurrentMode());
        assertEquals(CarModeHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDrawersFooterOpensCarModeAndClosesTheDrawerWhichTheCarHomeLocks() throws Exception {
        server.signInAsAdaThroughTheApp();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View footer = home.findViewById(R.id.drawer_footer);
        // The drawer is reached as the footer's grandparent, not by id, so this lookup depends on
        // that layout nesting.
        DrawerLayout drawer = (DrawerLayout) footer.getParent().getParent();
        // Opening without animation makes the drawer open at once, so the assert needs no looper
        // time.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Intents started while home was built are dropped, so the next intent read is the one
        // from the car mode row.
        shadowOf(app).clearNextStartedActivities();

        ScreenText.tapRow(ScreenText.withText(footer, home.getString(R.string.drawer_car_mode)));

        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        Intent car = shadowOf(app).getNextStartedActivity();
        assertEquals(CarModeHomeActivity.class.getName(), car.getComponent().getClassName());
        CarModeHomeActivity carHome = Robolectric.buildActivity(CarModeHomeActivity.class, car).setup().get();
        DrawerLayout carDrawer = (DrawerLayout) carHome.findViewById(R.id.drawer_footer).getParent().getParent();
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, carDrawer.getDrawerLockMode(GravityCompat.START));
    }

    @Test
    public void theMiniPlayerSitsOverTheBarWithItsDivider() throws Exception {
        // A paused queue of two tracks from alb.201 makes the mini player show. The finally stops
        // the player even when an assert fails.
        PlayerController player = PlayerTestSetup.queueAlbumPaused(server, "alb.201", 2);
        try {
            server.signInAsAdaThroughTheApp();
            BrowseGenresActivity screen = Robolectric.buildActivity(BrowseGenresActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            View miniPlayer = screen.findViewById(R.id.mini_player_fragment_container);
            ViewGroup frame = (ViewGroup) screen.findViewById(R.id.nav_view).getParent();
            // The mini player must share the nav view's parent and come before the nav view among
            // its children, with the divider visible.
            assertEquals(frame, miniPlayer.getParent());
            assertTrue(frame.indexOfChild(miniPlayer) < frame.indexOfChild(screen.findViewById(R.id.nav_view)));
            assertEquals(View.VISIBLE, screen.findViewById(R.id.nav_view_divider).getVisibility());
        } finally {
            player.stop();
        }
    }

    @Test
    public void noBarBeforeSignInNorOnTheScreensWithoutNavigation() throws Exception {
        // Before sign-in the browse screen has no nav view; after sign-in it has one. The car home
        // has none even when signed in.
        assertNull(Robolectric.buildActivity(BrowseGenresActivity.class).setup().get().findViewById(R.id.nav_view));

        server.signInAsAdaThroughTheApp();
        assertNotNull(Robolectric.buildActivity(BrowseGenresActivity.class).setup().get().findViewById(R.id.nav_view));
        assertNull(Robolectric.buildActivity(CarModeHomeActivity.class).setup().get().findViewById(R.id.nav_view));
    }
}
