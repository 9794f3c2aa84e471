package com.zentevio.listeninghistory;

// Draft (library-3): goes to src/test/java/com/zentevio/listeninghistory/ once the listening history's
// playlists and stations tabs are in the build (they wait on the held getPlayer()).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevio.activity.StubServerRule;
import com.zentevio.activity.radio.BrowseRadioGenresActivity;
import com.zentevio.listeninghistory.playlists.ListeningHistoryPlaylistsFragment;
import com.zentevio.listeninghistory.stations.ListeningHistoryStationsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import playlistitems.PlaylistItemView;

/** The listening history's playlists and stations tabs, signed in as Ada (the stub server's member with plays). */
@RunWith(RobolectricTestRunner.class)
public class ListeningHistoryTabsTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void signInAsAda() throws Exception {
        server.signInAsAda();
    }

    private static FragmentActivity show(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** Runs the main looper until the fragment's list has a row (the load answers on a network thread). */
    private static View firstRow(Fragment fragment) throws InterruptedException {
        RecyclerView list = (RecyclerView) (fragment.getView() instanceof RecyclerView ? fragment.getView()
                : fragment.getView().findViewById(com.zentevio.R.id.epoxy_recycler_view));
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            View row = list.getChildAt(0);
            if (row instanceof PlaylistItemView || row instanceof com.zentevio.view.EmptyStateView) {
                return row;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the list shows no row");
    }

    @Test
    public void playlistsTabListsThePlaylistAdaPlayedFrom() throws Exception {
        ListeningHistoryPlaylistsFragment fragment = new ListeningHistoryPlaylistsFragment();
        show(fragment);
        View row = firstRow(fragment);
        // Ada's history: one play from the playlist pp.502 ("After Midnight", 4 tracks).
        assertEquals("After Midnight", ((PlaylistItemView) row).getTitle().getText().toString());
        assertEquals("4 tracks", ((PlaylistItemView) row).getSubtitle().getText().toString());
    }

    @Test
    public void stationsTabsEmptyStateOpensRadioGenres() throws Exception {
        ListeningHistoryStationsFragment fragment = new ListeningHistoryStationsFragment();
        FragmentActivity activity = show(fragment);
        firstRow(fragment).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(BrowseRadioGenresActivity.class.getName(), started.getComponent().getClassName());
    }
}
