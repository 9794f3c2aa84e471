/*
 * Drives the my-tracks screen in Robolectric in two setups and checks how many rows its track
 * adapter shows before and after text goes into the search field. The downloads case first writes
 * two tracks of one album into the downloads database, then starts the screen with a
 * downloads-only intent. The library case signs in through the server rule and starts the screen
 * with no extras. Both read the adapter from the content recycler view and poll it through
 * waitFor, because rows arrive after setup returns.
 */
package com.zentevio.mymusic.tracks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.activity.StubServerRule;
import com.zentevio.content.Album;
import com.zentevio.content.Track;
import com.zentevio.downloads.DownloadsDatabase;
import com.zentevio.tracklist.TrackListAdapter;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * My tracks of the downloads: the downloaded tracks are listed, and the filter text keeps the matching ones; of the
 * library: the member's library tracks on the service, filtered by the service.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTracksActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void initContext() throws Exception {
        // A new app process: no downloads store of an earlier test.
        com.zentevio.downloads.DownloadsTestSetup.startNewProcess();
    }

    /**
     * Builds a track on album alb.201, the same id as the album built in the downloads test. The
     * other constructor arguments are fixed values that this class never varies.
     */
    private static Track track(String id, String name) {
        return new Track(id, name, "alb.201", null, null, null, null, 3, 0, 1, null, null, 0, Track.RIGHTS_STREAMABLE, null, null);
    }

    private static void waitFor(TrackListAdapter adapter, int count) throws InterruptedException {
        // Runs at most 250 rounds, about 5 s in all, of draining the main looper and sleeping 20
        // ms. It stops as soon as the content count equals count, and the assert after the loop
        // fails the test if it never did.
        for (int i = 0; i < 250 && adapter.getContentCount() != count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(count, adapter.getContentCount());
    }

    @Test
    public void listsTheDownloadedTracksAndFiltersThem() throws Exception {
        DownloadsDatabase db = DependenciesManager.get().getDownloadsDatabase();
        List<Track> tracks = Arrays.asList(track("tra.301", "Harbour Lights"), track("tra.302", "Morning Tide"));
        Album album = new Album("alb.201", "Harbour", null, null, "art.101", "Ada", 2020, null, 0);
        // insertAlbumTracks takes a continuation, so it is a suspending call. runBlocking runs it
        // to completion before the screen is built, which lets the first load find both tracks.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.insertAlbumTracks(tracks, album, c));

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MyTracksActivity.class);
        BaseActivity.putDownloadsOnly(intent, true);
        MyTracksActivity activity = Robolectric.buildActivity(MyTracksActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.content_recycler_recyclerView);
        TrackListAdapter adapter = (TrackListAdapter) list.getAdapter();
        waitFor(adapter, 2);

        ((EditText) activity.findViewById(R.id.my_music_list_search)).setText("tide");
        waitFor(adapter, 1);
        assertEquals("Morning Tide", adapter.getContentItem(0).getName());
    }

    @Test
    public void libraryListsTheMembersTracksOnTheServiceAndTheServiceFiltersThem() throws Exception {
        server.signInAsAda();
        // Without the downloads-only extra, the screen lists the signed-in member's library from
        // the server, which answers with three tracks for this member.
        MyTracksActivity activity = Robolectric.buildActivity(MyTracksActivity.class).setup().get();
        TrackListAdapter adapter = (TrackListAdapter) ((RecyclerView) activity.findViewById(R.id.content_recycler_recyclerView)).getAdapter();
        waitFor(adapter, 3);

        ((EditText) activity.findViewById(R.id.my_music_list_search)).setText("quiet");
        waitFor(adapter, 1);
        assertEquals("Quiet Hour", adapter.getContentItem(0).getName());
    }
}
