package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.home.HomeActivity;
import com.zentevio.mymusic.MyMusicActivity;
import com.zentevio.util.AppSettings;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/**
 * The home screen that the start opens for a signed-in member: its rows fill from the service (the
 * featured posts of the data file; the replay row, on the member's first home, with what she played, newest first:
 * HomeScreenRulesTest has a member with no plays), and each row opens its screen (a replayed station the radio screen, which plays it);
 * a featured video post's picture plays its video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HomeScreenActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private Activity home;

    @Before
    public void setUp() throws Exception {
        server.signInAsAda();
        // Not the first launch, which opens the trial upsell before anything else.
        AppSettings.setHasLaunched(true);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ScreenText.awaitText(home, "Meet The Copper Kites");
        startedScreens().clear();
    }

    private static java.util.List<Intent> startedScreens() {
        ShadowApplication app = shadowOf((Application) ApplicationProvider.getApplicationContext());
        java.util.List<Intent> started = new java.util.ArrayList<>();
        for (Intent intent = app.getNextStartedActivity(); intent != null; intent = app.getNextStartedActivity()) {
            started.add(intent);
        }
        return started;
    }

    private static Intent next() {
        Intent intent = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return intent;
    }

    /** Taps the row that shows the text (the text itself or the nearest clickable view around it). */
    private void tap(String text) {
        View view = ScreenText.withText(home.getWindow().getDecorView(), text);
        assertNotNull(text + " not shown", view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void theFeaturedPostOfTheServiceShowsAndOpens() throws InterruptedException {
        tap("Meet The Copper Kites");

        Intent opened = next();
        assertEquals(EditorialPostDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The post's screen names its author and lists the albums the post is about in its Albums tab.
        Activity post = Robolectric.buildActivity(EditorialPostDetailActivity.class, opened).setup().get();
        ScreenText.awaitText(post, "By Catalog staff");
        ScreenText.awaitText(post, "Kite String");
        ScreenText.awaitText(post, "Paper Harbour");
    }

    @Test
    public void theFeaturedVideoPostsPictureHandsItsVideoToTheDevicesPlayer() throws InterruptedException {
        tap("Kite String, Live on the Pier");
        Activity post = Robolectric.buildActivity(EditorialPostDetailActivity.class, next()).setup().get();
        startedScreens().clear();

        post.findViewById(com.zentevio.R.id.layout_overlay_video).performClick();

        Intent video = ScreenText.awaitStarted(post);
        assertNotNull("no video handed on", video);
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("video/*", video.getType());
        assertEquals(server.base() + "/videos/vid.801.mp4", video.getDataString());
    }

    @Test
    public void eachRowOpensItsScreen() {
        tap("My Music");
        assertEquals(MyMusicActivity.class.getName(), next().getComponent().getClassName());

        home.findViewById(com.zentevio.R.id.layout_home_section_all_posts_container).performClick();
        assertEquals(EditorialPostsActivity.class.getName(), next().getComponent().getClassName());
        home.findViewById(com.zentevio.R.id.home_box_new_releases).performClick();
        assertEquals(NewReleasesActivity.class.getName(), next().getComponent().getClassName());
        home.findViewById(com.zentevio.R.id.layout_home_section_box_popular).performClick();
        assertEquals(PopularPagerActivity.class.getName(), next().getComponent().getClassName());
        // the service's tags: a genre's own tag in the theme-tags row, the others as cells
        tap("Rock");
        assertEquals("g.1", next().getStringExtra("tagId"));
        tap("Chill");
        assertEquals("tag.401", next().getStringExtra("tagId"));
    }

    @Test
    public void theAppBarsSearchOpensTheSearch() {
        shadowOf(home).clickMenuItem(com.zentevio.R.id.menuitem_search);

        assertEquals(com.zentevio.search.MultiCategorySearchActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theReplayRowShowsTheMembersRecentPlaysOnHerFirstHomeAndATappedOnePlays() throws InterruptedException {
        // the home of setUp, with nothing loaded before it: the row shows ada's plays once they come, newest first
        ScreenText.awaitText(home, "Drift Radio");
        androidx.viewpager.widget.ViewPager pages = ((com.zentevio.view.ReplaySlideshow)
                home.findViewById(com.zentevio.R.id.layout_replay_slideshow)).viewPager;
        String[] newestFirst = {"Drift Radio", "After Midnight", "Paper Harbour", "Night Room Sessions"};
        assertEquals(newestFirst.length, pages.getAdapter().getCount());
        for (int i = newestFirst.length - 1; i >= 0; i--) {
            pages.setCurrentItem(i, false);
            ScreenText.layOut(home.getWindow().getDecorView());
            View shown = ScreenText.withText(pages, newestFirst[i]);
            while (shown.getParent() != pages) {
                shown = (View) shown.getParent();
            }
            assertEquals(newestFirst[i], pages.getScrollX(), shown.getLeft());
        }

        // a tapped station goes to the radio screen, which plays it
        startedScreens().clear();
        tap("Drift Radio");
        Robolectric.buildActivity(com.zentevio.activity.radio.RadioHomeActivity.class, next()).setup();
        com.zentevio.player.PlayerController player = com.zentevio.util.dependencies.DependenciesManager.get().getPlayer();
        ScreenText.waitFor(() -> player.getPlayContext() != null && "sas.603".equals(player.getPlayContext().getContentId()));
    }
}
