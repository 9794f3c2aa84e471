/*
 * Exercises the my-playlists screen under Robolectric against the stub server, with the user
 * signed in and entitlements emptied before each test. openMyPlaylists reaches the screen the way
 * a user does, through the my-music pager's row, and waits for the create row plus two playlists;
 * createSheetWithName opens the screen directly and types into its create sheet. Results are
 * checked on screen, in started intents and toasts, and on the server through myPlaylists, which
 * fetches one page of the user's playlists through DataManager and blocks on a flag until a
 * callback fires. idle advances the main looper so posted work, such as showing the sheet, runs.
 */
package com.zentevio.playlist.myplaylists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.test.core.app.ApplicationProvider;

import com.torraria.service.network.types.PlaylistSortType;
import com.zentevio.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.content.Playlist;
import com.zentevio.mymusic.MyMusicActivity;
import com.zentevio.content.Playlist2;
import com.zentevio.napi.NapiClient;
import com.zentevio.playlist.builder.metadata.EditPlaylistMetadataActivity;
import com.zentevio.playlist.edit.EditPlaylistTracksActivity;
import com.zentevio.playlist.PlaylistTestSetup;
import com.zentevio.playlist.details.PlaylistActivity;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import common.DataManager;
import common.LoadCallback;
import common.PageResult;
import playlistitems.PlaylistItemView;
import stubs.server.StubServer;

