/*
 * Signs in as ada, opens her own profile, taps its friends card and builds the tabs screen from
 * the intent that tap records. On the following tab, tapping ben's Unfollow must turn the button
 * to Follow. A second tabs screen built from the same intent must then load an empty following
 * list.
 */
package com.zentevio.profile.list;

import static com.zentevio.activity.ScreenText.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.view.ViewGroup;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.StubServerRule;
import com.zentevio.profile.details.BaseProfileActivity;
import com.zentevio.profile.details.MyProfileActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The own profile's friends card opens the following and followers tabs: an unfollow tapped on a following row
 * reaches the server: the row then offers to follow again, and the list loaded again lacks the member.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowerFollowingActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private static final String ADA = "11111111-aaaa-4aaa-8aaa-000000000001";

    /**
     * Returns the first attached platform fragment of the given class. The AssertionError makes a
     * missing tab fail at once, rather than as a later null.
     */
    private static <F extends ProfileListFragment> F tab(FollowerFollowingActivity activity, Class<F> type) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Waits for at least one item, lets Robolectric populate the ListView, then asks the adapter
     * for a fresh row at position 0 with no recycled view. Child 0 of that row is the name and
     * child 1 is the follow button.
     */
    private static ViewGroup firstRow(ProfileListFragment fragment) throws InterruptedException {
        waitFor(() -> fragment.getItemCount() > 0);
        ListView list = fragment.getView().findViewById(R.id.list_content_list_fragment);
        shadowOf(list).populateItems();
        return (ViewGroup) list.getAdapter().getView(0, null, list);
    }

    @Test
    public void anUnfollowOnTheFollowingTabReachesTheServer() throws Exception {
        server.signInAsAda();
        BaseProfileActivity mine = Robolectric.buildActivity(MyProfileActivity.class,
                BaseProfileActivity.createIntentForGuid(ApplicationProvider.getApplicationContext(), ADA)).setup().get();
        waitFor(() -> mine.profile != null);
        mine.friendsContainer.performClick();
        Intent opened = shadowOf(mine).getNextStartedActivity();
        FollowerFollowingActivity friends = Robolectric.buildActivity(FollowerFollowingActivity.class, opened).setup().get();

        FollowingListFragment following = tab(friends, FollowingListFragment.class);
        ViewGroup ben = firstRow(following);
        assertEquals("Ben Brandt", ((TextView) ben.getChildAt(0)).getText().toString());
        Button unfollow = (Button) ben.getChildAt(1);
        assertEquals("Unfollow", unfollow.getText().toString());
        unfollow.performClick();
        // Each check asks the adapter for a new row, so the label read after the click reflects
        // the adapter's current state, not the row built before it.
        waitFor(() -> "Follow".equals(((Button) firstRowNow(following).getChildAt(1)).getText().toString()));
        assertEquals("Follow", ((Button) firstRowNow(following).getChildAt(1)).getText().toString());

        // the tabs opened again load the following list without the member
        FollowingListFragment again = tab(Robolectric.buildActivity(FollowerFollowingActivity.class, opened).setup().get(),
                FollowingListFragment.class);
        // The wait is on loading ending rather than on items appearing, since the expected count
        // is zero and a wait for items would only run out.
        waitFor(() -> again.getAdapter() != null && !again.getAdapter().isLoading());
        assertEquals(0, again.getItemCount());
    }

    /**
     * Unlike firstRow, this neither waits nor populates the list, so it suits only a list already
     * known to hold a row.
     */
    private static ViewGroup firstRowNow(ProfileListFragment fragment) {
        ListView list = fragment.getView().findViewById(R.id.list_content_list_fragment);
        return (ViewGroup) list.getAdapter().getView(0, null, list);
    }
}
