/*
 * Checks the screen that lists one member's playlists, opened with a member guid in the "guid"
 * extra. One test reaches it from another member's profile by its "See all" link and builds the
 * screen from the recorded intent. The others build it directly for a member with one public
 * playlist and for a member with none. The adapter's item count and loading flag are polled,
 * because the list fills asynchronously from the rule's service.
 */
package com.zentevio.playlist.memberplaylists;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.content.Playlist;
import com.zentevio.R;
import com.zentevio.playlist.details.PlaylistActivity;
import com.zentevio.profile.details.BaseProfileActivity;
import com.zentevio.profile.details.OtherProfileActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A member's playlists (a profile's "See all" opens them): another member sees only the public ones, in their detailed form, and a
 * tapped one opens in the playlist screen; a member with none shows the empty list.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowedPlaylistsActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void aProfilesSeeAllListsTheMembersPlaylists() throws Exception {
        // This signs in through the rule itself; the other two tests build the screen without
        // signing in.
        server.signInAsAda();
        BaseProfileActivity profile = Robolectric.buildActivity(OtherProfileActivity.class, BaseProfileActivity.createIntentForGuid(
                ApplicationProvider.getApplicationContext(), "22222222-bbbb-4bbb-8bbb-000000000002")).setup().get();
        // the see-all of the playlists that the member follows
        View screen = profile.getWindow().getDecorView();
        // The profile loads asynchronously, and the "See all" text is only tapped once it is
        // shown.
        ScreenText.waitFor(() -> ScreenText.withText(screen, profile.getString(R.string.profile_see_all)).isShown());
        ScreenText.withText(screen, profile.getString(R.string.profile_see_all)).performClick();
        Intent seeAll = shadowOf(profile).getNextStartedActivity();
        assertEquals(FollowedPlaylistsActivity.class.getName(), seeAll.getComponent().getClassName());

        // The screen is built from the recorded intent, so it gets the member guid that the
        // profile put there.
        FollowedPlaylistsActivity activity = Robolectric.buildActivity(FollowedPlaylistsActivity.class, seeAll).setup().get();
        ScreenText.waitFor(() -> activity.getAdapter().getItemCount() > 0);
        // "mp.803" must be the first playlist listed for that member.
        assertEquals("mp.803", activity.getAdapter().getItems().get(0).getId());
    }

    @Test
    public void aMembersPublicPlaylistsAreListedAndOpen() throws InterruptedException {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), FollowedPlaylistsActivity.class)
                .putExtra("guid", "11111111-aaaa-4aaa-8aaa-000000000001");
        FollowedPlaylistsActivity activity = Robolectric.buildActivity(FollowedPlaylistsActivity.class, intent).setup().get();

        ScreenText.waitFor(() -> activity.getAdapter().getItemCount() > 0);
        // Exactly one item means only that member's public playlist is listed.
        assertEquals(1, activity.getAdapter().getItemCount());
        Playlist shown = activity.getAdapter().getItems().get(0);
        assertEquals("mp.801", shown.getId());
        // The track count of 3 is what shows that the detailed form of the playlist arrived.
        assertEquals(3, shown.getTrackCount());

        // Clicking through the activity's own handler skips laying out the list.
        activity.onItemClicked(shown, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaylistActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("mp.801", opened.getStringExtra("com.prirara.activity.PlaylistActivity.PLAYLIST_ID"));
    }

    @Test
    public void aMemberWithNoPlaylistsShowsTheEmptyList() throws InterruptedException {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), FollowedPlaylistsActivity.class)
                .putExtra("guid", "44444444-dddd-4ddd-8ddd-000000000004");
        FollowedPlaylistsActivity activity = Robolectric.buildActivity(FollowedPlaylistsActivity.class, intent).setup().get();

        // Loading must finish before the empty text is checked; otherwise the text could be looked
        // for before the list has had a chance to fill.
        ScreenText.waitFor(() -> !activity.getAdapter().isLoading());
        ScreenText.awaitText(activity, activity.getString(R.string.no_playlists_here));
    }
}