/**
 * My playlists (my music's "Playlists" row opens it), signed in as Ada: her playlists from the server replacement under the create row;
 * the create row opens the sheet, a typed name makes the playlist on the server and opens it, a
 * blank one or one that the service refuses makes none; a row's menu edits the playlist's details (the list then shows them) or tracks; the followed tab lists
 * the playlists she follows.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPlaylistsActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void signInAsAda() throws InterruptedException {
        PlaylistTestSetup.signInAsAda();
        // Her unpaid plan, whatever an earlier test left in the app's dependencies: no Playlist GPT choice.
        DependenciesManager.get().getEntitlementManager().updateEntitlements(java.util.Collections.emptyList());
    }

    @Test
    public void adasPlaylistsShowAndTheCreateRowMakesANewOne() throws InterruptedException {
        MyPlaylistsActivity activity = openMyPlaylists();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<PlaylistItemView> rows = rows(list);
        // Row 0 must be the create row; the user's playlists follow it, so the names are collected
        // from index 1 on.
        assertEquals(activity.getString(R.string.create_playlist_row), rows.get(0).getTitle().getText().toString());
        List<String> names = new ArrayList<>();
        for (PlaylistItemView row : rows.subList(1, rows.size())) {
            names.add(row.getTitle().getText().toString());
        }
        // Only membership is checked, not order.
        assertTrue(names.toString(), names.contains("Ada's Mix") && names.contains("Loud Drafts"));

        rows.get(0).performClick();
        // The sheet is shown through the fragment manager, which commits on a later looper turn;
        // advancing the looper lets findFragmentByTag find it.
        idle(10);
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Create Playlist");
        assertNotNull("the create sheet did not open", sheet);
        View sheetView = sheet.requireView();
        ((EditText) sheetView.findViewById(R.id.name_input)).setText("  Night Drive ");
        // The create button is nested inside the submit_button container, so it is found in two
        // steps.
        sheetView.findViewById(R.id.submit_button).findViewById(R.id.btn_create).performClick();

        Application app = ApplicationProvider.getApplicationContext();
        // The playlist screen starts only after the server answers the create call, so the intent
        // is awaited rather than read at once.
        Intent opened = ScreenText.awaitStarted(app);
        assertEquals(PlaylistActivity.class.getName(), opened.getComponent().getClassName());
        String newId = opened.getStringExtra("com.prirara.activity.PlaylistActivity.PLAYLIST_ID");

        // The check is made on the server, not on screen: the new id must belong to a stored
        // playlist whose name is the typed text with its outer spaces trimmed.
        List<Playlist> mine = myPlaylists();
        Playlist made = null;
        for (Playlist playlist : mine) {
            if (playlist.getId().equals(newId)) {
                made = playlist;
            }
        }
        assertNotNull("the server holds no playlist " + newId, made);
        assertEquals("Night Drive", made.getName());
        // Two existing playlists plus the new one make three.
        assertEquals(3, mine.size());
    }

    @Test
    public void theFollowedTabListsThePlaylistsAdaFollowsAndOpensOne() throws InterruptedException {
        // The page-index extra opens the screen on the followed tab, so no swipe is needed.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MyPlaylistsActivity.class)
                .putExtra("currentPageIndex", MyPlaylistsActivity.Page.FOLLOWED.index);
        MyPlaylistsActivity activity = Robolectric.buildActivity(MyPlaylistsActivity.class, intent).setup().get();
        RecyclerView list = null;
        // The list comes from whichever attached fragment is the followed tab; if none is, list
        // stays null and the next assertion fails.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FollowedPlaylistsFragment) {
                list = fragment.requireView().findViewById(R.id.recycler_view);
            }
        }
        assertNotNull("no followed tab", list);
        RecyclerView followed = list;
        // The wait is for at least one row, but exactly one is then asserted, so an extra followed
        // playlist fails the test.
        ScreenText.waitFor(() -> rows(followed).size() >= 1);
        List<PlaylistItemView> rows = rows(followed);
        assertEquals(1, rows.size());
        assertEquals("After Midnight", rows.get(0).getTitle().getText().toString());

        rows.get(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaylistActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("pp.502", opened.getStringExtra("com.prirara.activity.PlaylistActivity.PLAYLIST_ID"));
    }

    @Test
    public void aRowsMenuEditsThePlaylistsDetailsAsTheServiceHasThemAndTheListShowsTheNewName() throws Exception {
        // The cover GIF id is set on mp.801 directly on the service before the screen opens; the
        // request body nests it as giphyId under playlists.
        NapiClient.getInstance().fetch("PUT", "/me/library/playlists/mp.801",
                Collections.singletonMap("playlists", Collections.singletonMap("giphyId", "gif.903")));
        MyPlaylistsActivity activity = openMyPlaylists();
        ShadowAlertDialog menu = rowMenu(activity, "Ada's Mix");
        // Menu items are picked by position: index 3 must be the details editor, and the tracks
        // test relies on index 4.
        assertEquals(activity.getString(R.string.playlist_menu_edit), menu.getItems()[3].toString());
        menu.clickOnItem(3);

        Intent opened = ScreenText.awaitStarted((Application) ApplicationProvider.getApplicationContext());
        assertEquals(EditPlaylistMetadataActivity.class.getName(), opened.getComponent().getClassName());
        // The editor edits the playlist as the service has it: its cover GIF too, which the row doesn't hold.
        Playlist2 edited = DependenciesManager.get().getPlaylistEditSession().getPlaylist();
        assertEquals("mp.801", edited.getId());
        assertEquals("gif.903", edited.getGiphyImage().getId());

        // The editor is built from the intent the menu started, so it works on the same edit
        // session checked above.
        org.robolectric.android.controller.ActivityController<EditPlaylistMetadataActivity> editor =
                Robolectric.buildActivity(EditPlaylistMetadataActivity.class, opened).setup();
        // Waiting for the session's single tag lets its tag load finish before the name is changed
        // and saved.
        ScreenText.waitFor(() -> DependenciesManager.get().getPlaylistEditSession().getTags().size() == 1);
        ((EditText) editor.get().findViewById(com.prirara.torraria.R.id.edit_playlist_name)).setText("Ada's Mix Revisited");
        editor.get().onOptionsItemSelected(new RoboMenuItem(com.prirara.torraria.R.id.menu_item_save));
        // Saving finishes the editor; tearing it down returns to the list, which must then show
        // the new name.
        ScreenText.waitFor(editor.get()::isFinishing);
        editor.pause().stop().destroy();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        ScreenText.waitFor(() -> names(list).contains("Ada's Mix Revisited"));
    }

    @Test
    public void aRowsMenuEditsThePlaylistsTracks() throws Exception {
        ShadowAlertDialog menu = rowMenu(openMyPlaylists(), "Loud Drafts");
        // Index 4 of the row menu opens the track editor.
        menu.clickOnItem(4);

        Intent opened = ScreenText.awaitStarted((Application) ApplicationProvider.getApplicationContext());
        assertEquals(EditPlaylistTracksActivity.class.getName(), opened.getComponent().getClassName());
        EditPlaylistTracksActivity editor = Robolectric.buildActivity(EditPlaylistTracksActivity.class, opened).setup().get();
        // The edit session must hold the playlist's two tracks before the title is checked.
        ScreenText.waitFor(() -> DependenciesManager.get().getPlaylistEditSession().getTracks().size() == 2);
        assertEquals("Loud Drafts", editor.getSupportActionBar().getTitle().toString());
    }

    /** My playlists, opened from my music's "Playlists" row, once Ada's show. */
    private static MyPlaylistsActivity openMyPlaylists() throws InterruptedException {
        MyMusicActivity myMusic = Robolectric.buildActivity(MyMusicActivity.class).setup().get();
        ViewPager pager = myMusic.findViewById(R.id.pager);
        String playlists = myMusic.getString(R.string.my_music_playlists);
        // The library page (the first) lists its rows once its state, with the member's subscription fetched, is there; until
        // then the only "Playlists" row is the downloads page's.
        ScreenText.waitFor(() -> { PlaylistTestSetup.layOut(pager); return ScreenText.withText(pager.getChildAt(0), playlists) != null; });
        // The tap starts my playlists; Robolectric records the intent without launching it, so the
        // screen is built from that intent by hand.
        ScreenText.tapRow(ScreenText.withText(pager.getChildAt(0), playlists));
        Intent opened = shadowOf(myMusic).getNextStartedActivity();
        assertEquals(MyPlaylistsActivity.class.getName(), opened.getComponent().getClassName());
        MyPlaylistsActivity activity = Robolectric.buildActivity(MyPlaylistsActivity.class, opened).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Three rows are the create row plus both playlists.
        ScreenText.waitFor(() -> rows(list).size() >= 3);
        return activity;
    }

    /** The menu of the named playlist's row, opened. */
    private static ShadowAlertDialog rowMenu(MyPlaylistsActivity activity, String name) {
        // The overflow is clicked on every row whose title matches; with no match, the returned
        // menu is whatever alert dialog was shown last.
        for (PlaylistItemView row : rows(activity.findViewById(R.id.recycler_view))) {
            // contentEquals compares against the CharSequence text without converting it.
            if (name.contentEquals(row.getTitle().getText())) {
                row.getOverflow().performClick();
            }
        }
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (PlaylistItemView row : rows(list)) {
            names.add(row.getTitle().getText().toString());
        }
        return names;
    }

    @Test
    public void aBlankNameMakesNoPlaylist() throws InterruptedException {
        // Three spaces trim to nothing, so the sheet must refuse the name.
        DialogFragment sheet = createSheetWithName("   ");
        MyPlaylistsActivity activity = (MyPlaylistsActivity) sheet.requireActivity();
        sheet.requireView().findViewById(R.id.submit_button).findViewById(R.id.btn_create).performClick();
        // The longer idle gives a create call time to run, so the count of two below shows that
        // none was made.
        idle(300);

        assertEquals(activity.getString(R.string.toast_new_playlist_name_cannot_be_empty),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The sheet stays open so the name can be corrected.
        assertTrue(sheet.isAdded());
        assertEquals(2, myPlaylists().size());
    }

    @Test
    public void aCreateThatTheServiceRefusesKeepsTheSheetOpenForAnotherTry() throws InterruptedException {
        DialogFragment sheet = createSheetWithName("Night Drive");
        MyPlaylistsActivity activity = (MyPlaylistsActivity) sheet.requireActivity();
        View submit = sheet.requireView().findViewById(R.id.submit_button).findViewById(R.id.btn_create);

        // The server is stopped only once the sheet is open, so only the create call fails.
        StubServer.stop();
        submit.performClick();
        ScreenText.waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.playlist_create_failed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isAdded());
        // The submit button shows again after the failure so the user can retry, and no playlist
        // screen was started.
        assertEquals(View.VISIBLE, submit.getVisibility());
        assertEquals(null, shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity());
    }

    /** My playlists once Ada's show, with the create row's sheet open and the name typed in it: the sheet. */
    private static DialogFragment createSheetWithName(String name) throws InterruptedException {
        MyPlaylistsActivity activity = Robolectric.buildActivity(MyPlaylistsActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), MyPlaylistsActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        ScreenText.waitFor(() -> rows(list).size() >= 3);
        rows(list).get(0).performClick();
        idle(10);
        // This helper does not check for a missing sheet; a failed open surfaces as an exception
        // on the next line.
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Create Playlist");
        ((EditText) sheet.requireView().findViewById(R.id.name_input)).setText(name);
        return sheet;
    }

    private static List<Playlist> myPlaylists() throws InterruptedException {
        List<Playlist> found = new ArrayList<>();
        // A one-element array lets the anonymous callback set the flag, since it can only capture
        // effectively final locals.
        boolean[] done = new boolean[1];
        // This is page 0 of at most 100 playlists, in ascending name order.
        DataManager.getInstance().fetchMyPlaylists(0, 100, PlaylistSortType.ALPHA_ASC, new LoadCallback<PageResult<Playlist>>() {
            @Override
            public void onSuccess(PageResult<Playlist> page) {
                found.addAll(page.getItems());
                done[0] = true;
            }

            @Override
            public void onError(Exception e) {
                // On error the list stays empty, so callers see zero playlists rather than an
                // exception.
                done[0] = true;
            }
        });
        ScreenText.waitFor(() -> done[0]);
        return found;
    }

    private static List<PlaylistItemView> rows(RecyclerView list) {
        return PlaylistTestSetup.playlistRows(list);
    }

    private static void idle(long millis) {
        // idleFor moves the paused main looper's clock forward and runs tasks that come due; the
        // short real sleep then gives background threads a moment.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            // This restores the interrupt flag that catching the exception cleared.
            Thread.currentThread().interrupt();
        }
    }
}
