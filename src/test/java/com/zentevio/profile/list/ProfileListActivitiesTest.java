/*
 * Builds the track fans screen and the playlist followers screen and reads the first row's name
 * from their profile list fragments; each is expected to hold only ben. The fans screen comes from
 * its own intent factory. The followers screen is reached by tapping the playlist screen's
 * follower count, and once more from a hand-built intent put through a recreate. Every test starts
 * signed in as ada through the before method.
 */
package com.zentevio.profile.list;

import static com.zentevio.activity.ScreenText.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.view.ViewGroup;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.StubServerRule;
import com.zentevio.playlist.details.PlaylistActivity;
import com.zentevio.playlist.details.PlaylistFragment;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The two list screens that other screens open with a content item: the fans of a track (the track menu's
 * "fans") and the followers of a member's playlist (the playlist screen's follower count), each from the server's data.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileListActivitiesTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void signIn() throws Exception {
        server.signInAsAda();
    }

    /**
     * Waits until the fragment has an item, populates the ListView found on the activity, and
     * reads the TextView at child 0 of a fresh row that the adapter builds for position 0.
     */
    private static String firstName(Activity activity, ProfileListFragment fragment) throws InterruptedException {
        waitFor(() -> fragment.getItemCount() > 0);
        ListView list = activity.findViewById(R.id.list_content_list_fragment);
        shadowOf(list).populateItems();
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        return ((TextView) row.getChildAt(0)).getText().toString();
    }

    @Test
    public void aTracksFansAreTheMembersWhoFavoritedIt() throws InterruptedException {
        Context context = ApplicationProvider.getApplicationContext();
        Activity activity = Robolectric.buildActivity(FanListActivity.class,
                FanListActivity.createIntent(context, "tra.307", "Low Orbit")).setup().get();
        // The fans fragment sits in the activity's content frame, while the followers fragment is
        // looked up in its own container.
        ProfileListFragment fans = (ProfileListFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);

        assertEquals("Ben Brandt", firstName(activity, fans));
        assertEquals(1, fans.getItemCount());
    }

    @Test
    public void aPlaylistsFollowersAreListed() throws Exception {
        // the playlist screen's follower count opens them
        server.signInAsAdaStreaming();
        Context context = ApplicationProvider.getApplicationContext();
        PlaylistActivity playlistScreen = Robolectric.buildActivity(PlaylistActivity.class,
                PlaylistActivity.createIntentFromIds(context, "mp.801", "", false)).setup().get();
        // the screen shows its progress until the playlist is there
        waitFor(() -> {
            // The poll passes only once the playlist fragment has replaced the progress and its
            // playlist reports one follower, so the tap below reaches a loaded count.
            android.app.Fragment shown = playlistScreen.getFragmentManager().findFragmentById(R.id.content);
            return shown instanceof PlaylistFragment && ((PlaylistFragment) shown).playlist != null
                    && ((PlaylistFragment) shown).playlist.getFollowerCount() == 1;
        });
        playlistScreen.findViewById(R.menu.follower_count_tv_2).performClick();
        // Robolectric records the intent instead of starting the screen, so the followers screen
        // is built from it here.
        Intent opened = shadowOf(playlistScreen).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(PlaylistFollowerListActivity.class, opened).setup().get();
        ProfileListFragment followers = (ProfileListFragment) activity.getFragmentManager()
                .findFragmentById(R.id.playlist_follower_list_fragment_container);

        assertEquals("Ben Brandt", firstName(activity, followers));
        assertEquals(1, followers.getItemCount());
    }

    @Test
    public void aRecreatedFollowersScreenShowsOneList() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // Built by hand with the contentId and contentName extras, rather than reached through the
        // playlist screen.
        Intent opened = new Intent(context, PlaylistFollowerListActivity.class)
                .putExtra("contentId", "mp.801").putExtra("contentName", "Ada's Mix");
        // The recreate destroys and rebuilds the activity after setup. The single child checked
        // below shows that the rebuilt screen holds one list, not a restored one beside a new one.
        Activity activity = Robolectric.buildActivity(PlaylistFollowerListActivity.class, opened).setup().recreate().get();
        ProfileListFragment followers = (ProfileListFragment) activity.getFragmentManager()
                .findFragmentById(R.id.playlist_follower_list_fragment_container);

        assertEquals("Ben Brandt", firstName(activity, followers));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.playlist_follower_list_fragment_container)).getChildCount());
    }
}
