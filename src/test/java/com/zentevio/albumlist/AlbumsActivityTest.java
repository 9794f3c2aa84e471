package com.zentevio.albumlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.activity.AlbumActivity;
import com.zentevio.activity.IntentRoutesTest;
import com.zentevio.activity.MusicGuideIntentActivity;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.util.AppSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The album lists of AlbumsActivity by their params: the best new releases, which the music guide's new releases page (and
 * the new releases push) opens through the start, are the server's newest albums under the list's title, a tapped one
 * opens; new for you and the audiobooks load their own albums.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumsActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void theBestNewReleasesListTheNewestAlbumsAndATappedOneOpens() throws Exception {
        server.signInAsAda();
        AppSettings.setHasLaunched(true);
        Intent intent = IntentRoutesTest.follow(new Intent(ApplicationProvider.getApplicationContext(),
                MusicGuideIntentActivity.class).putExtra("page", "NewReleases"));
        assertEquals(AlbumsActivity.class.getName(), intent.getComponent().getClassName());
        AlbumsActivity activity = Robolectric.buildActivity(AlbumsActivity.class, intent).setup().get();

        assertEquals("Best New Releases", activity.getTitle().toString());
        View newest = ScreenText.await(activity, "Kite String");
        assertNotNull(ScreenText.texts(activity.getWindow().getDecorView()).toString(), newest);
        ScreenText.tapRow(newest);

        Intent opened = ScreenText.awaitStarted(activity);
        assertEquals(AlbumActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void newForYouListsTheMembersGenresNewAlbumsAndAudiobooksTheMainGenres() throws Exception {
        server.signInAsAda();
        // ada plays jazz most, and never rock itself: Orchard Noise (rock, a main genre) isn't picked for her
        AlbumsActivity forYou = open(AlbumsParams.NewForYouReleases.INSTANCE);
        assertNotNull(ScreenText.await(forYou, "Night Room Sessions"));
        assertFalse(ScreenText.texts(forYou.getWindow().getDecorView()).contains("Orchard Noise"));
        assertNotNull(ScreenText.await(open(AlbumsParams.Audiobooks.INSTANCE), "Orchard Noise"));
    }

    private static AlbumsActivity open(AlbumsParams params) {
        return Robolectric.buildActivity(AlbumsActivity.class,
                AlbumsActivity.createIntent(ApplicationProvider.getApplicationContext(), params, "Main Screen")).setup().get();
    }
}
