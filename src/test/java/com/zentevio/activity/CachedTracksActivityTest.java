/*
 * Checks the cached-tracks screen against the downloads database. Each test starts from
 * DownloadsTestSetup.startNewProcess, then either stores two playlists that share a track or
 * stores nothing. It then builds the activity through Robolectric and reads the texts back from
 * its window. The first test also taps a row and polls the player until a play context appears.
 */
package com.zentevio.activity;

import static com.zentevio.downloads.DownloadsTestSetup.run;
import static com.zentevio.downloads.DownloadsTestSetup.track;
import static org.junit.Assert.assertNotNull;

import com.zentevio.R;
import com.zentevio.content.Playlist2;
import com.zentevio.downloads.DownloadsDatabase;
import com.zentevio.downloads.DownloadsTestSetup;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The cached tracks (CachedTracksActivity with its list, CachedTracksFragment; opened by its own intent, no built
 * screen opens it): the tracks of the playlists kept in the downloads' store, each once; with none kept, the
 * screen says so. A tapped track plays the cached tracks.
 */
@RunWith(RobolectricTestRunner.class)
public class CachedTracksActivityTest {

    /**
     * Runs before every test, so each test reaches DependenciesManager and the downloads database
     * only after a new process is set up.
     */
    @Before
    public void newProcess() throws Exception {
        DownloadsTestSetup.startNewProcess();
    }

    @Test
    public void theTracksOfTheDownloadedPlaylistsShowOnceEach() throws Exception {
        DownloadsDatabase db = DependenciesManager.get().getDownloadsDatabase();
        Playlist2 mix = new Playlist2("mp.801", "Ada's Mix");
        Playlist2 walk = new Playlist2("mp.803", "Synth Walk");
        // Each playlist is inserted before its tracks. tra.305 goes into both playlists, so the
        // screen's once-each rule has a duplicate to drop.
        run((scope, c) -> db.insertPlaylist(mix, c));
        run((scope, c) -> db.insertPlaylistTracks(Arrays.asList(track("tra.301"), track("tra.305")), mix, c));
        run((scope, c) -> db.insertPlaylist(walk, c));
        run((scope, c) -> db.insertPlaylistTracks(Arrays.asList(track("tra.305"), track("tra.306")), walk, c));

        CachedTracksActivity activity = Robolectric.buildActivity(CachedTracksActivity.class).setup().get();
        // tra.306 belongs only to the second playlist, so seeing it means the second playlist's
        // tracks are on screen before the texts are counted.
        assertNotNull(ScreenText.await(activity, "tra.306"));
        java.util.List<String> texts = ScreenText.texts(activity.getWindow().getDecorView());
        // Exactly 1 for the shared track: 2 would mean the two playlists' copies were not merged,
        // and 0 that the track is missing.
        org.junit.Assert.assertEquals(1, java.util.Collections.frequency(texts, "tra.305"));
        org.junit.Assert.assertTrue(texts.contains("tra.301"));

        // A tapped track plays the cached tracks.
        ScreenText.tapRow(ScreenText.withText(activity.getWindow().getDecorView(), "tra.301"));
        // Polled rather than read right after the tap, so a context set later still counts;
        // calling getType on a null context would throw.
        ScreenText.waitFor(() -> DependenciesManager.get().getPlayer().getPlayContext() != null);
        org.junit.Assert.assertEquals(com.zentevio.player.playcontext.PlayContext.Type.CACHED_TRACKS,
                DependenciesManager.get().getPlayer().getPlayContext().getType());
    }

    @Test
    public void withNoPlaylistKeptTheScreenSaysSo() throws Exception {
        CachedTracksActivity activity = Robolectric.buildActivity(CachedTracksActivity.class).setup().get();
        // No insert runs in this test, so the screen must show the empty-state string from
        // resources.
        assertNotNull(ScreenText.await(activity, activity.getString(R.string.content_offlinetracks_empty)));
    }
}
