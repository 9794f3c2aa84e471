/*
 * Builds MyArtistsActivity under Robolectric in two modes and reads its ArtistListPresenter,
 * polling it with awaitCount. Online, the list comes from the signed-in library on the rule's
 * server, and a row tap starts ArtistActivity. Downloads-only, the list comes from tracks written
 * straight into the downloads database, and text typed into the search field narrows it. signIn
 * runs before both tests, so the downloads test also has a session, though it reads only the
 * downloads store.
 */
package com.zentevio.mymusic.artists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.ArtistActivity;
import com.zentevio.activity.BaseActivity;
import com.zentevio.activity.StubServerRule;
import com.zentevio.artistlist.ArtistListPresenter;
import com.zentevio.content.Album;
import com.zentevio.content.Track;
import com.zentevio.downloads.DownloadsDatabase;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * My artists: of the library, the artists of the member's library on the service (a tap opens the artist's library
 * screen); of the downloads, the artists of the downloaded tracks.
 */
@RunWith(RobolectricTestRunner.class)
public class MyArtistsActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void signIn() throws Exception {
        server.signInAsAda();
    }

    /**
     * Exact 1080 by 1920 layout, so the RecyclerView has child rows to click.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Polls up to 250 times with 20 ms sleeps (about five seconds) and then asserts, so a timeout
     * reports the last count.
     */
    private static void awaitCount(ArtistListPresenter adapter, int count) throws InterruptedException {
        for (int i = 0; i < 250 && adapter.getItemCount() != count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(count, adapter.getItemCount());
    }

    /**
     * Every track made here is on the same album; only the artist id and name differ.
     */
    private static Track track(String id, String artistId, String artistName) {
        return new Track(id, id, "alb.201", "Paper Harbour", artistId, artistName, null, 3, 0, 1, null, null, 0,
                Track.RIGHTS_STREAMABLE, null, null);
    }

    @Test
    public void listsTheLibrarysArtistsAndOpensOne() throws Exception {
        MyArtistsActivity activity = Robolectric.buildActivity(MyArtistsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.content_recycler_recyclerView);
        ArtistListPresenter adapter = (ArtistListPresenter) list.getAdapter();
        // Three artists come from the library on the service.
        awaitCount(adapter, 3);
        // ada's library: albums of The Copper Kites and Mara Velde Trio, and a track of Lumen Drift
        Set<String> names = new HashSet<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.add(adapter.getItem(i).getName());
        }
        // The names are compared as a set, so their order does not matter; the row tapped below is
        // whichever comes first.
        assertEquals(new HashSet<>(Arrays.asList("The Copper Kites", "Mara Velde Trio", "Lumen Drift")), names);

        layOut(list);
        list.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArtistActivity.class.getName(), started.getComponent().getClassName());
        // The intent must carry row 0's artist id, and the library flag as a boolean extra.
        assertEquals(adapter.getItem(0).getId(), started.getStringExtra("com.prirara.activity.ArtistActivity.ARTIST_ID"));
        assertTrue(started.getBooleanExtra("com.prirara.activity.ArtistActivity.IS_LIBRARY", false));
    }

    @Test
    public void downloadsOnlyListsEachDownloadedArtistOnceAndFiltersByName() throws Exception {
        // a new app process: the downloads store of this test
        com.zentevio.downloads.DownloadsTestSetup.startNewProcess();
        // This test alone builds its downloads store, in the new process started above.
        DownloadsDatabase db = DependenciesManager.get().getDownloadsDatabase();
        // Three tracks but two artists: two tracks belong to art.101 and one to art.102. Listing
        // each artist once gives a count of 2.
        List<Track> tracks = Arrays.asList(track("tra.301", "art.101", "The Copper Kites"),
                track("tra.302", "art.101", "The Copper Kites"), track("tra.304", "art.102", "Mara Velde Trio"));
        Album album = new Album("alb.201", "Paper Harbour", null, null, "art.101", "The Copper Kites", 2020, null, 0);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.insertAlbumTracks(tracks, album, c));

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MyArtistsActivity.class);
        BaseActivity.putDownloadsOnly(intent, true);
        MyArtistsActivity activity = Robolectric.buildActivity(MyArtistsActivity.class, intent).setup().get();
        ArtistListPresenter adapter = (ArtistListPresenter) ((RecyclerView) activity.findViewById(R.id.content_recycler_recyclerView)).getAdapter();
        awaitCount(adapter, 2);

        ((EditText) activity.findViewById(R.id.my_music_list_search)).setText("velde");
        // The lowercase "velde" must still leave exactly one artist, Mara Velde Trio (art.102), so
        // the filter here matches inside the name regardless of case.
        awaitCount(adapter, 1);
        assertEquals("art.102", adapter.getItem(0).getId());
    }
}
