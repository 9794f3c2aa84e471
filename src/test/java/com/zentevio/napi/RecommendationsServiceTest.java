/*
 * Checks two recommendation loads while signed in as Ada. The first is the friends' tracks update,
 * whose profile keys are then loaded as profiles. The second is the taste overlap percent for one
 * member, compared with the percent the matched-users list gives that member. Every callback call
 * goes through answer, which collects the first value or error and pumps the main looper until one
 * arrives.
 */
package com.zentevio.napi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torraria.service.network.types.user.ProfileMetadata;
import com.zentevio.activity.StubServerRule;
import com.zentevio.content.Track;
import com.zentevio.net.NetworkCallback;
import com.zentevio.profile.Profile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import common.TracksUpdate;

/**
 * The listener network's loads against the server replacement: the friends' row (the tracks of the
 * members Ada follows, and who they are), and the taste overlap percent of the single-member screen.
 * (profile-2, not run yet: no private build dir this session.)
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendationsServiceTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private static final String BEN = "22222222-bbbb-4bbb-8bbb-000000000002";
    private static final String CARA = "33333333-cccc-4ccc-8ccc-000000000003";

    private final RecommendationsService service = ServiceRegistry.getRecommendationsService();

    @Before
    public void signInAsAda() throws Exception {
        server.signInAsAda();
    }

    @Test
    public void friendsRowGetsTheFollowedMembersTracksAndTheirProfiles() {
        // The update's profile keys are passed unchanged to loadProfiles below, so the second half
        // relies on the first returning Ben's key.
        TracksUpdate update = answer(callback -> service.loadFriendsTracks(30, callback));
        assertEquals(Collections.singletonList(BEN), update.getProfileKeys());
        List<String> ids = new ArrayList<>();
        for (Track track : update.tracks) {
            ids.add(track.getId());
        }
        assertTrue(ids.toString(), ids.contains("tra.307"));

        List<Profile> friends = answer(callback -> ServiceRegistry.getProfileService().loadProfiles(update.getProfileKeys(), callback));
        assertEquals(1, friends.size());
        assertEquals(BEN, friends.get(0).getGuid());
    }

    @Test
    public void tasteOverlapPercentIsKeptOnTheProfileAndMatchesCarryIt() {
        // A profile built from only a flag, a guid and a screen name is enough for
        // loadTasteOverlap, and the profile it returns carries the percent.
        ProfileMetadata cara = new ProfileMetadata(true, CARA, "cara_c");
        Profile profile = answer(callback -> service.loadTasteOverlap(new Profile(cara), callback));
        List<Profile> matches = answer(callback -> service.getMatchedUsers(15, 5, callback));
        // The loop returns at the first match with Cara's guid. If no match has it, the test fails
        // and reports the match count.
        for (Profile match : matches) {
            if (CARA.equals(match.getGuid())) {
                assertEquals(match.getOverlapPercent(), profile.getOverlapPercent());
                return;
            }
        }
        throw new AssertionError("no match for Cara in " + matches.size() + " matches");
    }

    private interface Call<T> {
        void run(NetworkCallback<T> callback);
    }

    /**
     * Collects answers into lists, not fields, because the anonymous callback can add to a
     * captured list. The loop stops at the first value or error, or after 10 s. The method then
     * fails on any error, or with no answer if nothing came.
     */
    private static <T> T answer(Call<T> call) {
        List<T> values = new ArrayList<>();
        List<Exception> errors = new ArrayList<>();
        call.run(new NetworkCallback<T>() {
            @Override
            public void onError(Exception exc) {
                errors.add(exc);
            }

            @Override
            public void onSuccess(T result) {
                values.add(result);
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (values.isEmpty() && errors.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("failed: " + errors, errors.isEmpty());
        assertFalse("no answer", values.isEmpty());
        return values.get(0);
    }
}
