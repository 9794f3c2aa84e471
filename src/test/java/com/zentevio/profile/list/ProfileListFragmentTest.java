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

import com.torraria.service.network.types.user.ProfileMetadata;
import com.zentevio.login.LoginActions;
import com.zentevio.napi.ServiceRegistry;
import com.zentevio.profile.Profile;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import common.AuthTokenStore;

/**
 * Followers and following from the server replacement: a member's list shows the members the
 * service names; a member whose own profile is hidden is told so instead of a follow change.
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
    public void aMemberWhoseOwnProfileIsHiddenIsToldSoInsteadOfUnfollowing() throws Exception {
        // ada's own profile, hidden, as the profile editor saves it
        List<Profile> mine = new ArrayList<>();
        ServiceRegistry.getProfileService().loadProfile().subscribe(mine::add);
        waitFor(() -> !mine.isEmpty());
        ProfileMetadata hidden = mine.get(0).profileMetadata.copy();
        hidden.setVisible(false);
        List<Boolean> saved = new ArrayList<>();
        ServiceRegistry.getProfileService().updateProfileMetadata(hidden).subscribe(() -> saved.add(true));
        waitFor(() -> !saved.isEmpty());
        // the app's kept own profile (an earlier screen may have kept the public one) is fetched again
        AuthTokenStore.refreshCurrentProfile(null);
        waitFor(() -> AuthTokenStore.getProfile(null) != null && !AuthTokenStore.getProfile(null).profileMetadata.isVisible());

        ListView list = show(FollowingListFragment.newInstance(ADA));
        ((Button) row(list, 0).getChildAt(1)).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rhapsody_profileIncomplete), ShadowToast.getTextOfLatestToast());
        assertEquals("Unfollow", ((Button) row(list, 0).getChildAt(1)).getText().toString());
        // the app keeps the own profile for the process: the next test's fetches it again
        LoginActions.updateProfile(null);
    }
}
