/*
 * Drives the manage-playlists screen under Robolectric against the stub server. Setup signs the
 * test user in, builds the screen from a plain intent, waits until its adapter holds two playlists
 * and keeps the content list view. Tests reach the row of playlist mp.802 through draftsRow, which
 * lays the list out and maps the adapter index to a child view, then act on that row's switch and
 * name. One test follows a visibility change through to the service; the other stops the stub
 * server first, so the change fails and the row goes back.
 */
package com.zentevio.playlist.myplaylists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.content.Playlist;
import com.zentevio.playlist.PlaylistTestSetup;
import com.zentevio.playlist.details.PlaylistActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/**
 * Managing Ada's playlists (the screen through its own intent: no built screen opens it): her
 * playlists with their count and when each changed; a row's switch makes a private one public on the service, or, when
 * the service can't be reached, shows it private again with an error; a row's name opens the playlist.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagePlaylistsActivityTest {

    // The row's views, by the ids that its binder holds.
    private static final int VISIBILITY_TEXT = 2131690068;
    private static final int UPDATED_TEXT = 2131690067;
    private static final int VISIBILITY_SWITCH = 2131690069;
    private static final int NAME = 2131689707;

    /**
     * JUnit applies this rule around every test in the class; the failure test stops the server
     * partway through to make the service unreachable.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    private ManagePlaylistsActivity activity;
    private ListView list;

    @Before
    public void openAdasPlaylists() throws InterruptedException {
        PlaylistTestSetup.signInAsAda();
        activity = Robolectric.buildActivity(ManagePlaylistsActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), ManagePlaylistsActivity.class)).setup().get();
        // The user has two playlists; waiting here keeps every test from reading a list whose load
        // is still in flight.
        ScreenText.waitFor(() -> activity.getAdapter().getItemCount() == 2);
        list = activity.findViewById(R.id.content_list_view);
    }

    @Test
    public void aRowsSwitchMakesAPrivatePlaylistPublicAndItsNameOpensIt() throws InterruptedException {
        // The subtitle joins the count and the plural string, so two playlists read "2 " followed
        // by that string.
        assertEquals("2 " + activity.getString(R.string.playlists), activity.getToolbar().getSubtitle().toString());
        View row = draftsRow();
        assertEquals("Private", ((TextView) row.findViewById(VISIBILITY_TEXT)).getText().toString());
        assertFalse(((CompoundButton) row.findViewById(VISIBILITY_SWITCH)).isChecked());
        // Changed on 5 January 2024, as the service has it.
        String updated = ((TextView) row.findViewById(UPDATED_TEXT)).getText().toString();
        assertTrue(updated, updated.startsWith("Updated ") && updated.contains("2024"));

        // The label flips at once on click; the service call is then awaited through the model's
        // visibility flag, and a fresh load of mp.802 shows the service stored it.
        row.findViewById(VISIBILITY_SWITCH).performClick();
        assertEquals("Public", ((TextView) row.findViewById(VISIBILITY_TEXT)).getText().toString());
        Playlist drafts = activity.getAdapter().getItems().get(draftsIndex());
        ScreenText.waitFor(() -> drafts.getVisibility().isVisible);
        assertTrue(PlaylistTestSetup.loadFromService("mp.802").getVisibility().isVisible);

        row.findViewById(NAME).performClick();
        // getNextStartedActivity hands back the intent the name click started, without launching
        // that screen.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaylistActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("mp.802", opened.getStringExtra("com.prirara.activity.PlaylistActivity.PLAYLIST_ID"));
    }

    @Test
    public void aSwitchTheServiceDoesNotTakeShowsThePlaylistPrivateAgain() throws InterruptedException {
        // With the server down the click still checks the switch straight away; the revert arrives
        // only after the failed call, hence the wait below.
        StubServer.stop();
        draftsRow().findViewById(VISIBILITY_SWITCH).performClick();
        assertTrue(((CompoundButton) draftsRow().findViewById(VISIBILITY_SWITCH)).isChecked());

        // draftsRow is called again on every check because a rebind can put the row in a different
        // child view.
        ScreenText.waitFor(() -> !((CompoundButton) draftsRow().findViewById(VISIBILITY_SWITCH)).isChecked());
        assertEquals("Private", ((TextView) draftsRow().findViewById(VISIBILITY_TEXT)).getText().toString());
        assertFalse(activity.getAdapter().getItems().get(draftsIndex()).getVisibility().isVisible);
        assertEquals(activity.getString(R.string.error_generic), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The adapter's order is not assumed: mp.802 is at 0 if the first item has its id, and
     * otherwise is taken to be at 1.
     */
    private int draftsIndex() {
        return activity.getAdapter().getItems().get(0).getId().equals("mp.802") ? 0 : 1;
    }

    /** Loud Drafts' row as the list shows it now. */
    private View draftsRow() {
        PlaylistTestSetup.layOut(list);
        // Child index = adapter index + header count - first visible position; for example, index
        // 1 with one header and no scrolling gives child 2.
        return list.getChildAt(draftsIndex() + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }
}
