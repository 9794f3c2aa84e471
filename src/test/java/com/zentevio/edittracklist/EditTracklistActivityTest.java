/*
 * Signs in as Ada through PlaylistTestSetup with the server from StubServerRule, then opens
 * EditTracklistActivity on playlist mp.801, waits for its three tracks and removes the first. Both
 * tests then pick the ready menu item: one reads the playlist back from the service and expects
 * the two remaining ids in order, and the other stops the server first and expects the save error
 * toast with the editor still open.
 */
package com.zentevio.edittracklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.content.Playlist;
import com.zentevio.content.Track;
import com.zentevio.playlist.PlaylistTestSetup;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;

/**
 * The playlist editor, signed in as Ada on her own playlist: a removed track and "ready" save the
 * new track list to the service and close the editor as saved; a save that the service doesn't take
 * keeps the editor open with the error.
 */
@RunWith(RobolectricTestRunner.class)
public class EditTracklistActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void signInAsAda() throws InterruptedException {
        PlaylistTestSetup.signInAsAda();
    }

    /**
     * Builds the editor and finds its fragment by id, and only removes a track after the load,
     * because onItemRemoved works on the list the fragment has already loaded.
     */
    private EditTracklistActivity openAdasMix() throws InterruptedException {
        Playlist mix = new Playlist("mp.801");
        mix.setName("Ada's Mix");
        Intent intent = EditTracklistActivity.createIntent(ApplicationProvider.getApplicationContext(), mix);
        EditTracklistActivity activity = Robolectric.buildActivity(EditTracklistActivity.class, intent).setup().get();
        EditTracklistFragment fragment = (EditTracklistFragment) activity.getSupportFragmentManager().findFragmentById(R.id.edit_tracklist_fragment);
        // The load is asynchronous, so the wait polls until all three tracks are present.
        ScreenText.waitFor(() -> fragment.getTrackIds().size() == 3);
        fragment.onItemRemoved(0);
        return activity;
    }

    @Test
    public void aRemovedTrackIsSavedAndTheEditorClosesAsSaved() throws InterruptedException {
        EditTracklistActivity activity = openAdasMix();

        // The RoboMenuItem goes straight to the activity's menu handler, so no menu needs to be
        // inflated.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_edit_ready));
        // Saving is asynchronous, and the activity only finishes after the service answers.
        ScreenText.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // With the first track removed, the service holds the other two in their original order.
        assertEquals(Arrays.asList("tra.305", "tra.308"), trackIdsOnTheService("mp.801"));
    }

    @Test
    public void aRefusedSaveKeepsTheEditorOpen() throws InterruptedException {
        EditTracklistActivity activity = openAdasMix();

        // Stopping the server makes the save request fail, so the error path runs.
        StubServer.stop();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_edit_ready));
        ScreenText.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.list_edit_error_saving_playlist), ShadowToast.getTextOfLatestToast());
        // After a failed save the editor stays open.
        assertTrue(!activity.isFinishing());
    }

    /**
     * Reads the playlist fresh from the service, so the check sees what was stored and not what
     * the screen holds.
     */
    private static List<String> trackIdsOnTheService(String id) throws InterruptedException {
        List<String> ids = new ArrayList<>();
        for (Track track : PlaylistTestSetup.loadFromService(id).getTracks()) {
            ids.add(track.getId());
        }
        return ids;
    }
}
