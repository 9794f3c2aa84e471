package com.zentevio.activity.carmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.modes.ModesManager;
import com.zentevio.player.PlayerController;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.view.CarModeBookmarkedSlideshow;

import common.AppMode;
import common.CarModeDisclaimer;
import common.CarModePreferences;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Car home's shortcuts play on the app's player, for ada (the server replacement's member); exit leaves car mode. */
@RunWith(RobolectricTestRunner.class)
public class CarModeHomeActivityTest {

    @Rule
    public final StubServerRule server = StubServerRule.signedInAsAdaStreaming();

    private CarModeHomeActivity home;

    @Before
    public void openCarHome() {
        Application app = ApplicationProvider.getApplicationContext();
        CarModePreferences.setIntroShown(app);
        CarModeDisclaimer.accept(app);
        ModesManager.setMode(AppMode.CAR);
        home = Robolectric.buildActivity(CarModeHomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** The genre shortcut names ada's top genre of the year (Jazz: most of her plays) and plays that genre's popular tracks. */
    @Test
    public void theGenreShortcutPlaysTheMembersTopGenre() throws Exception {
        TextView title = home.findViewById(R.id.car_mode_top_genre_title);
        String jazz = home.getString(R.string.car_mode_top_genre_with_genre, "Jazz");
        ScreenText.waitFor(() -> jazz.equals(title.getText().toString()));

        home.findViewById(R.id.car_mode_top_genre).performClick();

        PlayContext playing = DependenciesManager.get().getPlayer().getPlayContext();
        assertEquals(PlayContext.Type.GENRE_POPULAR_TRACKS, playing.getType());
        assertEquals("g.2", playing.getContentId());
    }

    /** The featured shortcut plays the first playlist tagged for driving (the service's "Driving" tag). */
    @Test
    public void theFeaturedShortcutPlaysTheDrivingPlaylist() throws Exception {
        PlayerController player = DependenciesManager.get().getPlayer();

        home.findViewById(R.id.car_mode_featured).performClick();

        ScreenText.waitFor(() -> player.getPlayContext() != null && "pp.501".equals(player.getPlayContext().getContentId()));
        assertEquals(PlayContext.Type.PLAYLIST, player.getPlayContext().getType());
    }

    /** Top tracks plays the popular tracks chart; exit returns the app to normal mode. */
    @Test
    public void topTracksPlaysTheChartAndExitLeavesCarMode() {
        PlayerController player = DependenciesManager.get().getPlayer();

        home.findViewById(R.id.car_mode_top_tracks).performClick();
        assertEquals(PlayContext.Type.POPULAR_GENRE_TRACKS, player.getPlayContext().getType());

        home.findViewById(R.id.car_mode_exit).performClick();
        assertEquals(AppMode.NORMAL, ModesManager.getCurrentMode());
        shadowOf(Looper.getMainLooper()).idle();
        org.junit.Assert.assertTrue("car home closes", home.isFinishing());
    }

    /** The bookmarks tab shows ada's bookmarked content (the server replacement's /me/bookmarks), one slide each. */
    @Test
    public void theBookmarksTabShowsTheBookmarkedContent() throws Exception {
        home.findViewById(R.id.tab_bookmarks).performClick();

        CarModeBookmarkedSlideshow bookmarks = home.findViewById(R.id.slideshow_bookmarks);
        assertEquals(View.VISIBLE, bookmarks.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.slideshow_replay).getVisibility());
        ScreenText.waitFor(() -> bookmarks.viewPager != null && bookmarks.viewPager.getAdapter() != null
                && bookmarks.viewPager.getAdapter().getCount() == 2);
    }

    /** Offline, car home offers only the downloaded favorites, switched off while no playlist is downloaded. */
    @Test
    public void offlineOnlyTheDownloadsAreOffered() throws Exception {
        // The downloads' store of this test's app (the app's dependencies outlive one test's app), with nothing downloaded.
        java.lang.reflect.Field downloads = com.zentevio.util.dependencies.AppDependencies.class.getDeclaredField("downloadsDatabase");
        downloads.setAccessible(true);
        downloads.set(DependenciesManager.get(), null);
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        CarModeHomeActivity offline = Robolectric.buildActivity(CarModeHomeActivity.class).setup().get();

        assertEquals(View.VISIBLE, offline.findViewById(R.id.car_mode_related_artist_bar).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.car_mode_onlinebuttons).getVisibility());
        View offlineFavorites = offline.findViewById(R.id.car_mode_offlinebuttons);
        assertEquals(View.VISIBLE, offlineFavorites.getVisibility());
        assertFalse(offlineFavorites.isEnabled());
    }
}
