/*
 * Exercises the add-to-playlist dialog against the stub server, reaching it from the full player's
 * menu and from its static show. The player tests load an album paused, open the player screen,
 * find the dialog by its fragment tag, wait for rows, click one and read the playlist's tracks
 * back from the server with the client cache cleared; the shared player is stopped in finally. The
 * empty-state test goes from the dialog to the create sheet, and the failure test stops the stub
 * server before clicking. Row titles are taken from PlaylistItemView children after a phone-sized
 * layout.
 */
package com.zentevio.playlist.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.activity.player.PlayerActivity;
import com.zentevio.content.Playlist2;
import com.zentevio.content.Track;
import com.zentevio.napi.NapiClient;
import com.zentevio.playlist.PlaylistTestSetup;
import com.zentevio.playlist.details.PlaylistActivity;
import com.zentevio.playlist.myplaylists.MyPlaylistsActivity;
import com.zentevio.player.PlaybackRequest;
import com.zentevio.player.PlayerController;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import playlistitems.PlaylistItemView;
import stubs.server.StubServer;

/**
 * The add-to-playlist dialog: opened from the full player's menu (in its bar on a tablet, in its
 * overflow on a phone) or by its starter, it lists the member's playlists under the create row, narrowed by the
 * search; a picked playlist gets the tracks on the server; a member without playlists makes one with
 * the tracks from the empty state; a failed add keeps the dialog open.
 */
