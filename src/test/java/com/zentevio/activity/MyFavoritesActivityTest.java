package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.zentevio.downloads.DownloadsTestSetup.run;
import static com.zentevio.downloads.DownloadsTestSetup.track;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.content.RhapsodyContentType;
import com.zentevio.download.DownloadStatus;
import com.zentevio.downloads.DownloadItem;
import com.zentevio.downloads.DownloadsDatabase;
import com.zentevio.downloads.DownloadsTestSetup;
import com.zentevio.mymusic.MyMusicActivity;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import downloads.DownloadPaths;

/**
 * My music's favourite tracks row opens the favourites: ada's favourite tracks from the server replacement, each
 * with its row when it is downloaded on the device (the list's rule), none for one that isn't; for the downloads,
 * the favourites come from the downloads' store.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFavoritesActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /** The track's downloaded file, where the downloads put it. */
    private static void putTrackFile(String trackId) throws java.io.IOException {
        File file = new File(DownloadPaths.getTrackFilePath(trackId));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1});
    }

    @Test
    public void myMusicsFavoritesRowListsTheDownloadedFavoritesOfTheService() throws Exception {
        server.signInAsAda();
        // Of ada's favourites, Lantern Street (tra.301) is downloaded, Quiet Hour (tra.304) isn't.
        putTrackFile("tra.301");

        MyMusicActivity myMusic = Robolectric.buildActivity(MyMusicActivity.class).setup().get();
        View row = ScreenText.await(myMusic, myMusic.getString(R.string.my_music_favorite_tracks));
        ((View) row.getParent()).performClick();
        Intent started = shadowOf(myMusic).getNextStartedActivity();
        assertEquals(MyFavoritesActivity.class.getName(), started.getComponent().getClassName());

        MyFavoritesActivity favorites = Robolectric.buildActivity(MyFavoritesActivity.class, started).setup().get();
        assertNotNull(ScreenText.await(favorites, "Lantern Street"));
        assertNull(ScreenText.withText(favorites.getWindow().getDecorView(), "Quiet Hour"));
    }

    @Test
    public void forTheDownloadsTheFavoritesComeFromTheDownloadsStore() throws Exception {
        DownloadsTestSetup.startNewProcess();
        DownloadsDatabase db = DependenciesManager.get().getDownloadsDatabase();
        run((scope, c) -> db.updateTrack(new DownloadItem.DownloadingItem(track("tra.302"), RhapsodyContentType.FAVORITES_ID,
                false, false, DownloadStatus.DOWNLOADED_COMPLETE_STATUS), c));
        putTrackFile("tra.302");

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MyFavoritesActivity.class);
        BaseActivity.putDownloadsOnly(intent, true);
        MyFavoritesActivity favorites = Robolectric.buildActivity(MyFavoritesActivity.class, intent).setup().get();
        assertNotNull(ScreenText.await(favorites, "tra.302"));
    }
}
