package com.zentevio.profile.findfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.StubServerRule;
import com.zentevio.napi.ServiceRegistry;
import com.zentevio.profile.Profile;
import com.zentevio.profile.details.BaseProfileActivity;
import com.zentevio.profile.details.MyProfileActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Find friends (the profile's "find friends" button): on the member search tab, typed text finds the member, and the
 * row's button follows them; a search that the service doesn't answer says so; the Facebook tab asks to connect, and a
 * sign-in that fails shows its error.
 */
@RunWith(RobolectricTestRunner.class)
public class FindFriendsActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private static final String CARA = "33333333-cccc-4ccc-8ccc-000000000003";

    @Test
    public void typingANameShowsTheMemberAndTheirFollowButtonFollowsThem() throws Exception {
        server.signInAsAda();
        // the own profile's "find friends" button (its view carries the numeric id the screen binds, a menu id by its type byte)
        BaseProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class, BaseProfileActivity.createIntentForGuid(
                ApplicationProvider.getApplicationContext(), "11111111-aaaa-4aaa-8aaa-000000000001")).setup().get();
        profile.findViewById(R.menu.find_friends_btn).performClick();

        FindFriendsActivity activity = Robolectric.buildActivity(FindFriendsActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.etQuery)).setText("croft");
        RecyclerView results = activity.findViewById(R.id.recyclerView);
        // the friends (ben) show first; the search's answer replaces them
        idle(() -> results.getAdapter().getItemCount() == 1 && results.getChildCount() == 1
                && CARA.equals(((Profile) ((FindFriendsAdapter) results.getAdapter()).getItems().get(0)).getGuid()));
        TextView realName = results.getChildAt(0).findViewById(R.id.text_real_name);
        assertEquals("Cara Croft", realName.getText().toString());

        results.getChildAt(0).findViewById(R.id.btn_follow_unfollow).performClick();
        idle(() -> ((Profile) ((FindFriendsAdapter) results.getAdapter()).getItems().get(0)).isFollowedByUser());
        List<List<Profile>> friends = new ArrayList<>();
        ServiceRegistry.getProfileService().getFriends(new ArrayList<>()).subscribe(friends::add);
        idle(() -> !friends.isEmpty());
        List<String> friendIds = new ArrayList<>();
        for (Profile friend : friends.get(0)) {
            friendIds.add(friend.getGuid());
        }
        assertTrue(friendIds.toString(), friendIds.contains(CARA));
    }

    @Test
    public void aSearchTheServiceDoesNotAnswerSaysSo() throws Exception {
        server.signInAsAda();
        FindFriendsActivity activity = Robolectric.buildActivity(FindFriendsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        stubs.server.StubServer.stop();

        ((EditText) activity.findViewById(R.id.etQuery)).setText("croft");
        TextView empty = activity.findViewById(R.id.emptyText);
        idle(() -> activity.getString(R.string.vNpCommonError).contentEquals(empty.getText()));
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void theFacebookTabAsksToConnectAndShowsItsErrorWhenNoFacebookSignInAnswers() throws Exception {
        server.signInAsAda();
        FindFriendsActivity activity = Robolectric.buildActivity(FindFriendsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the first tab: no Facebook session, so it asks to connect
        View notConnected = activity.findViewById(R.id.facebookNotConnected);
        View error = activity.findViewById(R.id.facebookSearchError);
        assertEquals(View.VISIBLE, notConnected.getVisibility());

        // the sign-in stand-in refuses: the tab shows its error in place of the request
        activity.findViewById(R.id.facebookConnectButton).performClick();
        assertEquals(View.GONE, notConnected.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.facebookConnect_errorMessageA, activity.getString(R.string.rhapsody_userName)),
                ((TextView) activity.findViewById(R.id.facebookSearchErrorText)).getText().toString());
    }

    private static void idle(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("no answer", condition.getAsBoolean());
    }
}
