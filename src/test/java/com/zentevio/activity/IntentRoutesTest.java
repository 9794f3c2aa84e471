package com.zentevio.activity;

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

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.util.AppSettings;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's public intents: a music guide page goes through the start (splash, start screen) of a
 * signed-in member to the screen and tab it names; the home screen's, a post's and the search intents need
 * a plan that streams, so for the data file's unpaid member they say so and open nothing, and for a
 * member whose plan streams they go through the start to home, to the genres, to the post, a system
 * search's suggestion to its artist, a station to home with the station, and the launcher's profile route
 * to the member's profile; the launcher names that other apps' intents, the guide's pages and shortcuts send
 * (artist, album, playlist, new releases, staff picks, favourites, radio, genres, shortcut, sign-in) reach their screens;
 * a start from the recent apps list only wakes the app at its launch screen; the launcher name that the app's "show recent
 * downloads" action hands the splash when no screen is up opens the recent downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class IntentRoutesTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void setUp() throws Exception {
        server.signInAsAda();
        AppSettings.setHasLaunched(true);
    }

    /** Opens the intent's screen and each screen it starts, until one that isn't part of the start. */
    public static Intent follow(Intent intent) throws InterruptedException {
        Application app = ApplicationProvider.getApplicationContext();
        for (int step = 0; step < 5; step++) {
            Class<? extends Activity> screen;
            try {
                screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            Robolectric.buildActivity(screen, intent).setup();
            Intent next = null;
            // until the screen starts the next (its checks may wait for the server), as ScreenText.waitFor, up to 20 s
            long end = System.currentTimeMillis() + 20000;
            while (next == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
                next = shadowOf(app).getNextStartedActivity();
            }
            assertNotNull(screen.getSimpleName() + " started nothing", next);
            String name = next.getComponent().getClassName();
            if (!name.equals(com.zentevio.SplashScreen.class.getName()) && !name.equals(StartActivity.class.getName())) {
                return next;
            }
            intent = next;
        }
        throw new AssertionError("no screen reached");
    }

    @Test
    public void aMusicGuidePageOpensItsTab() throws InterruptedException {
        Intent guide = new Intent(ApplicationProvider.getApplicationContext(), MusicGuideIntentActivity.class)
                .putExtra("page", "TopAlbums");

        Intent opened = follow(guide);

        assertEquals(PopularPagerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("com.prirara.fragment.FragmentPagerActivity.POSITION", -1));
    }

    @Test
    public void anUnpaidMembersHomePostAndSearchIntentsSayTheyAreUnavailable() {
        Application app = ApplicationProvider.getApplicationContext();

        Activity home = Robolectric.buildActivity(HomeScreenIntentsActivity.class).setup().get();
        assertTrue(home.isFinishing());
        assertEquals(app.getString(com.zentevio.R.string.not_available_upsell_message), ShadowToast.getTextOfLatestToast());
        Activity post = Robolectric.buildActivity(PostDetailsIntentsActivity.class,
                new Intent(app, PostDetailsIntentsActivity.class).putExtra("postid", "post.701")).setup().get();
        assertTrue(post.isFinishing());
        assertEquals(app.getString(com.zentevio.R.string.feature_restricted_nls), ShadowToast.getTextOfLatestToast());
        Activity search = Robolectric.buildActivity(SearchPageIntentActivity.class).setup().get();
        assertTrue(search.isFinishing());
        assertEquals(app.getString(com.zentevio.R.string.affiliate_search_unavailable), ShadowToast.getTextOfLatestToast());
        // It closes in onCreate (so Android never resumes it).
        assertTrue(Robolectric.buildActivity(GlobalSearchActivity.class).create().get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aStreamingMembersIntentsGoThroughTheStartToTheirScreens() throws Exception {
        server.signInAsAdaStreaming();
        Application app = ApplicationProvider.getApplicationContext();

        assertEquals(com.zentevio.home.HomeActivity.class.getName(),
                follow(new Intent(app, HomeScreenIntentsActivity.class)).getComponent().getClassName());
        assertEquals(BrowseGenresActivity.class.getName(),
                follow(new Intent(app, SearchPageIntentActivity.class)).getComponent().getClassName());
        Intent post = follow(new Intent(app, PostDetailsIntentsActivity.class).putExtra("postid", "post.701"));
        assertEquals(EditorialPostDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("post.701", post.getStringExtra("com.prirara.activity.EditorialPostDetailActivity.POST_ID"));
        // a system search's suggestion (its data key names the artist) opens the artist
        Robolectric.buildActivity(GlobalSearchActivity.class, new Intent(Intent.ACTION_VIEW, null, app, GlobalSearchActivity.class)
                .putExtra("intent_extra_data_key", "art.101")).create();
        Intent suggestion = follow(shadowOf(app).getNextStartedActivity());
        assertEquals(ArtistActivity.class.getName(), suggestion.getComponent().getClassName());
        // a station intent: the start hands its station to home (which opens the radio playing it)
        Intent station = follow(new Intent("com.prirara.intents.PLAY_STATION").setClass(app, PlayStationIntentActivity.class)
                .putExtra("stationid", "PS.12"));
        assertEquals(com.zentevio.home.HomeActivity.class.getName(), station.getComponent().getClassName());
        assertEquals("ps.12", station.getStringExtra(com.zentevio.home.HomeActivity.EXTRA_STATION_ID));
        // the launcher's profile route opens the member's profile
        Intent profile = follow(new Intent(app, com.zentevio.SplashScreen.class)
                .putExtra("rhapLauncher", "rhapsody.activity.ProfileActivity")
                .putExtra("profileName", "22222222-bbbb-4bbb-8bbb-000000000002"));
        assertEquals(com.zentevio.profile.details.OtherProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("22222222-bbbb-4bbb-8bbb-000000000002", profile.getStringExtra("guid"));
    }

    @Test
    public void theLaunchersContentAndGuidePagesGoThroughTheStartToTheirScreens() throws Exception {
        server.signInAsAdaStreaming();
        Application app = ApplicationProvider.getApplicationContext();

        Intent artist = follow(new Intent(app, ArtistPageIntentActivity.class).putExtra("artistid", "art.104"));
        assertEquals(ArtistActivity.class.getName(), artist.getComponent().getClassName());
        assertEquals("art.104", artist.getStringExtra("com.prirara.activity.ArtistActivity.ARTIST_ID"));
        Intent album = follow(new Intent("com.prirara.intents.PLAY_ALBUM").setClass(app, AlbumIntentsActivity.class)
                .putExtra("albumid", "Alb.201"));
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("alb.201", album.getStringExtra("com.prirara.activity.AlbumActivity.ALBUM_ID").toLowerCase());
        Intent playlist = follow(new Intent(Intent.ACTION_VIEW).setClass(app, PlaylistIntentsActivity.class)
                .putExtra("playlistid", "pp.501"));
        assertEquals(com.zentevio.playlist.details.PlaylistActivity.class.getName(), playlist.getComponent().getClassName());
        assertEquals("pp.501", playlist.getStringExtra("com.prirara.activity.PlaylistActivity.PLAYLIST_ID"));

        assertEquals(com.zentevio.albumlist.AlbumsActivity.class.getName(),
                guidePage("NewReleases").getComponent().getClassName());
        Intent staffPicks = guidePage("StaffPicks");
        assertEquals(EditorialPostsActivity.class.getName(), staffPicks.getComponent().getClassName());
        assertEquals(1, staffPicks.getIntExtra("com.prirara.fragment.FragmentPagerActivity.POSITION", -1));
        assertEquals(MyFavoritesActivity.class.getName(), guidePage("Favorites").getComponent().getClassName());
        assertEquals(com.zentevio.home.HomeActivity.class.getName(), guidePage("Radio").getComponent().getClassName());
        Intent genres = guidePage("Genres");
        assertEquals(BrowseGenresActivity.class.getName(), genres.getComponent().getClassName());
        assertEquals("g.2200", genres.getStringExtra("genreId"));

        // a launcher shortcut goes through the start to the shortcuts' launcher, which opens its album the same way
        Intent shortcut = follow(new Intent(app, com.zentevio.SplashScreen.class).setAction(Intent.ACTION_MAIN)
                .putExtra("rhapLauncher", "launcherShortcut").putExtra("rhapsody.contentId", "alb.205")
                .putExtra("rhapsody.contentTitle", "Album").putExtra("rhapsody.isLaunchApp", true));
        assertEquals(ShortcutsLauncher.class.getName(), shortcut.getComponent().getClassName());
        Intent shortcutAlbum = follow(shortcut);
        assertEquals(AlbumActivity.class.getName(), shortcutAlbum.getComponent().getClassName());
        assertEquals("alb.205", shortcutAlbum.getStringExtra("com.prirara.activity.AlbumActivity.ALBUM_ID"));
        // a playlist shortcut opens its playlist, playing it only when the shortcut was made to
        Intent shortcutPlaylist = follow(follow(new Intent(app, com.zentevio.SplashScreen.class).setAction(Intent.ACTION_MAIN)
                .putExtra("rhapLauncher", "launcherShortcut").putExtra("rhapsody.contentId", "pp.501")
                .putExtra("rhapsody.contentTitle", "Harbour Mornings").putExtra("rhapsody.isLaunchApp", true)));
        assertEquals(com.zentevio.playlist.details.PlaylistActivity.class.getName(), shortcutPlaylist.getComponent().getClassName());
        assertEquals("pp.501", shortcutPlaylist.getStringExtra("com.prirara.activity.PlaylistActivity.PLAYLIST_ID"));
        assertFalse(com.zentevio.playlist.details.PlaylistActivity.shouldPlayOnLoad(shortcutPlaylist));

        // the name that the application's "show recent downloads" action hands the splash when no screen is up
        assertEquals(com.zentevio.download.ui.RecentDownloadsActivity.class.getName(), follow(new Intent(app, com.zentevio.SplashScreen.class)
                .putExtra("rhapLauncher", "rhapsody.activity.MyDownloadsActivity")).getComponent().getClassName());

        // the launcher's sign-in name opens the sign-in screen, whose result the start waits for
        Intent signIn = follow(new Intent(app, com.zentevio.SplashScreen.class)
                .putExtra("rhapLauncher", "rhapsody.activity.ASignInActivity"));
        assertEquals(com.zentevio.util.dependencies.DependenciesManager.get().getScreenRegistry().getSignIn()
                .getActivityClass().getName(), signIn.getComponent().getClassName());
    }

    @Test
    public void aStartFromTheRecentAppsListWakesTheAppAtItsLaunchScreen() {
        Application app = ApplicationProvider.getApplicationContext();
        StartActivity start = Robolectric.buildActivity(StartActivity.class, new Intent(app, StartActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(start.isFinishing());
        // the app's wake-up broadcast reopens the screen that launched it
        Intent woken = shadowOf(app).getNextStartedActivity();
        assertEquals(com.zentevio.SplashScreen.class.getName(), woken.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, woken.getAction());
    }

    private static Intent guidePage(String page) throws InterruptedException {
        return follow(new Intent(ApplicationProvider.getApplicationContext(), MusicGuideIntentActivity.class).putExtra("page", page));
    }
}
