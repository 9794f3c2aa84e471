/*
 * Runs the multi-category search screen against the stub server. setUp builds the screen and keeps
 * its result list. type() sets the search text and runs the main looper until the progress bar is
 * gone. rows() reads the text of each adapter row, including category header rows such as Artists,
 * so a row's index is its list position. Taps are followed through the started intents: the app
 * link goes to the protocol handler screen, and the screen that handler starts is then checked or
 * built.
 */
package com.zentevio.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.torraria.R;
import com.zentevio.activity.AlbumActivity;
import com.zentevio.activity.RhapProtocolHandlerActivity;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.playlist.details.PlaylistActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Typed text finds the catalog's artists, albums, tracks and playlists, by category; a tapped result
 * opens its screen through its app link (rhap:), a track its album's; a phrase the search is opened with
 * is searched at once; text that finds nothing says so, and so does a search the service doesn't answer; a cleared
 * field goes back to the earlier searches.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiCategorySearchActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private MultiCategorySearchActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MultiCategorySearchActivity.class).setup().get();
        // Lets the screen settle into its initial state (posted by onResume) before typing.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        list = activity.findViewById(R.id.list_view);
    }

    @Test
    public void typedTextFindsEachCategory() throws InterruptedException {
        type("kite");

        List<String> rows = rows();
        assertTrue(rows.toString(), rows.contains("Artists"));
        assertTrue(rows.toString(), rows.contains("The Copper Kites"));
        assertTrue(rows.toString(), rows.contains("Albums"));
        assertTrue(rows.toString(), rows.contains("Kite String"));
        // Category headers come in a fixed order: artists before albums, and albums before tracks.
        assertTrue(rows.toString(), rows.indexOf("Artists") < rows.indexOf("Albums"));
        assertTrue(rows.toString(), rows.indexOf("Albums") < rows.indexOf("Tracks"));
    }

    @Test
    public void aTappedResultOpensItsScreenThroughItsAppLink() throws InterruptedException {
        type("harbour");
        int playlistRow = rows().indexOf("Harbour Mornings");
        assertTrue(rows().indexOf("Playlists") < playlistRow);

        // Position and id are both the row index, and header rows count as positions.
        list.performItemClick(null, playlistRow, playlistRow);
        Intent link = shadowOf(activity).getNextStartedActivity();
        // The started intent names no class, so the package manager must resolve it to the
        // protocol handler.
        assertEquals(RhapProtocolHandlerActivity.class.getName(),
                activity.getPackageManager().queryIntentActivities(link, 0).get(0).activityInfo.name);
        Robolectric.buildActivity(RhapProtocolHandlerActivity.class, link).setup();

        // The handler, not the search screen, starts the playlist page, so the page is read from
        // the application's started screens.
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(PlaylistActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("pp.501", opened.getStringExtra("com.prirara.activity.PlaylistActivity.PLAYLIST_ID"));
    }

    @Test
    public void aTappedTrackOpensTheTracksAlbum() throws InterruptedException {
        type("quiet");
        int trackRow = rows().indexOf("Quiet Hour");
        assertTrue(rows().indexOf("Tracks") < trackRow);

        list.performItemClick(null, trackRow, trackRow);
        // A track result follows the same link path, and the screen it opens is built so the
        // album's title can be read.
        Robolectric.buildActivity(RhapProtocolHandlerActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, opened).setup().get();

        ScreenText.awaitText(album, "Night Room Sessions");
        assertEquals("Night Room Sessions", album.getTitle().toString());
    }

    @Test
    public void aPhraseHandedToTheSearchIsSearchedAtOnce() throws InterruptedException {
        // launch starts a second search screen that carries the phrase, and that screen is built
        // from the intent launch started.
        MultiCategorySearchActivity.launch(activity, "lumen");
        activity = Robolectric.buildActivity(MultiCategorySearchActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        list = activity.findViewById(R.id.list_view);

        ScreenText.awaitText(activity, "Lumen Drift");
        assertEquals("lumen", activity.getSearchField().getText().toString());
        assertTrue(rows().toString(), rows().contains("Lumen Drift"));
    }

    @Test
    public void textThatFindsNothingSaysSo() throws InterruptedException {
        type("zzqx");

        assertEquals(View.GONE, list.getVisibility());
        TextView message = activity.findViewById(R.id.empty_text);
        assertEquals("No results for \"zzqx\"", message.getText().toString());
    }

    @Test
    public void aSearchTheServiceDoesntAnswerSaysSo() throws Exception {
        int closedPort;
        // Port 0 takes a free port, and closing the socket leaves that port with no listener, so a
        // search request sent to it can't connect.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Points later requests at the port with no listener.
        com.zentevio.net.ServerEnvironment.setLocalServerUrl("http://localhost:" + closedPort);

        type("kite");

        ScreenText.waitFor(() -> activity.getString(R.string.search_error_message)
                .equals(((TextView) activity.findViewById(R.id.empty_text)).getText().toString()));
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void aFailureOfAnEarlierQueryLeavesTheCurrentResults() throws InterruptedException {
        type("kite");

        // An error arrives for an older query, ki, after the results for kite are shown, and the
        // shown results must stay.
        new common.MultiCategorySearchCallback(activity, "ki").onError(new Exception("timed out"));

        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(rows().toString(), rows().contains("The Copper Kites"));
    }

    @Test
    public void aClearedFieldShowsEarlierSearches() throws InterruptedException {
        type("kite");
        int artistRow = rows().indexOf("The Copper Kites");
        // Opening a result records kite as an earlier search.
        list.performItemClick(null, artistRow, artistRow);

        type("");

        // With the field cleared, the list holds only earlier searches; here that is the one query
        // kite.
        assertEquals(List.of("kite"), rows());
    }

    private void type(String text) throws InterruptedException {
        // The field takes a new query at once only 600 ms after the last one.
        Thread.sleep(650);
        activity.getSearchField().setText(text);
        // Each pass moves the main looper 700 ms ahead, past the field's delay, then sleeps
        // briefly so background work can answer. The loop stops once the progress bar is hidden or
        // after ten seconds.
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(700, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end && activity.findViewById(R.id.progress_bar).getVisibility() == View.VISIBLE);
    }

    private List<String> rows() {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row view is built with no view to reuse and is read as a TextView.
            rows.add(((TextView) adapter.getView(i, null, list)).getText().toString());
        }
        return rows;
    }
}
