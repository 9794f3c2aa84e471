/*
 * Tests RecentDownloadsActivity against the downloads store, which each test fills directly before
 * building the screen. Rows load off the main thread, so each test polls the looper until the list
 * shows and then lays it out so row views exist. The tests check a row's text and tap target,
 * clearing everything, removing one album while a playlist still holds one of its tracks, and
 * retrying a failed track against the stub server.
 */
package com.zentevio.download.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.zentevio.downloads.DownloadsTestSetup.run;
import static com.zentevio.downloads.DownloadsTestSetup.track;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevio.R;
import com.zentevio.activity.AlbumActivity;
import com.zentevio.activity.BaseActivity;
import com.zentevio.content.Album;
import com.zentevio.content.Playlist2;
import com.zentevio.content.Track;
import com.zentevio.download.DownloadStatus;
import com.zentevio.downloads.DbDownload;
import com.zentevio.downloads.DownloadItem;
import com.zentevio.downloads.DownloadsDatabase;
import com.zentevio.downloads.DownloadsTestSetup;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import downloads.DownloadPaths;
import stubs.server.StubServer;


/**
 * Recent downloads: the screen lists the device's downloads from the downloads store, with the album's track count;
 * a tap opens the album for its downloads; clear removes them all; a row's menu removes one download, and a track that
 * another download holds stays; a failed track's retry downloads it from the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentDownloadsActivityTest {

    /**
     * Gives each test fresh dependencies and a fresh downloads store, so rows written by one test
     * do not show in another.
     */
    @Before
    public void initContext() throws Exception {
        DownloadsTestSetup.startNewProcess();
    }

    /**
     * Measuring and laying out at a fixed 1080 by 1920 makes the RecyclerView attach its row views
     * so they can be read.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The list loads off the main thread (the store's reads), then shows on it: runs the main looper until the view shows (5 s at most). */
    private static void awaitVisible(View view) throws InterruptedException {
        for (int i = 0; i < 250 && view.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void listsAnAlbumDownloadAndClearingAllShowsTheEmptyView() throws Exception {
        DownloadsDatabase db = DependenciesManager.get().getDownloadsDatabase();
        List<Track> tracks = Arrays.asList(track("tra.301"), track("tra.302"));
        Album album = new Album("alb.201", "Harbour Lights", null, null, "art.101", "Ada", 2020, null, 0);
        run((scope, c) -> db.insertAlbum(album, c));
        run((scope, c) -> db.insertAlbumTracks(tracks, album, c));
        // Only the first of the two album tracks is marked complete, so the row should report 1 of
        // 2 tracks.
        run((scope, c) -> db.updateTrack(new DownloadItem.DownloadingItem(tracks.get(0), "alb.201", false, false,
                DownloadStatus.DOWNLOADED_COMPLETE_STATUS), c));

        RecentDownloadsActivity activity = Robolectric.buildActivity(RecentDownloadsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_list);
        awaitVisible(list);
        layOut(list);
        assertEquals(View.VISIBLE, list.getVisibility());
        View row = list.getChildAt(0);
        assertEquals("Harbour Lights", ((TextView) row.findViewById(R.id.recent_download_title)).getText().toString());
        String status = ((TextView) row.findViewById(R.id.recent_download_status)).getText().toString();
        // Checked with endsWith because text may come before the track count. The status text is
        // the failure message.
        assertTrue(status, status.endsWith(activity.getString(R.string.recent_download_tracks, 1, 2)));

        // A tap opens the album's screen for its downloads.
        row.performClick();
        // Robolectric records started activities instead of opening them; this reads the intent
        // the tap produced.
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("alb.201", opened.getStringExtra("com.prirara.activity.AlbumActivity.ALBUM_ID"));
        assertTrue(opened.getBooleanExtra(BaseActivity.EXTRA_DOWNLOADS_ONLY, false));

        // "Clear downloads" from the menu, confirmed: every download goes, and the empty view shows.
        shadowOf(activity).clickMenuItem(R.id.menu_clear);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clearing happens only after the positive button of the confirmation is pressed.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View empty = activity.findViewById(R.id.empty_view);
        awaitVisible(empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // Reads the store directly, so the check covers the stored rows and not only the screen.
        List<DbDownload> left = run((scope, c) -> db.getAllDownloads(c));
        assertTrue(left.isEmpty());
    }

    @Test
    public void removingAnAlbumKeepsItsTrackThatADownloadedPlaylistHolds() throws Exception {
        DownloadsDatabase db = DependenciesManager.get().getDownloadsDatabase();
        Album album = new Album("alb.201", "Harbour Lights", null, null, "art.101", "Ada", 2020, null, 0);
        // The album holds tra.301 and tra.302, and the playlist below holds tra.301 and tra.305,
        // so tra.301 is the one track they share.
        album.setTracks(Arrays.asList(track("tra.301"), track("tra.302")));
        Playlist2 playlist = new Playlist2("mp.801", "Ada's Mix");
        run((scope, c) -> db.insertAlbum(album, c));
        run((scope, c) -> db.insertAlbumTracks(album.getTracks(), album, c));
        run((scope, c) -> db.insertPlaylist(playlist, c));
        run((scope, c) -> db.insertPlaylistTracks(Arrays.asList(track("tra.301"), track("tra.305")), playlist, c));

        RecentDownloadsActivity activity = Robolectric.buildActivity(RecentDownloadsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_list);
        awaitVisible(list);
        layOut(list);
        // Finds the album's row by its title, since the order of the rows is not assumed.
        View albumRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.recent_download_title);
            if ("Harbour Lights".contentEquals(title.getText())) {
                albumRow = list.getChildAt(i);
            }
        }
        albumRow.findViewById(R.id.recent_download_menu).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the first entry of the row's menu, which removes that download.
        shadowOf(menu.getListView()).performItemClick(0);
        // Polls until the adapter holds a single row, for up to 250 rounds of 20 ms, because the
        // removal runs off the main thread.
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() != 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(1, list.getAdapter().getItemCount());
        // tra.302 belonged only to the album, so it is gone from the album tracks and from the
        // playlist tracks.
        assertFalse(run((scope, c) -> db.hasAlbumTrack("tra.302", null, c)));
        assertFalse(run((scope, c) -> db.hasPlaylistTrack("tra.302", null, c)));
        // tra.301 stays for the playlist: removing it would have taken its playlist row too
        assertTrue(run((scope, c) -> db.hasPlaylistTrack("tra.301", "mp.801", c)));
    }

    @Test
    public void aFailedTracksRetryDownloadsItFromTheService() throws Exception {
        // Starts the stub server here rather than in a shared setup, so the finally below must
        // stop it even when an assertion fails.
        DownloadsTestSetup.startSignedIn();
        try {
            DownloadsDatabase db = DependenciesManager.get().getDownloadsDatabase();
            // Stores tra.301 as failed with SERVER_ERROR, which makes its row show the retry
            // action.
            run((scope, c) -> db.updateTrack(new DownloadItem.DownloadingItem(track("tra.301"), null, false, false,
                    DownloadStatus.failed(DownloadStatus.SERVER_ERROR)), c));

            RecentDownloadsActivity activity = Robolectric.buildActivity(RecentDownloadsActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.recycler_list);
            awaitVisible(list);
            layOut(list);
            Button action = list.getChildAt(0).findViewById(R.id.recent_download_action);
            assertEquals(activity.getString(R.string.recent_download_retry), action.getText().toString());
            action.performClick();

            DownloadItem stored = null;
            // Re-reads the stored track after each idle, for up to 250 rounds of 20 ms, until its
            // status is downloaded.
            for (int i = 0; i < 250 && (stored == null || !stored.getStatus().isDownloaded()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                stored = run((scope, c) -> db.getTrack("tra.301", c));
            }
            assertTrue(stored.getStatus().isDownloaded());
            // A non-empty file at the track's path shows that the audio was actually fetched, not
            // only that the status changed.
            assertTrue(new File(DownloadPaths.getTrackFilePath("tra.301")).length() > 0);
        } finally {
            StubServer.stop();
        }
    }
}
