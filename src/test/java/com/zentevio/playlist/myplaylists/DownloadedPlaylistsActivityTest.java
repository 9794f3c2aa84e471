/*
 * Covers the downloaded playlists screen as reached from my music. Before the test, two playlists
 * are written straight into the app's downloads database. The test moves the pager to the
 * downloads tab and taps its "Playlists" row. It then builds the recorded screen and waits until
 * the adapter holds both ids. Finally it checks their order and that tapping one starts the
 * playlist screen with its id.
 */
package com.zentevio.playlist.myplaylists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zentevio.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.mymusic.MyMusicActivity;
import com.zentevio.activity.StubServerRule;
import com.zentevio.content.Playlist2;
import com.zentevio.downloads.DownloadsDatabase;
import com.zentevio.playlist.PlaylistTestSetup;
import com.zentevio.playlist.details.PlaylistActivity;
import com.zentevio.recycler.ContentRecyclerLayout;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** Downloaded playlists (my music's downloads tab, its "Playlists" row), signed in as Ada: the playlists on the device are listed, and a tapped one opens. */
@RunWith(RobolectricTestRunner.class)
public class DownloadedPlaylistsActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Each inserted row stays in the shared downloads database, which is why the test only looks
     * for its own two ids.
     */
    @Before
    public void signInAsAdaWithTwoDownloadedPlaylists() throws Exception {
        PlaylistTestSetup.signInAsAda();
        DownloadsDatabase database = DependenciesManager.get().getDownloadsDatabase();
        for (Playlist2 playlist : new Playlist2[] {new Playlist2("pp.501", "Harbour Mornings"), new Playlist2("mp.801", "Ada's Mix")}) {
            // insertPlaylist is a suspend function, and runBlocking waits for each insert to
            // finish before setup moves on.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> database.insertPlaylist(playlist, continuation));
        }
    }

    @Test
    public void theDownloadedPlaylistsAreListedAndOpen() throws InterruptedException {
        // my music's downloads tab, its "Playlists" row
        MyMusicActivity myMusic = Robolectric.buildActivity(MyMusicActivity.class).setup().get();
        ViewPager pager = myMusic.findViewById(R.id.pager);
        // Page 1 is the downloads tab; false jumps there without smooth scrolling.
        pager.setCurrentItem(1, false);
        // Running the main looper's pending work lets the page change settle before the layout
        // pass.
        shadowOf(Looper.getMainLooper()).idle();
        PlaylistTestSetup.layOut(pager);
        View downloads = null;
        // The pager keeps neighbouring pages as children too, and the page on screen is the one
        // whose left edge equals the pager's scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                downloads = pager.getChildAt(i);
            }
        }
        ScreenText.tapRow(ScreenText.withText(downloads, myMusic.getString(R.string.my_music_playlists)));
        Intent shown = shadowOf(myMusic).getNextStartedActivity();
        assertEquals(DownloadedPlaylistsActivity.class.getName(), shown.getComponent().getClassName());
        DownloadedPlaylistsActivity activity = Robolectric.buildActivity(DownloadedPlaylistsActivity.class, shown).setup().get();
        ContentRecyclerLayout layout = activity.findViewById(R.id.recycler_layout);
        // The adapter is cast to PlaylistsAdapter so its playlists can be read.
        PlaylistsAdapter adapter = (PlaylistsAdapter) layout.getRecyclerView().getAdapter();
        // The downloads store may hold other tests' playlists too (it lives in the app's dependencies): look at these two.
        ScreenText.waitFor(() -> ids(adapter).containsAll(java.util.Arrays.asList("pp.501", "mp.801")));
        List<String> ids = ids(adapter);
        // The playlist inserted last, "mp.801", is expected before "pp.501".
        assertTrue("order: " + ids, ids.indexOf("mp.801") < ids.indexOf("pp.501"));

        RecyclerView list = layout.getRecyclerView();
        PlaylistTestSetup.layOut(list);
        // The position comes from the adapter's ids, so the click reaches "pp.501" even when other
        // playlists are listed first.
        list.findViewHolderForAdapterPosition(ids.indexOf("pp.501")).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaylistActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("pp.501", opened.getStringExtra("com.prirara.activity.PlaylistActivity.PLAYLIST_ID"));
    }

    /**
     * Collects the adapter's playlist ids in list order, which the order check and the row lookup
     * both rely on.
     */
    private static List<String> ids(PlaylistsAdapter adapter) {
        List<String> ids = new ArrayList<>();
        for (Playlist2 playlist : adapter.getPlaylists()) {
            ids.add(playlist.getId());
        }
        return ids;
    }
}
