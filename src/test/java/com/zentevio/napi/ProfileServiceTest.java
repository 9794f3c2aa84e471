/*
 * Tests the profile service against the rule's server, signed in as Ada before each test. It
 * covers editing the profile's names and picture, a screen-name conflict, member search, the
 * friends list, and following from search results. Observable answers go through first and
 * Completable ones through done. Both subscribe, then pump the main looper via idleUntil until a
 * value, completion or error arrives or 10 s pass.
 */
package com.zentevio.napi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.torraria.service.network.types.error.NapiError;
import com.torraria.service.network.types.user.ProfileMetadata;
import com.zentevio.activity.StubServerRule;
import com.zentevio.profile.FollowActions;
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
import org.robolectric.annotation.Config;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;

/**
 * The member's own profile (edit: names and picture), the member search of find friends and
 * following from its results, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileServiceTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private static final String CARA = "33333333-cccc-4ccc-8ccc-000000000003";
    private static final String BEN = "22222222-bbbb-4bbb-8bbb-000000000002";

    private final ProfileService service = ServiceRegistry.getProfileService();

    @Before
    public void signInAsAda() throws Exception {
        server.signInAsAda();
    }

    @Test
    public void editedNamesAndPictureAreWhatTheProfileLoadsNextAndATakenScreenNameIsAConflict() {
        Profile mine = first(service.loadProfile());
        ProfileMetadata edited = mine.profileMetadata.copy();
        edited.realName = "Ada L. Lind";
        edited.screenName = "ada_edits";
        // done returns null on completion, so each assertNull here requires the call to finish
        // without error.
        assertNull(done(service.updateProfileMetadata(edited)));
        assertNull(done(service.uploadProfileImage(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))));

        Profile reloaded = first(service.loadProfile());
        assertEquals("Ada L. Lind", reloaded.profileMetadata.realName);
        assertEquals("ada_edits", reloaded.getScreenName());
        // The upload raises the avatar version by exactly one; for example, 3 before the upload
        // gives 4 after it.
        assertEquals(mine.profileMetadata.avatarVersion + 1, reloaded.profileMetadata.avatarVersion);

        // Sending the same edited metadata with another member's screen name must fail with 409.
        // The next load still shows ada_edits.
        edited.screenName = "cara_c";
        Throwable taken = done(service.updateProfileMetadata(edited));
        assertNotNull(taken);
        // The translator turns the raw throwable into a NapiError so that its HTTP status can be
        // read.
        assertEquals(409, ((NapiError) NapiError.getTranslator().getError(taken)).getStatus());
        assertEquals("ada_edits", first(service.loadProfile()).getScreenName());
    }

    @Test
    public void searchFindsOtherMembersByNameAndAFollowFromTheResultsJoinsTheFriends() {
        List<Profile> found = first(service.searchProfiles("CROFT"));
        assertEquals(1, found.size());
        assertEquals(CARA, found.get(0).getGuid());
        assertFalse(found.get(0).isFollowedByUser());
        // A search for ada comes back empty while signed in as Ada.
        assertTrue(first(service.searchProfiles("ada")).isEmpty());

        // With no members to leave out, the friends list holds only Ben before any follow.
        assertEquals(Collections.singletonList(BEN), guids(first(service.getFriends(new ArrayList<>()))));

        List<Boolean> answers = new ArrayList<>();
        // FollowActions answers through a callback that can arrive later, so the looper is pumped
        // until an answer is added. The profile object from the search is then marked as followed.
        FollowActions.follow(null, found.get(0), answers::add);
        idleUntil(() -> !answers.isEmpty());
        assertEquals(Collections.singletonList(Boolean.TRUE), answers);
        assertTrue(found.get(0).isFollowedByUser());
        // the friends list leaves out the members already shown
        assertEquals(Collections.singletonList(CARA),
                guids(first(service.getFriends(first(service.searchProfiles("ben"))))));
    }

    private static List<String> guids(List<Profile> profiles) {
        List<String> guids = new ArrayList<>();
        for (Profile profile : profiles) {
            guids.add(profile.getGuid());
        }
        return guids;
    }

    /**
     * Subscribes and waits for a value or an error. It fails on any error and returns only the
     * first value.
     */
    private static <T> T first(Observable<T> answer) {
        List<T> values = new ArrayList<>();
        List<Throwable> errors = new ArrayList<>();
        answer.subscribe(values::add, errors::add);
        idleUntil(() -> !values.isEmpty() || !errors.isEmpty());
        assertTrue("failed: " + errors, errors.isEmpty());
        return values.get(0);
    }

    /** Null when the call completed, else its error. */
    private static Throwable done(Completable call) {
        List<Throwable> outcome = new ArrayList<>();
        // A one-element array lets the completion lambda set a flag, because a captured local must
        // be effectively final.
        boolean[] completed = new boolean[1];
        call.subscribe(() -> completed[0] = true, outcome::add);
        idleUntil(() -> completed[0] || !outcome.isEmpty());
        return outcome.isEmpty() ? null : outcome.get(0);
    }

    /**
     * Runs main-looper tasks 10 ms at a time with a real 10 ms sleep between rounds, so both
     * posted callbacks and background threads get time. After 10 s the final assert fails with no
     * answer.
     */
    private static void idleUntil(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no answer", condition.getAsBoolean());
    }
}
