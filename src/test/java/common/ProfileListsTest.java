/*
 * Tests fetching a playlist's fans and following a group of members through ContentManager,
 * DataManager and FriendFollowHelper. The server comes from StubServerRule, and each test runs
 * signed in as ADA. Results are awaited with ContentManagerTest's helpers. The follow test
 * searches for the members first, follows them, then runs a new search to see whether the follow
 * was stored on the service and not only in the local objects.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zentevio.activity.StubServerRule;
import com.zentevio.profile.Profile;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The member lists of the profile screens: a playlist's fans, and following a whole list of members at once. */
@RunWith(RobolectricTestRunner.class)
public class ProfileListsTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private static final String ADA = "11111111-aaaa-4aaa-8aaa-000000000001";
    private static final String BEN = "22222222-bbbb-4bbb-8bbb-000000000002";
    private static final String CARA = "33333333-cccc-4ccc-8ccc-000000000003";

    @Before
    public void signInAsAda() throws Exception {
        // JUnit rules wrap @Before methods, so the server is already running when this sign-in
        // runs before each test.
        server.signInAsAda();
    }

    @Test
    public void aPlaylistsFansAreTheMembersFollowingIt() throws Exception {
        ContentManagerTest.Result<ProfilePageResult<Profile>> fans = ContentManagerTest.await(
                new ContentManagerTest.Result<ProfilePageResult<Profile>>() {
                    {
                        ContentManager.getInstance().fetchFans(RuntimeEnvironment.getApplication(), "mp.801", 0, 20, this);
                    }
                });
        assertNull(fans.error);
        // mp.801 has exactly one fan, BEN.
        assertEquals(1, fans.value.getItems().size());
        assertEquals(BEN, fans.value.getItems().get(0).getGuid());
    }

    @Test
    public void followAllFollowsOnlyThoseNotFollowedAndTheirSearchShowsIt() throws Exception {
        List<Profile> members = new ArrayList<>();
        // Each name is searched separately and every result is collected, so a query that returns
        // several members adds all of them.
        for (String name : new String[] {"ben", "cara"}) {
            final String query = name;
            members.addAll(ContentManagerTest.await(new ContentManagerTest.Result<List<Profile>>() {
                {
                    DataManager.getInstance().searchProfiles(query, this);
                }
            }).value);
        }
        // Exactly one of the found members is already followed by the signed-in member.
        assertEquals(1, FriendFollowHelper.countFollowed(members));

        ContentManagerTest.Result<Integer> changed = ContentManagerTest.await(new ContentManagerTest.Result<Integer>() {
            {
                // The callback value counts only the members this call newly follows: 1 here,
                // because one was already followed.
                FriendFollowHelper.followAll(null, members, this);
            }
        });
        assertEquals(Integer.valueOf(1), changed.value);
        // The same Profile objects now count 2 followed, so followAll updates the profiles it was
        // given.
        assertEquals(2, FriendFollowHelper.countFollowed(members));
        List<Profile> cara = ContentManagerTest.await(new ContentManagerTest.Result<List<Profile>>() {
            {
                // A fresh search builds new Profile objects from the server, so CARA showing as
                // followed proves the follow was stored there.
                DataManager.getInstance().searchProfiles("croft", this);
            }
        }).value;
        assertEquals(CARA, cara.get(0).getGuid());
        assertTrue(cara.get(0).isFollowedByUser());
    }
}
