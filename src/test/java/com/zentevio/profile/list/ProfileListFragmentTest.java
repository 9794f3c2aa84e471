package com.zentevio.profile.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.activity.StubServerRule;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import common.AuthTokenStore;

/**
 * Followers and following from the server replacement: a member's list shows the members the
 * service names, and an unfollow from a row reaches the service, so the next load lacks the member.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileListFragmentTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private static final String ADA = "11111111-aaaa-4aaa-8aaa-000000000001";
    private static final String BEN = "22222222-bbbb-4bbb-8bbb-000000000002";

    @Before
    public void signIn() throws Exception {
        server.signInAsAda();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private static ListView show(ProfileListFragment fragment) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(() -> fragment.getItemCount() > 0);
        ListView list = fragment.getView().findViewById(R.id.list_content_list_fragment);
        shadowOf(list).populateItems();
        return list;
    }

    private static ViewGroup row(ListView list, int index) {
        return (ViewGroup) list.getAdapter().getView(index, null, list);
    }

    @Test
    public void followersOfAMemberAreTheMembersWhoFollowThem() throws InterruptedException {
        ListView list = show(FollowerListFragment.newInstance(BEN));

        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Ada Lind", ((TextView) row(list, 0).getChildAt(0)).getText().toString());
        // the signed-in member's own row offers no follow button
        assertEquals(1, row(list, 0).getChildCount());
    }

    @Test
    public void unfollowFromTheFollowingListReachesTheService() throws InterruptedException {
        // the own profile (public) is known before the list resumes, as after sign-in
        AuthTokenStore.refreshCurrentProfile(null);
        waitFor(() -> AuthTokenStore.getProfile(null) != null);
        ListView list = show(FollowingListFragment.newInstance(ADA));
        assertEquals("Ben Brandt", ((TextView) row(list, 0).getChildAt(0)).getText().toString());
        Button unfollow = (Button) row(list, 0).getChildAt(1);
        assertEquals("Unfollow", unfollow.getText().toString());

        unfollow.performClick();
        waitFor(() -> "Follow".equals(((Button) row(list, 0).getChildAt(1)).getText().toString()));

        assertEquals("Follow", ((Button) row(list, 0).getChildAt(1)).getText().toString());
        FollowingListFragment again = FollowingListFragment.newInstance(ADA);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, again).commitNow();
        waitFor(() -> again.getAdapter() != null && !again.getAdapter().isLoading());
        assertEquals(0, again.getItemCount());
    }
}
