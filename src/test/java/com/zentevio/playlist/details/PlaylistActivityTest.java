/*
 * Drives the playlist details screen through Robolectric against the local service, checking what
 * it shows, what it plays and what it writes back. open builds the screen from an intent made by
 * the screen's own factory. awaitList and the not-found loop poll by advancing the main looper in
 * 10 ms steps and sleeping, because the data arrives from other threads. Tests signed in on a
 * streaming plan reach the screen's playlist fragment through openAsStreamingAda and use its
 * exposed buttons; follow, privacy and track edits are then confirmed by loading the playlist back
 * from the service. StubServer.stop lets tests see the screen while the service is down.
 */
package com.zentevio.playlist.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.edittracklist.EditTracklistActivity;
import com.zentevio.edittracklist.EditTracklistFragment;
import com.zentevio.playlist.AddTracksToPlaylistActivity;
import com.zentevio.playlist.PlaylistTestSetup;
import com.zentevio.napi.NapiClient;
import com.zentevio.net.ServerEnvironment;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.playlist.view.FollowPlaylistButton;
import com.zentevio.playlist.view.PlaylistVisibilitySwitch;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;

/**
 * Playlist details: a playlist loads from the service and lists its tracks under its name (signed
 * out, and signed in when the device holds no copy); a tapped track plays the playlist, and one
 * opened to play (or from the launcher shortcut) plays once loaded; a streaming member follows and unfollows another's playlist (a
 * refused follow leaves it unfollowed) and sees its tags; on her own she edits or adds tracks and
 * changes its privacy (going public once confirmed), and once shown it opens from the device's copy while
 * the service is down; a failed load offers a retry, while an id that names no playlist shows the
 * not-found error.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void unpaidPlan() {
        // The plan's entitlements outlive a test in the app's dependencies: each test starts on the unpaid plan.
        DependenciesManager.get().getEntitlementManager().updateEntitlements(java.util.Collections.emptyList());
    }

    /** Ada, on a plan that streams, on the playlist's screen once its tracks show: the screen's playlist part. */
    private PlaylistPremierFragment openAsStreamingAda(String id, int rows) throws InterruptedException {
        // Sign-in comes before the screen is built, so the first load already runs as a streaming
        // member.
        PlaylistTestSetup.signInAsAdaStreaming();
        PlaylistActivity activity = open(id);
        awaitList(activity, rows);
        // Once the list shows, the playlist part sits in the platform fragment manager under
        // R.id.content.
        return (PlaylistPremierFragment) activity.getFragmentManager().findFragmentById(R.id.content);
    }

    private PlaylistActivity open(String id) {
        // Opens by id only, with an empty second value and no play-on-load.
        Intent intent = PlaylistActivity.createIntentFromIds(ApplicationProvider.getApplicationContext(), id, "", false);
        return Robolectric.buildActivity(PlaylistActivity.class, intent).setup().get();
    }

    @Test
    public void thePlaylistsTracksShowAndATappedTrackPlaysThePlaylist() throws InterruptedException {
        PlaylistActivity activity = open("pp.501");
        // Waits for at least four track rows below the list's headers.
        ListView list = awaitList(activity, 4);

        assertEquals("Harbour Mornings", activity.getTitle().toString());
        // Headers come before the track rows in the list's positions, so every row index is offset
        // by this count.
        int headers = list.getHeaderViewsCount();
        assertEquals(4, list.getCount() - headers);
        // Builds the first track row's view straight from the adapter, at index headers, and reads
        // its first child as text.
        TextView firstRow = (TextView) ((android.view.ViewGroup) list.getAdapter().getView(headers, null, list)).getChildAt(0);
        assertNotNull(firstRow.getText());
        PlayContext before = DependenciesManager.get().getPlayer().getPlayContext();
        // Passes when nothing plays yet or something other than this playlist plays, so the tap is
        // what starts it.
        assertTrue("played before a tap", before == null || !"pp.501".equals(before.getContentId()));

        // Clicks position headers + 1, the second track: with one header that is position 2.
        list.performItemClick(list.getAdapter().getView(headers + 1, null, list), headers + 1, 0);
        // Gives the player 200 ms of looper time to take the play request.
        idle(200);
        PlayContext playing = DependenciesManager.get().getPlayer().getPlayContext();
        assertEquals(PlayContext.Type.PLAYLIST, playing.getType());
        assertEquals("pp.501", playing.getContentId());
    }

    @Test
    public void aPlaylistOpenedToPlayPlaysOnceLoaded() throws InterruptedException {
        Intent intent = PlaylistActivity.createIntentFromIds(ApplicationProvider.getApplicationContext(), "pp.502", "", false);
        // Marks the intent to play as soon as the playlist loads, with no tap.
        PlaylistActivity.setPlayOnLoad(intent, true);
        PlaylistActivity activity = Robolectric.buildActivity(PlaylistActivity.class, intent).setup().get();
        awaitList(activity, 4);

        // Playing starts after the list has loaded, so this waits for the player's context to name
        // pp.502.
        ScreenText.waitFor(() -> DependenciesManager.get().getPlayer().getPlayContext() != null
                && "pp.502".equals(DependenciesManager.get().getPlayer().getPlayContext().getContentId()));
        assertEquals(PlayContext.Type.PLAYLIST, DependenciesManager.get().getPlayer().getPlayContext().getType());
    }

    @Test
    public void theLauncherShortcutPlaysOnLoadUnlessItsIntentSaysOtherwise() {
        Intent launcher = new Intent().putExtra("rhapLauncher", "rhapsody.activity.PlaylistActivity");
        // A launcher extra naming the playlist screen plays on load by default.
        assertTrue(PlaylistActivity.shouldPlayOnLoad(launcher));
        // setPlayOnLoad returns the intent it changed, and an explicit false wins over the
        // launcher default.
        assertFalse(PlaylistActivity.shouldPlayOnLoad(PlaylistActivity.setPlayOnLoad(launcher, false)));
        // A launcher extra for another screen does not count, and neither does an intent with no
        // extra.
        assertFalse(PlaylistActivity.shouldPlayOnLoad(new Intent().putExtra("rhapLauncher", "rhapsody.activity.AlbumActivity")));
        assertFalse(PlaylistActivity.shouldPlayOnLoad(new Intent()));
    }

    @Test
    public void aSignedInMemberOpensHerPrivatePlaylistThatTheDeviceHoldsNoCopyOf() throws Exception {
        // Signed in without a streaming plan; the device holds no copy of mp.802 yet, so it has to
        // come from the service.
        PlaylistTestSetup.signInAsAda();
        PlaylistActivity activity = open("mp.802");
        ListView list = awaitList(activity, 2);

        assertEquals("Loud Drafts", activity.getTitle().toString());
        assertEquals(2, list.getCount() - list.getHeaderViewsCount());
    }

    @Test
    public void aStreamingMemberFollowsAndUnfollowsAnotherMembersPlaylist() throws Exception {
        PlaylistPremierFragment fragment = openAsStreamingAda("pp.501", 4);
        PlaylistActivity activity = (PlaylistActivity) fragment.getActivity();
        FollowPlaylistButton button = fragment.followButton;
        String follow = activity.getString(R.string.playlist_follow);
        String following = activity.getString(R.string.playlist_following);
        // The button shows once the playlist and the member's follow state have loaded, and it
        // starts on the follow label.
        ScreenText.waitFor(() -> button.getVisibility() == android.view.View.VISIBLE && follow.contentEquals(button.getText()));

        button.performClick();
        ScreenText.waitFor(() -> following.contentEquals(button.getText()));
        // The follower count on the screen moves with the tap from 0 to 1, and the service agrees.
        assertEquals(1, fragment.playlist.getFollowerCount());
        assertTrue(PlaylistTestSetup.loadFromService("pp.501").isFollowed());

        button.performClick();
        ScreenText.waitFor(() -> follow.contentEquals(button.getText()));
        // Unfollowing takes the count back to 0.
        assertEquals(0, fragment.playlist.getFollowerCount());
        assertFalse(PlaylistTestSetup.loadFromService("pp.501").isFollowed());
    }

    @Test
    public void aStreamingMembersPlaylistScreenShowsItsTagsAndATappedTagOpens() throws Exception {
        PlaylistPremierFragment fragment = openAsStreamingAda("pp.501", 4);
        PlaylistActivity activity = (PlaylistActivity) fragment.getActivity();
        // Tags load apart from the tracks, so the test waits for the Workout tag's text.
        ScreenText.waitFor(() -> shows(activity, "Workout"));

        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        fragment.playlistTagsLayout.findViewsWithText(found, "Workout", android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.zentevio.playlistlounge.TagDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The tag opens its details screen with its id under tagId.
        assertEquals("tag.402", opened.getStringExtra("tagId"));
    }

    @Test
    public void aFollowThatTheServiceRefusesLeavesThePlaylistUnfollowed() throws Exception {
        PlaylistPremierFragment fragment = openAsStreamingAda("pp.501", 4);
        PlaylistActivity activity = (PlaylistActivity) fragment.getActivity();
        FollowPlaylistButton button = fragment.followButton;
        String follow = activity.getString(R.string.playlist_follow);
        ScreenText.waitFor(() -> button.getVisibility() == android.view.View.VISIBLE && follow.contentEquals(button.getText()));

        // With the service stopped, the follow request fails.
        StubServer.stop();
        button.performClick();
        // Checked right after the tap, before any looper idling, so the button is off while the
        // request is under way.
        assertFalse("the button takes no second tap while the follow runs", button.isEnabled());
        // The button comes back on when the failed request finishes, still on the follow label,
        // with the playlist's state unchanged.
        ScreenText.waitFor(button::isEnabled);
        assertEquals(follow, button.getText().toString());
        assertFalse(fragment.playlist.isFollowed());
        assertEquals(0, fragment.playlist.getFollowerCount());
    }

    @Test
    public void herOwnPlaylistOffersEditingAndAddingTracks() throws Exception {
        PlaylistPremierFragment fragment = openAsStreamingAda("mp.801", 3);
        PlaylistActivity activity = (PlaylistActivity) fragment.getActivity();
        android.view.View editButton = fragment.editBtn;
        ScreenText.waitFor(() -> editButton.getVisibility() == android.view.View.VISIBLE);
        // On the member's own playlist, both the edit button and the add-tracks button show.
        assertEquals(android.view.View.VISIBLE, fragment.fab.getVisibility());

        editButton.performClick();
        // The edit button starts the track editor; the add button below starts the add-tracks
        // screen.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditTracklistActivity.class.getName(), edit.getComponent().getClassName());

        fragment.fab.performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddTracksToPlaylistActivity.class.getName(), add.getComponent().getClassName());
    }

    @Test
    public void aTrackRemovedInHerEditorIsGoneFromHerPlaylistOnceItSaves() throws Exception {
        PlaylistPremierFragment fragment = openAsStreamingAda("mp.801", 3);
        PlaylistActivity activity = (PlaylistActivity) fragment.getActivity();
        // The row count before the edit, the baseline for the one-row drop.
        int rows = rows(activity);
        ScreenText.waitFor(() -> fragment.editBtn.getVisibility() == android.view.View.VISIBLE);
        fragment.editBtn.performClick();
        // Opened for a result, so the editor's answer can be handed back below.
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        EditTracklistActivity editor = Robolectric.buildActivity(EditTracklistActivity.class, edit).setup().get();
        EditTracklistFragment tracks = (EditTracklistFragment) editor.getSupportFragmentManager().findFragmentById(R.id.edit_tracklist_fragment);
        // The editor loads the playlist's track ids on its own, and all three must be there before
        // one is removed.
        ScreenText.waitFor(() -> tracks.getTrackIds().size() == 3);
        // Removes the track at position 0; menu_edit_ready then saves and finishes the editor.
        tracks.onItemRemoved(0);
        editor.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_edit_ready));
        ScreenText.waitFor(editor::isFinishing);

        // Hands the editor's result code and data to the playlist screen as the platform would on
        // return; its list must then drop by one row.
        shadowOf(activity).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        ScreenText.waitFor(() -> rows(activity) == rows - 1);
        // and so it opens again, from the device's copy
        PlaylistActivity again = open("mp.801");
        awaitList(again, rows - 1);
        assertEquals(rows - 1, rows(again));
    }

    /** The rows of the playlist screen's list under its header. */
    private static int rows(PlaylistActivity activity) {
        ListView list = activity.findViewById(R.id.list_content_list_fragment);
        // Returns -1 while the list or its adapter is missing, a count no real list gives, so
        // waits on rows keep polling until the list exists.
        return list == null || list.getAdapter() == null ? -1 : list.getCount() - list.getHeaderViewsCount();
    }

    @Test
    public void herPrivatePlaylistGoesPublicOnceConfirmedAndBackToPrivate() throws Exception {
        PlaylistPremierFragment fragment = openAsStreamingAda("mp.802", 2);
        PlaylistActivity activity = (PlaylistActivity) fragment.getActivity();
        PlaylistVisibilitySwitch visibility = fragment.visibilitySwitch;
        // mp.802 starts private, so the switch begins off.
        assertFalse(visibility.isChecked());

        visibility.setChecked(true);
        // Turning the switch on should raise a platform alert dialog instead of changing the
        // playlist at once.
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        assertNotNull("making it public is not confirmed first", confirm);
        // Before the confirmation, the service still has the playlist private.
        assertFalse("public before the confirmation", PlaylistTestSetup.loadFromService("mp.802").getVisibility().isVisible);
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The change reaches the screen's playlist after the service call, so the test waits for
        // it before reading the service.
        ScreenText.waitFor(() -> fragment.playlist.getVisibility().isVisible);
        assertTrue(PlaylistTestSetup.loadFromService("mp.802").getVisibility().isVisible);

        // Going back to private needs no confirmation; the switch alone changes it.
        visibility.setChecked(false);
        ScreenText.waitFor(() -> !fragment.playlist.getVisibility().isVisible);
        assertFalse(PlaylistTestSetup.loadFromService("mp.802").getVisibility().isVisible);
    }

    @Test
    public void anUnknownPlaylistShowsTheNotFoundError() {
        PlaylistActivity activity = open("pp.999");
        String expected = activity.getString(R.string.playlist_not_found_error);
        // Polls for the not-found text for up to 10 seconds, advancing the looper 10 ms at a time.
        long end = System.currentTimeMillis() + 10000;
        while (!shows(activity, expected) && System.currentTimeMillis() < end) {
            idle(10);
        }
        assertTrue("not-found error not shown", shows(activity, expected));
        // For a playlist that does not exist, the retry view stays hidden; a failed load, tested
        // below, shows it.
        assertEquals(android.view.View.GONE, activity.findViewById(R.menu.retry_tv).getVisibility());
    }

    @Test
    public void herOwnPlaylistOnceShownOpensFromTheDevicesCopyWhileTheServiceIsDown() throws Exception {
        PlaylistTestSetup.signInAsAda();
        // Opening mp.801 and pp.501 while the service runs is what may put copies on the device.
        awaitList(open("mp.801"), 3);
        awaitList(open("pp.501"), 4);
        // Only the member's own playlist is stored; the device's database has nothing under
        // pp.501.
        assertTrue("another member's playlist was kept", DependenciesManager.get().getDatabase().getPlaylist("pp.501") == null);

        // From here every request to the service fails, so mp.801 can only come from the device.
        StubServer.stop();
        PlaylistActivity again = open("mp.801");
        ListView list = awaitList(again, 3);
        assertEquals(3, list.getCount() - list.getHeaderViewsCount());
        assertEquals("Ada's Mix", again.getTitle().toString());
    }

    @Test
    public void aLoadThatFailsOffersARetryThatLoadsThePlaylist() throws InterruptedException {
        StubServer.stop();
        PlaylistActivity activity = open("pp.501");
        String failed = activity.getString(R.string.generic_loading_error);
        // With the service stopped, the first load ends in the generic loading error.
        ScreenText.waitFor(() -> shows(activity, failed));

        // Starts the server again on a free port (0 lets it choose) and points the app at the new
        // URL.
        ServerEnvironment.setLocalServerUrl(StubServer.start(0));
        // Empties the client's cache so the retry asks the restarted server again.
        NapiClient.getInstance().clearCache();
        // The retry tap reloads the playlist, which now comes from the restarted server.
        activity.findViewById(R.menu.retry_tv).performClick();
        awaitList(activity, 4);
        assertEquals("Harbour Mornings", activity.getTitle().toString());
    }

    /**
     * Searches the whole window for views whose text contains this string, ignoring case, so a
     * longer label that holds it also counts.
     */
    private static boolean shows(PlaylistActivity activity, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /**
     * Polls for up to 10 seconds. The row count is a minimum, so a list with more rows than asked
     * also passes; running out of time throws AssertionError.
     */
    private static ListView awaitList(PlaylistActivity activity, int rows) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle(10);
            ListView list = activity.findViewById(R.id.list_content_list_fragment);
            if (list != null && list.getAdapter() != null && list.getCount() - list.getHeaderViewsCount() >= rows) {
                return list;
            }
        }
        throw new AssertionError("the playlist's tracks did not show");
    }

    /**
     * Advances the main looper's clock by the given time, then sleeps 10 ms of real time so
     * threads outside the looper, such as network answers, can make progress.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of dropping it, since this method cannot throw
            // InterruptedException.
            Thread.currentThread().interrupt();
        }
    }
}
