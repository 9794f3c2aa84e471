package com.zentevio.listeninghistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.zentevio.R;
import com.zentevio.activity.StubServerRule;
import com.zentevio.activity.radio.BrowseRadioGenresActivity;
import com.zentevio.listeninghistory.playlists.ListeningHistoryPlaylistsFragment;
import com.zentevio.listeninghistory.stations.ListeningHistoryStationsFragment;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import playlistitems.PlaylistItemView;

/**
 * The listening history opens on its tracks tab (the tracks the member played, newest first, from the service), or on
 * the tab that its intent names: the albums tab lists the played tracks' albums, each once; the playlists tab the
 * playlists played from; the stations tab's empty state opens the radio genres.
 */
@RunWith(RobolectricTestRunner.class)
public class ListeningHistoryActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void signInAsAda() throws Exception {
        server.signInAsAda();
    }

    /** Of the names given, those that the view shows, in screen order. */
    private static void collect(View view, List<String> names, List<String> shown) {
        if (view instanceof TextView && names.contains(((TextView) view).getText().toString()) && view.isShown()) {
            shown.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), names, shown);
            }
        }
    }

    /** Runs the main looper until the screen shows as many of the names as there are (10 s at most); what it shows. */
    private static List<String> shown(ListeningHistoryActivity activity, List<String> names) throws InterruptedException {
        View content = activity.findViewById(android.R.id.content);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 500 && shown.size() < names.size(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            content.layout(0, 0, 1080, 1920);
            shown.clear();
            collect(content, names, shown);
            Thread.sleep(20);
        }
        return shown;
    }

    @Test
    public void tracksTabListsThePlayedTracksNewestFirst() throws Exception {
        ListeningHistoryActivity activity = Robolectric.buildActivity(ListeningHistoryActivity.class).setup().get();
        List<String> played = Arrays.asList("Carrier Wave", "Blue Lamp Waltz", "Lantern Street", "Quiet Hour");
        assertEquals(played, shown(activity, played));
    }

    /** The listening history opened on the tab at position, as its intent names it. */
    private static ListeningHistoryActivity openTab(int position) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ListeningHistoryActivity.class)
                .putExtra("com.prirara.fragment.FragmentPagerActivity.POSITION", position);
        return Robolectric.buildActivity(ListeningHistoryActivity.class, intent).setup().get();
    }

    /** The screen's tab fragment of that class. */
    private static <T extends Fragment> T tab(ListeningHistoryActivity activity, Class<T> tab) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return tab.cast(fragment);
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /** Runs the main looper until the fragment's list has a row (the load answers on a network thread). */
    private static View firstRow(Fragment fragment) throws InterruptedException {
        RecyclerView list = fragment.getView() instanceof RecyclerView ? (RecyclerView) fragment.getView()
                : fragment.getView().findViewById(R.id.epoxy_recycler_view);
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
    public void theIntentsPositionOpensTheAlbumsTabWithEachPlayedAlbumOnce() throws Exception {
        ListeningHistoryActivity activity = openTab(1);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        // the albums of the four played tracks, newest play first: Night Room Sessions holds two of them
        List<String> albums = Arrays.asList("Slow Signals", "Night Room Sessions", "Paper Harbour");
        assertEquals(albums, shown(activity, albums));
    }
    @Test
    public void playlistsTabListsThePlaylistAdaPlayedFrom() throws Exception {
        View row = firstRow(tab(openTab(2), ListeningHistoryPlaylistsFragment.class));
        // Ada's history: one play from the playlist pp.502 ("After Midnight", 4 tracks).
        assertEquals("After Midnight", ((PlaylistItemView) row).getTitle().getText().toString());
        assertEquals("4 tracks", ((PlaylistItemView) row).getSubtitle().getText().toString());
    }

    @Test
    public void pullingThePlaylistsTabDownReloadsItAndPlaysNothing() throws Exception {
        ListeningHistoryPlaylistsFragment playlists = tab(openTab(2), ListeningHistoryPlaylistsFragment.class);
        firstRow(playlists);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) playlists.getView().findViewById(R.id.epoxy_recycler_view).getParent();
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();

        View row = firstRow(playlists);
        assertEquals("After Midnight", ((PlaylistItemView) row).getTitle().getText().toString());
        assertEquals(PlayContext.Type.NONE, DependenciesManager.get().getPlayer().getPlayContext().getType());
    }

    @Test
    public void stationsTabsEmptyStateOpensRadioGenres() throws Exception {
        ListeningHistoryActivity activity = openTab(3);
        firstRow(tab(activity, ListeningHistoryStationsFragment.class)).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(BrowseRadioGenresActivity.class.getName(), started.getComponent().getClassName());
    }
}
