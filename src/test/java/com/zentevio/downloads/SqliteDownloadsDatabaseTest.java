/*
 * Exercises the SQLite downloads store through its suspend functions, each run to completion with
 * runBlocking. An album with two tracks is inserted and one track is marked complete, so the
 * album's status must be pending with one of two done. Removal is then checked on the same tracks,
 * first from the album and then from a playlist that holds both.
 */
package com.zentevio.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.content.Album;
import com.zentevio.content.Playlist2;
import com.zentevio.content.Track;
import com.zentevio.download.DownloadStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

/** The downloads store's rules: a container's status counts its tracks; removal from an album or a playlist. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SqliteDownloadsDatabaseTest {

    /**
     * A fresh store per test instance, built on the Robolectric application context; the second
     * constructor argument is null.
     */
    private final SqliteDownloadsDatabase db =
            new SqliteDownloadsDatabase(ApplicationProvider.getApplicationContext(), null);

    /**
     * Bridges Java to Kotlin suspend functions: runBlocking on an empty context blocks the test
     * thread until the block returns, so each store call finishes before the next step reads its
     * result.
     */
    private static <T> T run(Function2<CoroutineScope, Continuation<? super T>, Object> block) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    private static Track track(String id) {
        // Builds a streamable track on album alb.201, using the id for both of the first two
        // arguments; the remaining arguments are fixed values these tests don't check.
        return new Track(id, id, "alb.201", null, null, null, null, 3, 0, 1, null, null, 0, Track.RIGHTS_STREAMABLE, null, null);
    }

    @Test
    public void albumStatusCountsItsTracksAndDownloadedTracksStayOnRemoval() throws Exception {
        List<Track> tracks = Arrays.asList(track("tra.301"), track("tra.302"));
        Album album = new Album("alb.201", "Harbour Lights", null, null, "art.101", "Ada", 2020, null, 0);
        album.setTracks(tracks);
        run((scope, c) -> db.insertAlbum(album, c));
        run((scope, c) -> db.insertAlbumTracks(tracks, album, c));
        // Only the first track is set to complete, which gives the album 2 total and 1 completed,
        // and that is still pending.
        run((scope, c) -> db.updateTrack(new DownloadItem.DownloadingItem(tracks.get(0), "alb.201", false, false,
                DownloadStatus.DOWNLOADED_COMPLETE_STATUS), c));

        DownloadStatus status = run((scope, c) -> db.getAlbumDownloadStatus("alb.201", c));
        assertTrue(status.isPending());
        assertEquals(2, status.getTotalCount());
        assertEquals(1, status.getCompletedCount());

        // From an album a downloaded track keeps its row (its file goes first); a pending one goes at once.
        assertNotNull(run((scope, c) -> db.removeTrack("tra.301", "alb.201", true, c)));
        assertTrue(run((scope, c) -> db.hasAlbumTrack("tra.301", "alb.201", c)));
        run((scope, c) -> db.removeTrack("tra.302", "alb.201", false, c));
        assertFalse(run((scope, c) -> db.hasAlbumTrack("tra.302", "alb.201", c)));

        // From a playlist the track goes whatever its state.
        Playlist2 playlist = new Playlist2("mp.801", "Evening");
        playlist.setTracks(tracks);
        run((scope, c) -> db.insertPlaylist(playlist, c));
        run((scope, c) -> db.insertPlaylistTracks(tracks, playlist, c));
        run((scope, c) -> db.removeTrack("tra.301", "mp.801", true, c));
        assertFalse(run((scope, c) -> db.hasPlaylistTrack("tra.301", "mp.801", c)));
        // The ordered id list is checked apart from hasPlaylistTrack: after tra.301's removal it
        // still holds both ids, in the order they were inserted.
        assertEquals(Arrays.asList("tra.301", "tra.302"), run((scope, c) -> db.getPlaylistTrackIds("mp.801", c)));
    }
}
