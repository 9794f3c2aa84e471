/*
 * Exercises the NapiClient singleton against the rule's server. Matched users need a signed-in
 * token. A cached catalog answer outlives a stopped server, while a member path does not. A
 * playlist read again after a rename shows the new name. Callback-style calls go through await,
 * which hands the call a Result and pumps the main looper until it fires; fetch is synchronous and
 * throws IOException. Result, Call and await are package-visible, and the other test classes in
 * this package reuse them.
 */
package com.zentevio.napi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.torraria.service.network.OAuthManager;
import com.torraria.service.network.types.OAuthResponse;
import com.torraria.service.network.types.PlaylistVisibility;
import com.zentevio.activity.StubServerRule;
import com.zentevio.net.NetworkCallback;
import com.zentevio.profile.Profile;
import com.zentevio.content.Album;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** The client's cache: catalog answers outlive the server, the member's answers are fetched anew. */
@RunWith(RobolectricTestRunner.class)
public class NapiClientTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void matchedUsersNeedTheMembersTokenAndBecomeProfiles() throws Exception {
        OAuthManager tokens = new OAuthManager();
        // Clearing the stored tokens makes the first call anonymous, so it has to fail with status
        // 401.
        tokens.clearTokens();
        NapiClient client = NapiClient.getInstance();

        Result<List<Profile>> anonymous = await(callback -> client.getMatchedUsers(15, 5, callback));
        assertEquals(401, ((NapiClient.NapiException) anonymous.error).status);

        OAuthResponse signIn = server.signInAsAda();
        Result<List<Profile>> matched = await(callback -> client.getMatchedUsers(15, 5, callback));
        assertEquals(null, matched.error);
        // No returned profile may carry the signed-in member's guid, and at least one of them must
        // carry the fixed id checked in the loop.
        boolean ben = false;
        for (Profile profile : matched.value) {
            assertTrue(!signIn.guid.equals(profile.getId()));
            ben |= "22222222-bbbb-4bbb-8bbb-000000000002".equals(profile.getId());
        }
        assertTrue(ben);
    }

    interface Call<T> {
        void start(NetworkCallback<T> callback);
    }

    static class Result<T> implements NetworkCallback<T> {
        /**
         * done is volatile because a callback may set it on another thread while await reads it in
         * its loop.
         */
        volatile boolean done;
        T value;
        Exception error;

        @Override
        public void onSuccess(T result) {
            value = result;
            done = true;
        }

        @Override
        public void onError(Exception e) {
            error = e;
            done = true;
        }
    }

    /**
     * Starts the call with a fresh Result. It then alternates 10 ms of main-looper time with a 10
     * ms real sleep until a callback has fired or 10 s have passed. A call that never answers
     * fails with no answer; an error is handed back in the Result, not thrown.
     */
    static <T> Result<T> await(Call<T> call) throws InterruptedException {
        Result<T> result = new Result<>();
        call.start(result);
        long end = System.currentTimeMillis() + 10000;
        while (!result.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue("no answer", result.done);
        return result;
    }

    @Test
    public void catalogAnswersAreCachedAndMemberAnswersAreNot() throws IOException {
        NapiClient client = NapiClient.getInstance();
        // The cache is cleared so that the first fetch has to reach the server and fill it.
        client.clearCache();

        List<Album> albums = client.albums(client.fetch("GET", "/albums/alb.201", null));
        assertEquals("Paper Harbour", albums.get(0).getName());
        assertEquals("art.101", albums.get(0).getArtistId());
        assertEquals(2021, albums.get(0).getReleaseYear());

        // With the server stopped, the same album path still answers from the cache. The member's
        // library path throws an IOException that carries a message.
        StubServer.stop();
        JsonElement cached = client.fetch("GET", "/albums/alb.201", null);
        assertEquals("Paper Harbour", client.albums(cached).get(0).getName());
        try {
            client.fetch("GET", "/me/library/tracks", null);
            fail("a member's answer came from the cache");
        } catch (IOException expected) {
            assertTrue(expected.getMessage() != null);
        }
    }

    @Test
    public void aMembersPlaylistIsFetchedAnewAfterItsOwnerRenamesIt() throws Exception {
        server.signInAsAda();
        NapiClient client = NapiClient.getInstance();
        assertEquals("Ada's Mix", client.playlists(client.fetch("GET", "/playlists/mp.801", null)).get(0).getName());

        // The rename goes through the playlist service rather than the client. The following fetch
        // of the same path must return the new name, so the earlier answer for that path is not
        // served again.
        Result<Boolean> renamed = await(callback -> ServiceRegistry.getPlaylistService().updatePlaylist("mp.801",
                "Ada's Best", PlaylistVisibility.PUBLIC, "", new ArrayList<>(), callback));
        assertEquals(null, renamed.error);
        assertEquals("Ada's Best", client.playlists(client.fetch("GET", "/playlists/mp.801", null)).get(0).getName());
    }
}