@RunWith(RobolectricTestRunner.class)
public class AddToPlaylistFragmentTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    @Config(qualifiers = "sw720dp")
    public void theFullPlayersAddToPlaylistPutsThePlayingTrackIntoThePlaylistPickedAfterASearch() throws Exception {
        PlayerActivity playerScreen = openThePlayerOnAnAlbum();
        PlayerController player = DependenciesManager.get().getPlayer();
        try {
            shadowOf(playerScreen).clickMenuItem(R.id.menu_add_to_playlist);
            // Idling lets the dialog's fragment transaction commit before it is looked up by tag.
            idle();
            DialogFragment dialog = (DialogFragment) playerScreen.getSupportFragmentManager().findFragmentByTag("ADD_TO_PLAYLIST_FRAGMENT");
            assertNotNull("the dialog did not open", dialog);
            RecyclerView list = dialog.requireView().findViewById(R.id.recycler_view);
            // At least three rows are the create row plus two playlists.
            ScreenText.waitFor(() -> titles(list).size() >= 3);
            assertEquals(Arrays.asList(dialog.getString(R.string.create_playlist_row), "Ada's Mix", "Loud Drafts"), titles(list));

            ((EditText) dialog.requireView().findViewById(R.id.edit_text)).setText("loud");
            // The filter "loud" leaves a single row, with the create row gone as well.
            ScreenText.waitFor(() -> titles(list).equals(Collections.singletonList("Loud Drafts")));

            rows(list).get(0).performClick();
            // Waiting for the dialog to close also waits for the add request to finish.
            ScreenText.waitFor(() -> !dialog.isAdded());
            assertEquals(playerScreen.getString(R.string.toastTrackAddedToPlaylist), ShadowToast.getTextOfLatestToast());
            // The playlist already held two tracks, and the album's first track is appended at the
            // end.
            assertEquals(Arrays.asList("tra.309", "tra.310", "tra.301"), tracksOnServer("mp.802"));
        } finally {
            // Stopping in finally keeps a failed assert from leaving the shared player with a
            // track.
            player.stop();
        }
    }

    @Test
    public void onAPhoneThePlayersOverflowAddsThePlayingTrackThenTheNextToPlaylistsThatThenListThem() throws Exception {
        PlayerActivity playerScreen = openThePlayerOnAnAlbum();
        PlayerController player = DependenciesManager.get().getPlayer();
        try {
            addFromTheOverflow(playerScreen, "Ada's Mix");
            // Moves the player to the album's next track before the second add; the false argument
            // is passed as given.
            player.next(false);
            addFromTheOverflow(playerScreen, "Loud Drafts");
            // The first add appended tra.301 even though the playlist already held it, so the id
            // appears twice.
            assertEquals(Arrays.asList("tra.301", "tra.305", "tra.308", "tra.301"), tracksOnServer("mp.801"));
            // The second add appended the next track, tra.302.
            assertEquals(Arrays.asList("tra.309", "tra.310", "tra.302"), tracksOnServer("mp.802"));

            PlaylistActivity playlist = Robolectric.buildActivity(PlaylistActivity.class, PlaylistActivity.createIntentFromIds(
                    ApplicationProvider.getApplicationContext(), "mp.802", "", false)).setup().get();
            // The playlist screen must show the added track's title.
            assertNotNull(ScreenText.await(playlist, "Salt on the Rails"));
        } finally {
            player.stop();
        }
    }

    /** Ada signed in, with album 201 in the app's player (not playing) and the full player open on its first track. */
    private static PlayerActivity openThePlayerOnAnAlbum() throws Exception {
        PlaylistTestSetup.signInAsAda();
        PlayerController player = DependenciesManager.get().getPlayer();
        // playWhenReady(false) loads the album without starting playback.
        player.play(PlaybackRequest.withBuilder(PlayContextFactory.create(PlayContext.Type.ALBUM, "alb.201", false))
                .playWhenReady(false).build());
        // The player screen is built only after the player has a current track to show.
        ScreenText.waitFor(() -> player.getCurrentTrack() != null);
        return Robolectric.buildActivity(PlayerActivity.class).setup().get();
    }

    /** The full player's overflow (not its bar) offers the add, which puts the playing track into the named playlist. */
    private static void addFromTheOverflow(PlayerActivity playerScreen, String playlist) throws InterruptedException {
        // The menu is built by hand and passed through the activity's create and prepare
        // callbacks, so the item's visibility and placement are the ones the screen sets.
        androidx.appcompat.view.menu.MenuBuilder menu = new androidx.appcompat.view.menu.MenuBuilder(playerScreen);
        playerScreen.onCreateOptionsMenu(menu);
        playerScreen.onPrepareOptionsMenu(menu);
        androidx.appcompat.view.menu.MenuItemImpl add =
                (androidx.appcompat.view.menu.MenuItemImpl) menu.findItem(R.id.menu_add_to_playlist);
        // requiresOverflow reports that the item is not shown as an action in the bar, so on a
        // phone it sits in the overflow.
        assertTrue(add.isVisible() && add.requiresOverflow());
        assertEquals(playerScreen.getString(R.string.player_menu_add_to_playlist), add.getTitle().toString());
        playerScreen.onOptionsItemSelected(add);
        idle();
        DialogFragment dialog = (DialogFragment) playerScreen.getSupportFragmentManager().findFragmentByTag("ADD_TO_PLAYLIST_FRAGMENT");
        RecyclerView list = dialog.requireView().findViewById(R.id.recycler_view);
        ScreenText.waitFor(() -> titles(list).contains(playlist));
        // The row is found by its title, so the order of the playlists does not matter.
        rows(list).get(titles(list).indexOf(playlist)).performClick();
        ScreenText.waitFor(() -> !dialog.isAdded());
    }

    @Test
    public void aMemberWithoutPlaylistsMakesOneWithTheTracksFromTheEmptyState() throws InterruptedException {
        PlaylistTestSetup.signIn("dan@example.org", "first-light-5");
        List<String> ids = Arrays.asList("tra.303", "tra.311");
        DialogFragment dialog = open(new AddToPlaylistParams.AddTracks(ids, "Album"));
        // The parent manager is kept before the dialog closes, because the create sheet is looked
        // up in it afterwards.
        androidx.fragment.app.FragmentManager screens = dialog.getParentFragmentManager();
        View list = dialog.requireView().findViewById(R.id.recycler_view);
        ScreenText.waitFor(() -> {
            // Layout is run on every poll because rows are placed only by layout and the empty
            // state appears only after the load.
            PlaylistTestSetup.layOut(list);
            return ScreenText.withText(list, dialog.getString(R.string.addToPlaylistEmpty)) != null;
        });
        View create = ScreenText.withText(list, dialog.getString(R.string.createPlaylist));
        create.performClick();
        idle();
        // Tapping create closes the dialog before the sheet opens.
        assertFalse(dialog.isAdded());

        DialogFragment sheet = (DialogFragment) screens.findFragmentByTag("Create Playlist");
        assertNotNull("the create sheet did not open", sheet);
        ((EditText) sheet.requireView().findViewById(R.id.name_input)).setText("Road Songs");
        // The create button is found inside the submit button's view.
        sheet.requireView().findViewById(R.id.submit_button).findViewById(R.id.btn_create).performClick();
        ScreenText.waitFor(() -> !sheet.isAdded());

        List<Playlist2> mine = myPlaylists();
        assertEquals(1, mine.size());
        assertEquals("Road Songs", mine.get(0).getName());
        // The new playlist holds both ids in the order they were passed.
        assertEquals(ids, tracksOnServer(mine.get(0).getId()));
        // the flow goes on where it began: the new playlist does not open
        assertNull(shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity());
    }

    @Test
    public void anAddThatFailsKeepsTheDialogOpen() throws InterruptedException {
        PlaylistTestSetup.signInAsAda();
        DialogFragment dialog = open(new AddToPlaylistParams.AddTrack("tra.303", "Album"));
        RecyclerView list = dialog.requireView().findViewById(R.id.recycler_view);
        ScreenText.waitFor(() -> titles(list).size() >= 3);

        // With the stub server stopped, the add request fails.
        StubServer.stop();
        // Index 2 is the second playlist, after the create row and the first playlist.
        rows(list).get(2).performClick();
        ScreenText.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(dialog.getString(R.string.error_generic), ShadowToast.getTextOfLatestToast());
        // After the failure toast, the dialog is still added.
        assertTrue(dialog.isAdded());
    }

    /** The dialog as its starter shows it over the active screen (my playlists here). */
    private static DialogFragment open(AddToPlaylistParams params) {
        // show takes no activity, so the dialog is found on the host that was set up last.
        MyPlaylistsActivity host = Robolectric.buildActivity(MyPlaylistsActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), MyPlaylistsActivity.class)).setup().get();
        AddToPlaylistFragment.show(params);
        idle();
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("ADD_TO_PLAYLIST_FRAGMENT");
        assertNotNull("the dialog did not open", dialog);
        return dialog;
    }

    private static List<String> tracksOnServer(String playlistId) {
        // Clearing the client cache makes the read reach the server; blockingGet waits for the
        // result on the test thread.
        NapiClient.getInstance().clearCache();
        List<String> ids = new ArrayList<>();
        for (Track track : DependenciesManager.get().getDataService().getCachedPlaylistService().getAllPlaylistTracks(playlistId).blockingGet()) {
            ids.add(track.getId());
        }
        return ids;
    }

    private static List<Playlist2> myPlaylists() {
        NapiClient.getInstance().clearCache();
        return DependenciesManager.get().getDataService().getCachedPlaylistService()
                .getLibraryPlaylists(100, 100, com.torraria.service.network.types.PlaylistSortType.ALPHA_ASC).blockingFirst().getData();
    }

    /**
     * Titles come in row order, so the create row's title is first when it is shown.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (PlaylistItemView row : rows(list)) {
            titles.add(row.getTitle().getText().toString());
        }
        return titles;
    }

    private static List<PlaylistItemView> rows(RecyclerView list) {
        return PlaylistTestSetup.playlistRows(list);
    }

    private static void idle() {
        // Advances the paused main looper by 10 ms, running the tasks that are due.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
    }
}
