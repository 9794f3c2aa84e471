/*
 * Drives the playlist builder's search screen, its fragment and the top-tracks-by-genre screen.
 * The builder's session singleton holds the tracks picked so far. Each test clears that session,
 * opens the search with a source-screen label, then types into the fragment's search box or taps a
 * genre. It waits for the list's adapter before reading the laid-out rows. Results pass between
 * screens by hand: the top-tracks result is fed back into the search through its shadow, as the
 * platform would on return.
 */
package com.zentevio.playlist.builder.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.prirara.torraria.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.content.Track;
import com.zentevio.playlist.PlaylistTestSetup;
import com.zentevio.playlist.builder.BuilderSessionManager;
import com.zentevio.util.UiUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The playlist builder's search (opened through its own intent: its opener, the builder home, is opened by no built screen): a typed
 * query lists the service's matching tracks and a row's add puts its track into the playlist being built; a genre
 * tag opens that genre's top tracks, whose add and save close both screens with the builder's save result.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistBuilderSearchActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * A process-wide singleton, so picks from one test would stay for the next without the
     * clearing below.
     */
    private final BuilderSessionManager session = BuilderSessionManager.getInstance();

    @Before
    public void emptyBuilder() {
        // Empties the picks before each test, so holds() and get(0) below see only this test's
        // tracks.
        session.getTracks().clear();
    }

    private static PlaylistBuilderSearchActivity openSearch() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PlaylistBuilderSearchActivity.class);
        // Opens the search with the builder screen's label as its source, as the builder would
        // when starting it.
        UiUtils.putSourceScreen(intent, "Playlist - Playlist Builder Screen");
        return Robolectric.buildActivity(PlaylistBuilderSearchActivity.class, intent).setup().get();
    }

    /**
     * Polls until the list has an adapter with at least one item, then lays it out, since
     * getChildAt only sees rows that layout has created.
     */
    private static RecyclerView awaitRows(Activity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.content_recycler_recyclerView);
        ScreenText.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        PlaylistTestSetup.layOut(list);
        return list;
    }

    /**
     * Reads only the rows laid out as children, so a long list gives just its visible titles.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.binding_text1)).getText().toString());
        }
        return titles;
    }

    /**
     * Linear scan comparing ids; Track equality is not used.
     */
    private static boolean holds(List<Track> tracks, String id) {
        for (Track track : tracks) {
            if (id.equals(track.getId())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aSearchedTrackIsAddedToThePlaylistBeingBuiltAndSaveReturnsTheBuildersResult() throws InterruptedException {
        PlaylistBuilderSearchActivity activity = openSearch();
        PlaylistBuilderSearchFragment fragment = (PlaylistBuilderSearchFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.playlist_builder_search_fragment);
        fragment.searchBoxView.setText("lantern");

        RecyclerView list = awaitRows(activity);
        assertEquals(List.of("Lantern Street"), titles(list));
        View add = list.getChildAt(0).findViewById(R.id.add_remove_track_icon);
        // The row's add icon toggles: the first tap adds the track and marks the icon selected.
        ScreenText.tapRow(add);
        assertTrue(holds(session.getTracks(), "tra.301"));
        assertTrue("the row shows its track as added", add.isSelected());

        // A second tap on the same icon removes the track again, so the session ends empty here.
        ScreenText.tapRow(add);
        assertFalse("a second tap takes it out again", holds(session.getTracks(), "tra.301"));

        shadowOf(activity).clickMenuItem(R.id.menu_item_save);
        // Save ends the search with result code 777, the value the genre test expects to travel
        // back through the search too.
        assertEquals(777, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aGenreTagOpensItsTopTracksWhoseSaveClosesBothScreens() throws InterruptedException {
        PlaylistBuilderSearchActivity search = openSearch();
        // Waits for the genre tag labelled Rock, which shows before any query is typed.
        View rock = ScreenText.awaitText(search, "Rock");
        ScreenText.tapRow(rock);

        // The genre screen opens for a result, which lets its save close the search as well.
        ShadowActivity.IntentForResult opened = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(TopTracksByGenreActivity.class.getName(), opened.intent.getComponent().getClassName());
        TopTracksByGenreActivity topTracks = Robolectric.buildActivity(TopTracksByGenreActivity.class, opened.intent).setup().get();
        // The top-tracks screen titles itself from the genre it was opened with.
        assertEquals("Top tracks: Rock", topTracks.getTitle().toString());

        RecyclerView list = awaitRows(topTracks);
        String first = titles(list).get(0);
        // On this screen a tap on the row's title adds the track, and it lands first in the
        // emptied session.
        ScreenText.tapRow(list.getChildAt(0).findViewById(R.id.binding_text1));
        assertEquals(first, session.getTracks().get(0).getName());

        shadowOf(topTracks).clickMenuItem(R.id.menu_item_save);
        assertEquals(777, shadowOf(topTracks).getResultCode());
        // Hands the top-tracks result to the search as if that screen had returned; the search
        // must then finish with the same code.
        shadowOf(search).receiveResult(opened.intent, 777, shadowOf(topTracks).getResultIntent());
        assertEquals(777, shadowOf(search).getResultCode());
        assertTrue(search.isFinishing());
    }

    @Test
    public void aQueryWithoutMatchesSaysSoAndAClearedQueryShowsTheGenresAgain() throws InterruptedException {
        PlaylistBuilderSearchActivity activity = openSearch();
        PlaylistBuilderSearchFragment fragment = (PlaylistBuilderSearchFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.playlist_builder_search_fragment);
        View tags = activity.findViewById(R.id.tags_container);
        // No track matches this query; the title stays empty until the search has answered.
        fragment.searchBoxView.setText("zeppelin");

        TextView title = activity.findViewById(R.id.title);
        ScreenText.waitFor(() -> title.getText().length() > 0);
        assertEquals("No results for \"zeppelin\"", title.getText().toString());
        // While the no-results title shows, the genre tags are hidden.
        assertEquals(View.GONE, tags.getVisibility());

        fragment.searchBoxView.clearSearch();
        // Clearing the query brings the tags back at once, with no wait.
        assertEquals(View.VISIBLE, tags.getVisibility());
    }
}
