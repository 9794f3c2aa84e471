/*
 * Hosts an EditTracklistFragment in a plain FragmentActivity, with a Recorder as its listener and
 * StubServerRule's server behind it. It loads playlist pp.501 in playlist mode, waits for
 * onTracksLoaded, then moves and removes tracks and checks the ids, the change count and the
 * adapter size. An unknown playlist id leads to the load error toast, and the listener is never
 * told of any tracks.
 */
package com.zentevio.edittracklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.content.Track;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Editing a playlist's tracks: they load from the service, move and go, and each change reaches the listener. */
@RunWith(RobolectricTestRunner.class)
public class EditTracklistFragmentTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private EditTracklistFragment fragment;
    /**
     * Records what the fragment reports to its listener.
     */
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new EditTracklistFragment();
        // commitNow attaches the fragment before the listener is set and before any test gives it
        // a playlist.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setListener(recorder);
    }

    @Test
    public void playlistTracksLoadThenMoveAndRemove() throws InterruptedException {
        fragment.setPlaylistId("pp.501");
        fragment.setPlaylistMode(true);
        // Waiting on the listener also confirms that onTracksLoaded was called.
        awaitLoaded();

        assertEquals(Arrays.asList("tra.301", "tra.302", "tra.311", "tra.309"), fragment.getTrackIds());
        // The listener receives a list equal to the fragment's own tracks.
        assertEquals(fragment.getTracks(), recorder.loaded);

        // Moving position 0 to 1 swaps the first two tracks.
        fragment.onItemMoved(0, 1);
        assertEquals(Arrays.asList("tra.302", "tra.301", "tra.311", "tra.309"), fragment.getTrackIds());
        // Index 3 is the last track.
        fragment.onItemRemoved(3);
        assertEquals(Arrays.asList("tra.302", "tra.301", "tra.311"), fragment.getTrackIds());
        // Each of the two edits reports one change.
        assertEquals(2, recorder.changes);

        RecyclerView list = fragment.getView().findViewById(com.prirara.torraria.R.id.list);
        // The list on screen holds the same three tracks after the edits.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void unknownPlaylistShowsTheLoadError() throws InterruptedException {
        fragment.setPlaylistId("pp.999");
        fragment.setPlaylistMode(true);
        ScreenText.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Could not load the playlist.", ShadowToast.getTextOfLatestToast());
        // A failed load never reaches onTracksLoaded.
        assertTrue(recorder.loaded == null);
    }

    private void awaitLoaded() throws InterruptedException {
        ScreenText.waitFor(() -> recorder.loaded != null);
    }

    /**
     * Keeps the last loaded list and counts change calls; the changed list itself is not kept.
     */
    private static class Recorder implements EditTracklistListener {
        List<Track> loaded;
        int changes;

        @Override
        public void onTracksLoaded(List<Track> tracks) {
            loaded = tracks;
        }

        @Override
        public void onTracksChanged(List<Track> tracks) {
            changes++;
        }
    }
}
