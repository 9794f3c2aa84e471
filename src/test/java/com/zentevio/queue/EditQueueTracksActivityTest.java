/*
 * Checks the queue editor end to end. A three-track album is queued paused and the editor is
 * opened in queue mode. One track is then removed and one moved through the fragment's callbacks,
 * and the done menu item saves. The result must show in the player's own queue and current track.
 */
package com.zentevio.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.prirara.torraria.R;
import com.torraria.player.player_v2.model.PlayerTrack;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.player.PlayerController;
import com.zentevio.player.PlayerTestSetup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The queue editor (nothing opens it: started through its own intent, in the track editor's queue mode) lists the
 * player's queue; a removed and a moved track, saved, become the player's queue, and the playing track plays on.
 */
@RunWith(RobolectricTestRunner.class)
public class EditQueueTracksActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void aRemovedAndAMovedTrackAreSavedToThePlayersQueue() throws Exception {
        PlayerController player = PlayerTestSetup.queueAlbumPaused(server, "alb.201", 3);

        // isPlaylist false puts the editor in queue mode.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), EditQueueTracksActivity.class)
                .putExtra("isPlaylist", false);
        EditQueueTracksActivity activity = Robolectric.buildActivity(EditQueueTracksActivity.class, intent).setup().get();
        // Waits for a track title, so the list is filled before the ids are read.
        assertNotNull(ScreenText.await(activity, "Salt on the Rails"));
        EditQueueTracksFragment fragment = (EditQueueTracksFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.edit_tracklist_fragment);
        assertEquals(Arrays.asList("tra.301", "tra.302", "tra.303"), fragment.getTrackIds());

        // Removing index 1 leaves tra.301, tra.303; moving index 0 to 1 then gives tra.303,
        // tra.301, the order asserted below.
        fragment.onItemRemoved(1);
        fragment.onItemMoved(0, 1);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_edit_ready));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<String> queue = new ArrayList<>();
        for (PlayerTrack track : player.getTracks()) {
            queue.add(track.trackId);
        }
        assertEquals(Arrays.asList("tra.303", "tra.301"), queue);
        // The playing track tra.301 stays current even though it moved to index 1.
        assertEquals("tra.301", player.getCurrentTrack().trackId);
        assertEquals(1, player.getCurrentTrackIndex());
    }
}
