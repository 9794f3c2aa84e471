/*
 * Exercises the profile screens against the stub server, with Ada signed in before each test. A
 * rhap: profile link or createIntentForGuid chooses the screen class from the member id:
 * MyProfileActivity for Ada and OtherProfileActivity for anyone else. Each test builds a screen
 * and polls with waitFor until the profile or its lists have loaded. It then taps views and reads
 * either the next started intent from the activity's shadow or the shared player's state. The
 * follow test changes what the server stores, and the screens it builds later in the same test see
 * that change.
 */
package com.zentevio.profile.details;

import static com.zentevio.activity.ScreenText.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.activity.RhapProtocolHandlerActivity;
import com.zentevio.activity.StubServerRule;
import com.zentevio.content.ContentItem;
import com.zentevio.content.Playlist;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.playlist.details.PlaylistActivity;
import com.zentevio.profile.edit.EditProfileActivity;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.profile.findfriends.FindFriendsActivity;
import com.zentevio.profile.list.FollowerFollowingActivity;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The profile screens: a member's id (a rhap: profile link) opens the own screen for the signed-in member and the other one for
 * anyone else; the screen shows the member's names, favourite tracks and public playlists from the server (a tapped
 * favourite plays among them, a tapped playlist opens), and its friends card leads on to the member's lists; a member the server doesn't know (its 404) closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseProfileActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Ada is the member signed in before every test, so her id opens the own profile; Ben's id
     * opens the other member's screen.
     */
    private static final String ADA = "11111111-aaaa-4aaa-8aaa-000000000001";
    private static final String BEN = "22222222-bbbb-4bbb-8bbb-000000000002";

    /**
     * Runs before each test, so every screen here is viewed as Ada; the own-versus-other choice in
     * the tests below depends on it.
     */
    @Before
    public void signIn() throws Exception {
        server.signInAsAda();
    }

    @Test
    public void anotherMembersProfileShowsTheirNamesFavoritesAndPublicPlaylists() throws InterruptedException {
        // a member's rhap: link, as a shared profile link opens the app
        RhapProtocolHandlerActivity handler = Robolectric.buildActivity(RhapProtocolHandlerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("rhap://open?profile=" + BEN))).setup().get();
        // The handler only routes the link, and the intent it starts is what opens the profile, so
        // that screen is built separately next.
        Intent intent = shadowOf(handler).getNextStartedActivity();
        assertEquals(OtherProfileActivity.class.getName(), intent.getComponent().getClassName());

        BaseProfileActivity activity = Robolectric.buildActivity(OtherProfileActivity.class, intent).setup().get();
        TextView screenName = activity.screenNameTv;
        // Polls the screen-name field itself, since the header is filled only when the profile
        // answer arrives.
        waitFor(() -> "ben_b".equals(screenName.getText().toString()));
        assertEquals("Ben Brandt", activity.realNameTv.getText().toString());

        // Favourites and public playlists are two separate lists; both must be filled before their
        // first items are read.
        waitFor(() -> !activity.favoritesListView.items.isEmpty() && !activity.publicPlaylistListView.items.isEmpty());
        assertEquals("tra.307", ((ContentItem) activity.favoritesListView.items.get(0)).getId());
        assertEquals("Synth Walk", ((Playlist) activity.publicPlaylistListView.items.get(0)).getName());
        // Checks that the public playlists section itself is shown, not only that its list has
        // items.
        assertEquals(View.VISIBLE, activity.publicPlaylistsContainer.getVisibility());
    }

    @Test
    public void aTappedFavouritePlaysInTheMembersFavouritesAndATappedPublicPlaylistOpens() throws InterruptedException {
        BaseProfileActivity activity = Robolectric.buildActivity(OtherProfileActivity.class,
                BaseProfileActivity.createIntentForGuid(ApplicationProvider.getApplicationContext(), BEN)).setup().get();
        // Counts child views rather than items, because the clicks below need rows that exist as
        // views.
        waitFor(() -> activity.favoritesListView.getChildCount() > 0 && activity.publicPlaylistListView.getChildCount() > 0);

        activity.favoritesListView.getChildAt(0).performClick();
        // Playback starts asynchronously after the tap, so the current track is polled before its
        // id and context are read.
        waitFor(() -> DependenciesManager.get().getPlayer().getCurrentTrack() != null);
        assertEquals("tra.307", DependenciesManager.get().getPlayer().getCurrentTrack().trackId);
        // The USER_FAVORITES context shows the track plays within the member's favourites, not on
        // its own.
        assertEquals(PlayContext.Type.USER_FAVORITES, DependenciesManager.get().getPlayer().getPlayContext().getType());

        activity.publicPlaylistListView.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaylistActivity.class.getName(), opened.getComponent().getClassName());
        // The expected id is read from the list itself, so the check holds whichever playlist the
        // server returns first.
        assertEquals(((Playlist) activity.publicPlaylistListView.items.get(0)).getId(),
                opened.getStringExtra("com.prirara.activity.PlaylistActivity.PLAYLIST_ID"));
    }

    @Test
    public void theFriendsCardOpensTheFollowingListOrTheFriendFinderWhenTheMemberFollowsNobody() throws InterruptedException {
        Context context = ApplicationProvider.getApplicationContext();
        BaseProfileActivity mine = Robolectric.buildActivity(MyProfileActivity.class,
                BaseProfileActivity.createIntentForGuid(context, ADA)).setup().get();
        // Where the friends card leads depends on the loaded profile, so the card is tapped only
        // once the profile is present.
        waitFor(() -> mine.profile != null);
        mine.friendsContainer.performClick();
        Intent opened = shadowOf(mine).getNextStartedActivity();
        assertEquals(FollowerFollowingActivity.class.getName(), opened.getComponent().getClassName());
        // The default of -1 makes a missing startingPage extra fail against the FOLLOWING page's
        // index.
        assertEquals(FollowerFollowingActivity.Page.FOLLOWING.index, opened.getIntExtra("startingPage", -1));

        // ben follows nobody
        BaseProfileActivity bens = Robolectric.buildActivity(OtherProfileActivity.class,
                BaseProfileActivity.createIntentForGuid(context, BEN)).setup().get();
        waitFor(() -> bens.profile != null);
        bens.friendsContainer.performClick();
        // With nobody followed, the same card opens the friend finder instead of the following
        // list.
        assertEquals(FindFriendsActivity.class.getName(), shadowOf(bens).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMemberTheServerDoesNotKnowClosesTheProfile() throws InterruptedException {
        BaseProfileActivity unknown = Robolectric.buildActivity(OtherProfileActivity.class, BaseProfileActivity.createIntentForGuid(
                ApplicationProvider.getApplicationContext(), "99999999-eeee-4eee-8eee-000000000009")).setup().get();
        // The server's 404 answer arrives asynchronously, and the screen finishes only after it,
        // so isFinishing is polled.
        waitFor(unknown::isFinishing);
        assertTrue(unknown.isFinishing());
        // The failed load leaves no profile on the screen.
        assertNull(unknown.profile);
    }

    @Test
    public void theSignedInMembersIdOpensTheOwnProfile() {
        Intent intent = BaseProfileActivity.createIntentForGuid(ApplicationProvider.getApplicationContext(), ADA);
        // Only the intent is built here; the class is chosen inside createIntentForGuid and no
        // screen is launched.
        assertEquals(MyProfileActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void theOwnProfilesButtonOpensTheProfileEditor() throws InterruptedException {
        // the own profile, as the app bar's profile item opens it (the signed-in member's id)
        BaseProfileActivity mine = Robolectric.buildActivity(MyProfileActivity.class,
                BaseProfileActivity.createIntentForGuid(ApplicationProvider.getApplicationContext(), ADA)).setup().get();
        waitFor(() -> mine.profile != null);

        // On the own profile the floating button opens the editor; on another member's profile it
        // toggles following, as the last test shows.
        mine.fab.performClick();
        Intent editor = shadowOf(mine).getNextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), editor.getComponent().getClassName());
    }

    @Test
    public void anotherMembersButtonUnfollowsAFollowedMemberAndFollowsThemAgain() throws InterruptedException {
        Context context = ApplicationProvider.getApplicationContext();
        // ada follows ben
        BaseProfileActivity bens = Robolectric.buildActivity(OtherProfileActivity.class,
                BaseProfileActivity.createIntentForGuid(context, BEN)).setup().get();
        waitFor(() -> bens.profile != null);
        // The button's content description names the action it would take, so a description of
        // unfollow means Ada already follows Ben.
        assertEquals(context.getString(com.zentevio.R.string.profile_unfollow), bens.fab.getContentDescription());

        bens.fab.performClick();
        // The unfollow reaches the server asynchronously, so the flag on the loaded profile is
        // polled before the label is checked.
        waitFor(() -> !bens.profile.profileMetadata.isFollowee);
        assertEquals(context.getString(com.zentevio.R.string.profile_follow), bens.fab.getContentDescription());
        // A fresh screen reloads Ben from the server, which shows the unfollow was stored and not
        // only displayed.
        BaseProfileActivity again = Robolectric.buildActivity(OtherProfileActivity.class,
                BaseProfileActivity.createIntentForGuid(context, BEN)).setup().get();
        waitFor(() -> again.profile != null);
        assertFalse(again.profile.profileMetadata.isFollowee);

        again.fab.performClick();
        // Following again sets the flag back, and the button once more offers to unfollow.
        waitFor(() -> again.profile.profileMetadata.isFollowee);
        assertEquals(context.getString(com.zentevio.R.string.profile_unfollow), again.fab.getContentDescription());
    }
}
