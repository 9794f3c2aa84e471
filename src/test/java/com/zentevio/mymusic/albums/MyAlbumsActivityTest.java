/*
 * Seeds the downloads database directly through its suspend functions, each run with
 * BuildersKt.runBlocking. It then builds MyAlbumsActivity and polls its RecyclerAdapter's count
 * with waitFor after each change. The downloads test stores one album whose two tracks are marked
 * downloaded, plus one track stored only as a playlist track, and switches the filter through
 * onOptionsItemSelected. The library test signs in against the rule's server and checks the intent
 * a row tap starts. newProcess runs before each test, so each begins with an empty downloads
 * store.
 */
package com.zentevio.mymusic.albums;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.AlbumActivity;
import com.zentevio.activity.BaseActivity;
import com.zentevio.activity.StubServerRule;
import com.zentevio.content.Album;
import com.zentevio.content.Playlist2;
import com.zentevio.content.Track;
import com.zentevio.download.DownloadStatus;
import com.zentevio.downloads.DownloadItem;
import com.zentevio.downloads.DownloadsDatabase;
import com.zentevio.recycler.RecyclerAdapter;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * My albums of the downloads: every album of a downloaded track is listed; the filter's "Complete albums" keeps only
 * the albums downloaded whole, and "All albums" brings the others back. My albums of the library: the member's library
 * albums on the service; a tap opens the album's library copy.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAlbumsActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void newProcess() throws Exception {
        com.zentevio.downloads.DownloadsTestSetup.startNewProcess();
    }

    /**
     * Builds a track whose first two arguments are both the id, on the given album, with the same
     * fixed values for the other fields.
     */
    private static Track track(String id, String albumId, String albumName) {
        return new Track(id, id, albumId, albumName, null, null, null, 3, 0, 1, null, null, 0, Track.RIGHTS_STREAMABLE, null, null);
    }

    /**
     * Polls up to 250 times with 20 ms sleeps (about five seconds) and then asserts the count, so
     * a timeout fails showing the last count seen.
     */
    private static void waitFor(RecyclerAdapter<?> adapter, int count) throws InterruptedException {
        for (int i = 0; i < 250 && adapter.getItemCount() != count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(count, adapter.getItemCount());
    }

    @Test
    public void completeAlbumsKeepsOnlyTheAlbumsDownloadedWhole() throws Exception {
        DownloadsDatabase db = DependenciesManager.get().getDownloadsDatabase();
        // The album record goes in with both tracks attached, and then the tracks go in as that
        // album's tracks.
        List<Track> harbour = Arrays.asList(track("tra.301", "alb.201", "Harbour"), track("tra.302", "alb.201", "Harbour"));
        Album album = new Album("alb.201", "Harbour", null, null, "art.101", "Ada", 2020, null, 0);
        album.setTracks(harbour);
        Track single = track("tra.401", "alb.202", "Lanterns");
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.insertAlbum(album, c));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.insertAlbumTracks(harbour, album, c));
        // The single track is stored only as a playlist track, so its album has no album record
        // and one track.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.insertPlaylistTrack(single, new Playlist2("pp.501"), c));
        // Only the album's tracks are set to DOWNLOADED; updateTrackStatus takes the state's
        // ordinal. The playlist track keeps the state it was inserted with.
        for (Track each : harbour) {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.updateTrackStatus(
                    new DownloadItem.DownloadingItem(each, "alb.201", false, false, DownloadStatus.pending()),
                    DownloadStatus.State.DOWNLOADED.ordinal(), c));
        }

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MyAlbumsActivity.class);
        // The downloads-only extra makes the screen list albums of the downloads rather than of
        // the service.
        BaseActivity.putDownloadsOnly(intent, true);
        MyAlbumsActivity activity = Robolectric.buildActivity(MyAlbumsActivity.class, intent).setup().get();
        RecyclerAdapter<?> adapter = (RecyclerAdapter<?>) ((RecyclerView) activity.findViewById(R.id.content_recycler_recyclerView)).getAdapter();
        // Two albums: the stored album and the playlist track's album.
        waitFor(adapter, 2);

        // The filter is switched by handing the activity a menu item that carries the filter's id.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.album_filter_complete));
        waitFor(adapter, 1);
        // Only the stored album, with all its tracks downloaded, is left.
        assertEquals("Harbour", ((Album) adapter.getItem(0)).getName());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.album_filter_all));
        waitFor(adapter, 2);
    }

    @Test
    public void libraryListsTheMembersAlbumsOnTheServiceAndOpensOneAsItsLibraryCopy() throws Exception {
        // Only this test signs in; the downloads test runs without a session.
        server.signInAsAda();
        MyAlbumsActivity activity = Robolectric.buildActivity(MyAlbumsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.content_recycler_recyclerView);
        RecyclerAdapter<?> adapter = (RecyclerAdapter<?>) list.getAdapter();
        waitFor(adapter, 2);

        // The list is laid out so it has child views to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), started.getComponent().getClassName());
        // The library flag arrives as the string "true", read with getStringExtra rather than as a
        // boolean.
        assertEquals(((Album) adapter.getItem(0)).getId(), started.getStringExtra("com.prirara.activity.AlbumActivity.ALBUM_ID"));
        assertEquals("true", started.getStringExtra("com.prirara.activity.AlbumActivity.IS_LIBRARY"));
    }
}
