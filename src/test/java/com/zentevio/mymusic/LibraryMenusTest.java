/*
 * Drives the library and download menus of several built screens under Robolectric, and checks
 * each result through the app's own services rather than the views. Each test builds a screen and
 * opens a menu. That menu is either an options dialog whose list findList locates, or an
 * AlertDialog whose item is clicked by index. After tapping an entry, the test polls with
 * ScreenText.waitFor until the online library (read by libraryTrackIds) or the download manager
 * (read by downloaded) shows the change. Every test shares the rule's server and the session set
 * up in signIn, which runs before any screen is built.
 */
package com.zentevio.mymusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentevio.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.activity.player.PlayerActivity;
import com.zentevio.content.Track;
import com.zentevio.downloads.DownloadsDatabase;
import com.zentevio.downloads.DownloadsTestSetup;
import com.zentevio.listeninghistory.ListeningHistoryActivity;
import com.zentevio.mymusic.tracks.MyTracksActivity;
import com.zentevio.player.PlayerController;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.top_plays.MyTopPlaysActivity;
import com.zentevio.tracklist.TrackListAdapter;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import common.ClickableListItem;

/**
 * The menus of the built screens that add to and remove from My Music on the service and download: the full player's
 * track menu, a my tracks row's, a top album's and a played playlist's.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryMenusTest {

    /**
     * Runs the server for each test; signIn and every service call the screens make depend on it
     * being up.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Runs before every test, so each one begins with an empty downloads store and the account
     * already signed in.
     */
    @Before
    public void signIn() throws Exception {
        // A new app process: no downloads store of an earlier test.
        DownloadsTestSetup.startNewProcess();
        server.signInAsAda();
    }

    /**
     * Blocks on the library's getTracks call with the arguments null, 0 and 50, and collects the
     * returned ids in order. Each call asks again, which is why it can serve as a waitFor
     * condition that turns true once a change lands.
     */
    private static List<String> libraryTrackIds() {
        List<String> ids = new ArrayList<>();
        for (Track track : DependenciesManager.get().getOnlineLibrary().getTracks(null, 0, 50).blockingGet()) {
            ids.add(track.getId());
        }
        return ids;
    }

    /**
     * True only when every given id is downloaded, stopping at the first one that is not. With no
     * ids at all it returns true.
     */
    private static boolean downloaded(String... trackIds) {
        for (String id : trackIds) {
            if (!DependenciesManager.get().getDownloadManager().isDownloaded(id)) {
                return false;
            }
        }
        return true;
    }

    /** Taps the item of the options menu on screen (OptionsMenu) whose title is the string. */
    private static void tapOption(Activity activity, int title) {
        // The options menu is taken to be the most recent dialog, and its ListView is found by
        // searching that dialog's window view tree.
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Compares the resolved string with each item's displayed title. The adapter's items
            // are cast to ClickableListItem, so any other item type fails with a
            // ClassCastException.
            if (activity.getString(title).equals(((ClickableListItem) list.getAdapter().getItem(i)).getTitle(activity))) {
                // performItemClick needs a row view, so the adapter builds one for that position;
                // the position is passed as the id as well.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                // Idling the main looper lets whatever the click posted to the main thread run
                // before the caller starts waiting.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test when no item has that title, which is how a test shows that a menu lacks
        // an option.
        throw new AssertionError("no item " + activity.getString(title));
    }

    /**
     * Depth-first search that returns the first ListView in child order, or null when the tree
     * holds none. A view that is itself a ListView is returned without looking inside it.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theFullPlayersMenuAddsThePlayingTrackToMyMusicDownloadsItAndRemovesTheDownload() throws Exception {
        PlayerController player = DependenciesManager.get().getPlayer();
        // Orchard Noise (alb.204): none of its tracks is in ada's library; loaded paused
        player.play(com.zentevio.player.PlaybackRequest.withBuilder(
                PlayContextFactory.create(PlayContext.Type.ALBUM, "alb.204", false)).playWhenReady(false).build());
        // The play request finishes later, so the test waits for a current track before reading
        // its id.
        ScreenText.waitFor(() -> player.getCurrentTrack() != null);
        // The finally block stops the player even when an assertion fails, so playback does not
        // carry into the next test.
        try {
            PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
            String playing = player.getCurrentTrack().trackId;
            // Precondition: the track must start outside the library, or the later wait would pass
            // without the add having done anything.
            assertFalse(libraryTrackIds().contains(playing));

            // The overflow is opened again before each option, and tapOption reads the latest
            // dialog each time, so each tap acts on a freshly built menu.
            activity.findViewById(R.id.bt_overflow).performClick();
            tapOption(activity, R.string.label_add_to_my_music);
            ScreenText.waitFor(() -> libraryTrackIds().contains(playing));

            activity.findViewById(R.id.bt_overflow).performClick();
            tapOption(activity, R.string.menu_item_download);
            ScreenText.waitFor(() -> downloaded(playing));

            // once on the device, the menu offers to remove the download
            activity.findViewById(R.id.bt_overflow).performClick();
            tapOption(activity, R.string.menu_item_remove_download);
            ScreenText.waitFor(() -> !downloaded(playing));
        } finally {
            player.stop();
        }
    }

    @Test
    public void whenTheServiceCantBeReachedTheTrackIsNotAddedAndTheMemberIsTold() throws Exception {
        android.content.Context context = androidx.test.core.app.ApplicationProvider.getApplicationContext();
        // Stopping the server before the tap makes the add request fail.
        stubs.server.StubServer.stop();
        // The library actions are built straight from a track, with no screen. Only the item
        // titled as the add label is clicked, and it is given a null view.
        for (ClickableListItem action : common.TrackActions.libraryActions(DownloadsTestSetup.track("tra.302"), false)) {
            if (context.getString(R.string.label_add_to_my_music).equals(action.getTitle(context))) {
                action.onClick(null);
            }
        }
        // The failure is checked by polling the latest toast until its text equals the generic
        // error message.
        ScreenText.waitFor(() -> context.getString(R.string.generic_error_msg)
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void offlineTheTrackMenuOffersNoMyMusicChangeButItsDownload() {
        android.content.Context context = androidx.test.core.app.ApplicationProvider.getApplicationContext();
        // Clearing the active network makes the app see itself as offline.
        shadowOf((android.net.ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        List<String> titles = new ArrayList<>();
        // The same actions are built with true this time instead of false.
        for (ClickableListItem action : common.TrackActions.libraryActions(DownloadsTestSetup.track("tra.302"), true)) {
            titles.add(action.getTitle(context));
        }
        // The whole list must equal exactly the download item, so any add, remove or other extra
        // entry fails the test.
        assertEquals(Arrays.asList(context.getString(R.string.menu_item_download)), titles);
    }

    @Test
    public void aLongPressedRowOfMyTracksTakesTheTrackOutOfMyMusic() throws Exception {
        MyTracksActivity activity = Robolectric.buildActivity(MyTracksActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.content_recycler_recyclerView);
        TrackListAdapter adapter = (TrackListAdapter) list.getAdapter();
        // Waits for all three library rows from the service before laying the list out.
        ScreenText.waitFor(() -> adapter.getContentCount() == 3);
        // Without an explicit measure and layout the RecyclerView has no child views, so there
        // would be nothing to long-press.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The id is saved before the removal, because row 0 holds a different track afterwards.
        String first = adapter.getContentItem(0).getId();

        // Long-pressing the first child opens the options menu that tapOption then reads.
        list.getChildAt(0).performLongClick();
        tapOption(activity, R.string.label_remove_from_my_music);

        // the service drops it, and the list hears of it (LibraryEvents) and drops its row
        ScreenText.waitFor(() -> adapter.getContentCount() == 2);
        // The removal is checked both in the adapter's rows and on the service.
        assertFalse(adapter.hasTrack(first));
        assertFalse(libraryTrackIds().contains(first));
    }

    @Test
    public void aLongPressedTrackOfTheAlbumScreenIsAddedToMyMusic() throws Exception {
        android.content.Intent intent = new android.content.Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(),
                com.zentevio.activity.AlbumActivity.class);
        com.zentevio.activity.AlbumActivity.putAlbumExtras(intent, "alb.201", null, false, false);
        Activity activity = Robolectric.buildActivity(com.zentevio.activity.AlbumActivity.class, intent).setup().get();
        // await returns the text view. The loop climbs from it to the row that is a direct child
        // of the ListView, which is the view getPositionForView expects.
        View row = ScreenText.await(activity, "Gull Radio");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        // Precondition: the track must not be in the library yet, so the later wait proves the add
        // worked.
        assertFalse(libraryTrackIds().contains("tra.303"));

        // The list's long-click listener is called directly, and it must return true, meaning it
        // handled the press.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position)));
        tapOption(activity, R.string.label_add_to_my_music);
        ScreenText.waitFor(() -> libraryTrackIds().contains("tra.303"));
    }

    @Test
    public void aTopAlbumsMenuAddsTheAlbumToMyMusicAndDownloadsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(MyTopPlaysActivity.class).setup().get();
        View album = ScreenText.awaitText(activity, "Slow Signals");
        // Climbs from the text to its nearest long-clickable ancestor, the view that owns the
        // menu.
        while (!album.isLongClickable()) {
            album = (View) album.getParent();
        }

        album.performLongClick();
        // This menu is an AlertDialog clicked by index. Going by the waits that follow, index 2
        // adds the album to My Music here and index 3 downloads it, so reordering the menu breaks
        // this test.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        // Slow Signals (alb.203) holds Carrier Wave, Low Orbit and Static Bloom; ada's library held Carrier Wave alone
        ScreenText.waitFor(() -> libraryTrackIds().containsAll(Arrays.asList("tra.306", "tra.307", "tra.308")));

        album.performLongClick();
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3);
        ScreenText.waitFor(() -> downloaded("tra.306", "tra.307", "tra.308"));
        // The downloads database must also hold an album record for the album, read through
        // DownloadsTestSetup.run.
        DownloadsDatabase db = DependenciesManager.get().getDownloadsDatabase();
        assertNotNull(DownloadsTestSetup.run((scope, c) -> db.getAlbum("alb.203", c)));
    }

    @Test
    public void aPlayedPlaylistsMenuDownloadsThePlaylist() throws Exception {
        // Opens the history screen with the pager position extra set to 2, the page where the
        // played playlist row is awaited.
        android.content.Intent intent = new android.content.Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(),
                ListeningHistoryActivity.class).putExtra("com.prirara.fragment.FragmentPagerActivity.POSITION", 2);
        ListeningHistoryActivity activity = Robolectric.buildActivity(ListeningHistoryActivity.class, intent).setup().get();
        View row = ScreenText.awaitText(activity, "After Midnight");
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }

        row.performLongClick();
        // In this menu the item at index 2 is the one whose effect is the playlist download
        // awaited below.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);

        // After Midnight (pp.502): Quiet Hour, Blue Lamp Waltz, Carrier Wave, Low Orbit
        ScreenText.waitFor(() -> downloaded("tra.304", "tra.305", "tra.306", "tra.307"));
        DownloadsDatabase db = DependenciesManager.get().getDownloadsDatabase();
        // Four playlist tracks must be recorded for the playlist, matching the four ids awaited
        // above.
        assertEquals(4, DownloadsTestSetup.<List<? extends com.zentevio.downloads.DownloadItem>>run((scope, c) -> db.getPlaylistTracks("pp.502", c)).size());
    }
}
