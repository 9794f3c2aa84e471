package com.zentevio.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.prirara.torraria.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.activity.EditorialPostDetailActivity;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.mymusic.albums.MyAlbumsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The explore screen as the app opens it (the empty downloaded albums' "Explore popular albums"):
 * its slideshow and sections fill from the service, a featured post's slide opens the post and a section's
 * "See all" its tab of the popular pager.
 */
@RunWith(RobolectricTestRunner.class)
public class ExploreActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void theEmptyDownloadsExploreButtonOpensExploreFilledFromTheService() throws Exception {
        com.zentevio.downloads.DownloadsTestSetup.startNewProcess();
        server.signInAsAda();
        Intent albums = new Intent(ApplicationProvider.getApplicationContext(), MyAlbumsActivity.class);
        BaseActivity.putDownloadsOnly(albums, true);
        MyAlbumsActivity myAlbums = Robolectric.buildActivity(MyAlbumsActivity.class, albums).setup().get();
        View explore = ScreenText.await(myAlbums, "Explore popular albums");
        assertNotNull("no explore button", explore);
        explore.performClick();
        Intent started = shadowOf(myAlbums).getNextStartedActivity();
        assertEquals(ExploreActivity.class.getName(), started.getComponent().getClassName());

        ExploreActivity screen = Robolectric.buildActivity(ExploreActivity.class, started).setup().get();
        View post = ScreenText.await(screen, "Meet The Copper Kites");
        assertNotNull("no featured post", post);
        // the newest album first among the new releases; the catalog's artists among the popular ones
        ScreenText.waitFor(() -> ScreenText.texts(screen.findViewById(R.id.new_releases)).contains("Orchard Noise")
                && ScreenText.texts(screen.findViewById(R.id.top_artists)).contains("Mara Velde Trio"));
        java.util.List<String> newReleases = ScreenText.texts(screen.findViewById(R.id.new_releases));
        assertTrue(newReleases.toString(), newReleases.subList(0, newReleases.indexOf("Orchard Noise")).contains("Kite String"));

        ScreenText.tapRow(post);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditorialPostDetailActivity.class.getName(), opened.getComponent().getClassName());

        // a section's "See all" opens the popular pager on its tab (albums: the second)
        screen.findViewById(R.id.top_albums).findViewById(R.id.root).performClick();
        Intent popular = shadowOf(screen).getNextStartedActivity();
        assertEquals(com.zentevio.activity.PopularPagerActivity.class.getName(), popular.getComponent().getClassName());
        assertEquals(1, popular.getIntExtra("com.prirara.fragment.FragmentPagerActivity.POSITION", -1));
    }
}
