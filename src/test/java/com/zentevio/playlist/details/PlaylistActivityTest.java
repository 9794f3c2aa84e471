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
import com.zentevio.activity.StubServerRule;
import com.zentevio.content.Playlist;
import com.zentevio.edittracklist.EditTracklistActivity;
import com.zentevio.playlist.AddTracksToPlaylistActivity;
import com.zentevio.login.LoginManager;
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
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import common.AppConfig;
import common.DataManager;
import common.LoadCallback;
import stubs.server.StubServer;

/**
 * Playlist details: a playlist loads from the service and lists its tracks under its name (signed
 * out, and signed in when the device holds no copy); a tapped track plays the playlist, and one
 * opened to play (or from the launcher shortcut) plays once loaded; a streaming member follows and unfollows another's playlist (a
 * refused follow leaves it unfollowed) and sees its tags; on her own she edits or adds tracks and
 * changes its privacy (going public once confirmed); a failed load offers a retry, while an id that
 * names no playlist shows the not-found error.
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

    /** Signs Ada in as the app does (the session's member, not only the tokens). */
    private static void signInAsAda() throws InterruptedException {
        AtomicReference<LoginManager.SigninCallback.SigninResult> result = new AtomicReference<>();
        DependenciesManager.get().getLoginManager().loginWithoutDialogs(ApplicationProvider.getApplicationContext(),
                "ada@example.org", "harbour-lantern-7", null, true, (outcome, message) -> result.set(outcome));
        await(() -> result.get() != null);
        assertEquals(LoginManager.SigninCallback.SigninResult.Ok, result.get());
        assertTrue(AppConfig.isSignedIn());
    }

    private PlaylistActivity open(String id) {
        Intent intent = PlaylistActivity.createIntentFromIds(ApplicationProvider.getApplicationContext(), id, "", false);
        return Robolectric.buildActivity(PlaylistActivity.class, intent).setup().get();
    }

    @Test
    public void thePlaylistsTracksShowAndATappedTrackPlaysThePlaylist() {
        PlaylistActivity activity = open("pp.501");
        ListView list = awaitList(activity, 4);

        assertEquals("Harbour Mornings", activity.getTitle().toString());
        int headers = list.getHeaderViewsCount();
        assertEquals(4, list.getCount() - headers);
        TextView firstRow = (TextView) ((android.view.ViewGroup) list.getAdapter().getView(headers, null, list)).getChildAt(0);
        assertNotNull(firstRow.getText());
        PlayContext before = DependenciesManager.get().getPlayer().getPlayContext();
        assertTrue("played before a tap", before == null || !"pp.501".equals(before.getContentId()));

        list.performItemClick(list.getAdapter().getView(headers + 1, null, list), headers + 1, 0);
        idle(200);
        PlayContext playing = DependenciesManager.get().getPlayer().getPlayContext();
        assertEquals(PlayContext.Type.PLAYLIST, playing.getType());
        assertEquals("pp.501", playing.getContentId());
    }

    @Test
    public void aPlaylistOpenedToPlayPlaysOnceLoaded() {
        Intent intent = PlaylistActivity.createIntentFromIds(ApplicationProvider.getApplicationContext(), "pp.502", "", false);
        PlaylistActivity.setPlayOnLoad(intent, true);
        PlaylistActivity activity = Robolectric.buildActivity(PlaylistActivity.class, intent).setup().get();
        awaitList(activity, 4);

        await(() -> DependenciesManager.get().getPlayer().getPlayContext() != null
                && "pp.502".equals(DependenciesManager.get().getPlayer().getPlayContext().getContentId()));
        assertEquals(PlayContext.Type.PLAYLIST, DependenciesManager.get().getPlayer().getPlayContext().getType());
    }

    @Test
    public void theLauncherShortcutPlaysOnLoadUnlessItsIntentSaysOtherwise() {
        Intent launcher = new Intent().putExtra("rhapLauncher", "rhapsody.activity.PlaylistActivity");
        assertTrue(PlaylistActivity.shouldPlayOnLoad(launcher));
        assertFalse(PlaylistActivity.shouldPlayOnLoad(PlaylistActivity.setPlayOnLoad(launcher, false)));
        assertFalse(PlaylistActivity.shouldPlayOnLoad(new Intent().putExtra("rhapLauncher", "rhapsody.activity.AlbumActivity")));
        assertFalse(PlaylistActivity.shouldPlayOnLoad(new Intent()));
    }

    @Test
    public void aSignedInMemberOpensHerPrivatePlaylistThatTheDeviceHoldsNoCopyOf() throws Exception {
        signInAsAda();
        PlaylistActivity activity = open("mp.802");
        ListView list = awaitList(activity, 2);

        assertEquals("Loud Drafts", activity.getTitle().toString());
        assertEquals(2, list.getCount() - list.getHeaderViewsCount());
    }

    @Test
    public void aStreamingMemberFollowsAndUnfollowsAnotherMembersPlaylist() throws Exception {
        signInAsAda();
        // Ada's plan streams, as the sign-in stores it: the playlist screen with the follow button.
        DependenciesManager.get().getEntitlementManager().updateEntitlements(java.util.Collections.singletonList("canStreamOnMobile"));
        PlaylistActivity activity = open("pp.501");
        awaitList(activity, 4);
        PlaylistPremierFragment fragment = (PlaylistPremierFragment) activity.getFragmentManager().findFragmentById(R.id.content);
        FollowPlaylistButton button = fragment.followButton;
        String follow = activity.getString(R.string.playlist_follow);
        String following = activity.getString(R.string.playlist_following);
        await(() -> button.getVisibility() == android.view.View.VISIBLE && follow.contentEquals(button.getText()));

        button.performClick();
        await(() -> following.contentEquals(button.getText()));
        assertEquals(1, fragment.playlist.getFollowerCount());
        assertTrue(loadFromService("pp.501").isFollowed());

        button.performClick();
        await(() -> follow.contentEquals(button.getText()));
        assertEquals(0, fragment.playlist.getFollowerCount());
        assertFalse(loadFromService("pp.501").isFollowed());
    }

    @Test
    public void aStreamingMembersPlaylistScreenShowsItsTagsAndATappedTagOpens() throws Exception {
        signInAsAda();
        DependenciesManager.get().getEntitlementManager().updateEntitlements(java.util.Collections.singletonList("canStreamOnMobile"));
        PlaylistActivity activity = open("pp.501");
        awaitList(activity, 4);
        PlaylistPremierFragment fragment = (PlaylistPremierFragment) activity.getFragmentManager().findFragmentById(R.id.content);
        await(() -> shows(activity, "Workout"));

        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        fragment.playlistTagsLayout.findViewsWithText(found, "Workout", android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.zentevio.playlistlounge.TagDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("tag.402", opened.getStringExtra("tagId"));
    }

    @Test
    public void aFollowThatTheServiceRefusesLeavesThePlaylistUnfollowed() throws Exception {
        signInAsAda();
        DependenciesManager.get().getEntitlementManager().updateEntitlements(java.util.Collections.singletonList("canStreamOnMobile"));
        PlaylistActivity activity = open("pp.501");
        awaitList(activity, 4);
        PlaylistPremierFragment fragment = (PlaylistPremierFragment) activity.getFragmentManager().findFragmentById(R.id.content);
        FollowPlaylistButton button = fragment.followButton;
        String follow = activity.getString(R.string.playlist_follow);
        await(() -> button.getVisibility() == android.view.View.VISIBLE && follow.contentEquals(button.getText()));

        StubServer.stop();
        button.performClick();
        assertFalse("the button takes no second tap while the follow runs", button.isEnabled());
        await(button::isEnabled);
        assertEquals(follow, button.getText().toString());
        assertFalse(fragment.playlist.isFollowed());
        assertEquals(0, fragment.playlist.getFollowerCount());
    }

    @Test
    public void herOwnPlaylistOffersEditingAndAddingTracks() throws Exception {
        signInAsAda();
        DependenciesManager.get().getEntitlementManager().updateEntitlements(java.util.Collections.singletonList("canStreamOnMobile"));
        PlaylistActivity activity = open("mp.801");
        awaitList(activity, 3);
        PlaylistPremierFragment fragment = (PlaylistPremierFragment) activity.getFragmentManager().findFragmentById(R.id.content);
        android.view.View editButton = fragment.editBtn;
        await(() -> editButton.getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.VISIBLE, fragment.fab.getVisibility());

        editButton.performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditTracklistActivity.class.getName(), edit.getComponent().getClassName());

        fragment.fab.performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddTracksToPlaylistActivity.class.getName(), add.getComponent().getClassName());
    }

    @Test
    public void herPrivatePlaylistGoesPublicOnceConfirmedAndBackToPrivate() throws Exception {
        signInAsAda();
        DependenciesManager.get().getEntitlementManager().updateEntitlements(java.util.Collections.singletonList("canStreamOnMobile"));
        PlaylistActivity activity = open("mp.802");
        awaitList(activity, 2);
        PlaylistPremierFragment fragment = (PlaylistPremierFragment) activity.getFragmentManager().findFragmentById(R.id.content);
        PlaylistVisibilitySwitch visibility = fragment.visibilitySwitch;
        assertFalse(visibility.isChecked());

        visibility.setChecked(true);
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        assertNotNull("making it public is not confirmed first", confirm);
        assertFalse("public before the confirmation", loadFromService("mp.802").getVisibility().isVisible);
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> fragment.playlist.getVisibility().isVisible);
        assertTrue(loadFromService("mp.802").getVisibility().isVisible);

        visibility.setChecked(false);
        await(() -> !fragment.playlist.getVisibility().isVisible);
        assertFalse(loadFromService("mp.802").getVisibility().isVisible);
    }

    @Test
    public void anUnknownPlaylistShowsTheNotFoundError() {
        PlaylistActivity activity = open("pp.999");
        String expected = activity.getString(R.string.playlist_not_found_error);
        long end = System.currentTimeMillis() + 10000;
        while (!shows(activity, expected) && System.currentTimeMillis() < end) {
            idle(10);
        }
        assertTrue("not-found error not shown", shows(activity, expected));
        assertEquals(android.view.View.GONE, activity.findViewById(R.menu.retry_tv).getVisibility());
    }

    private static Playlist loadFromService(String id) {
        NapiClient.getInstance().clearCache();
        Playlist[] loaded = new Playlist[1];
        DataManager.getInstance().fetchPlaylistDetails(id, new LoadCallback<Playlist>() {
            @Override
            public void onSuccess(Playlist playlist) {
                loaded[0] = playlist;
            }
        });
        await(() -> loaded[0] != null);
        return loaded[0];
    }

    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle(10);
        }
    }

    @Test
    public void aLoadThatFailsOffersARetryThatLoadsThePlaylist() {
        StubServer.stop();
        PlaylistActivity activity = open("pp.501");
        String failed = activity.getString(R.string.generic_loading_error);
        await(() -> shows(activity, failed));

        ServerEnvironment.setLocalServerUrl(StubServer.start(0));
        NapiClient.getInstance().clearCache();
        activity.findViewById(R.menu.retry_tv).performClick();
        awaitList(activity, 4);
        assertEquals("Harbour Mornings", activity.getTitle().toString());
    }

    private static boolean shows(PlaylistActivity activity, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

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

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
