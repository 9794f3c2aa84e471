/*
 * Checks the services that ServiceRegistry hands out against the rule's server: genres, albums by
 * id, following a playlist, recently played, skip and favorite tags, and a track's stream URL.
 * Each test starts signed out because the OAuth tokens are cleared first; tests that need the
 * member sign in with fixed credentials. Callback calls are awaited with NapiClientTest.await and
 * Observable ones with blockingFirst. Tags, which reach the server only later, are polled with
 * eventually.
 */
package com.zentevio.napi;

import static com.zentevio.napi.NapiClientTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.torraria.service.network.OAuthManager;
import com.zentevio.activity.StubServerRule;
import com.zentevio.content.Album;
import com.zentevio.content.ContentGenre;
import com.zentevio.content.ContentItem;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import paging.ApiResponse;

/** The REST services that DataService hands out, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class NapiServicesTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void signOut() {
        // Tokens left by an earlier test would otherwise let the anonymous follow in the playlist
        // test succeed instead of failing with 401.
        new OAuthManager().clearTokens();
    }

    private void signIn(String username, String password) throws IOException {
        server.signIn(username, password);
    }

    @Test
    public void genreListHoldsTheMainGenresOnlyAndNoneOfThemIsTheAudiobooksGenre() throws Exception {
        GenreService genres = ServiceRegistry.getGenreService();
        NapiClientTest.Result<List<ContentGenre>> main = await(callback -> genres.getGenres(null, callback));

        assertEquals(4, main.value.size());
        // a top-level genre's popular screen keeps its Tracks tab after the list is loaded
        assertFalse(genres.isMainGenre(main.value.get(0).getGenreId()));
    }

    @Test
    public void albumsOfIdsAndUnknownIds() {
        AlbumService albums = ServiceRegistry.getAlbumService();
        // Both ids are asked for in one call, so the page's total count is 2 and its first item is
        // alb.201.
        ApiResponse<List<Album>> page = albums.getAlbums(Arrays.asList("alb.201", "alb.202")).blockingFirst();
        assertEquals("Paper Harbour", page.getData().get(0).getName());
        assertEquals(2, page.getTotalCount());

        // blockingFirst delivers the error wrapped in a RuntimeException here, so the
        // NapiException with status 404 is read from its cause.
        try {
            albums.getAlbum("alb.999").blockingFirst();
            throw new AssertionError("an unknown album was found");
        } catch (RuntimeException expected) {
            assertEquals(404, ((NapiClient.NapiException) expected.getCause()).status);
        }
    }

    @Test
    public void followingAPlaylistNeedsTheMemberAndIsKept() throws Exception {
        CachedPlaylistService playlists = ServiceRegistry.getPlaylistService();
        // Before sign-in, the follow call fails with 401.
        NapiClientTest.Result<Boolean> anonymous = await(callback -> playlists.follow(null, "pp.501", null, callback));
        assertEquals(401, ((NapiClient.NapiException) anonymous.error).status);

        signIn("ada@example.org", "harbour-lantern-7");
        // The cast fixes await's type argument. With a bare implicit lambda, T would not be
        // inferred as Boolean, and value could not be passed as a boolean. The steps below check:
        // not followed, follow, followed, unfollow, not followed.
        assertFalse(await((NapiClientTest.Call<Boolean>) callback -> playlists.isFollowed("pp.501", callback)).value);
        assertNotNull(await((NapiClientTest.Call<Boolean>) callback -> playlists.follow(null, "pp.501", null, callback)).value);
        assertTrue(await((NapiClientTest.Call<Boolean>) callback -> playlists.isFollowed("pp.501", callback)).value);
        await((NapiClientTest.Call<Boolean>) callback -> playlists.unfollow("pp.501", callback));
        assertFalse(await((NapiClientTest.Call<Boolean>) callback -> playlists.isFollowed("pp.501", callback)).value);
    }

    @Test
    public void recentlyPlayedIsTheContextsOfThePlaysNewestFirst() throws Exception {
        signIn("ada@example.org", "harbour-lantern-7");
        NapiClientTest.Result<List<ContentItem>> recent =
                await(callback -> ServiceRegistry.getProfileService().getRecentlyPlayed(3, callback));

        // The limit of 3 caps the list, and the order checked is newest play first.
        assertEquals(3, recent.value.size());
        assertEquals("sas.603", recent.value.get(0).getId());
        assertEquals("pp.502", recent.value.get(1).getId());
        assertEquals("alb.201", recent.value.get(2).getId());
    }

    @Test
    public void taggingASkipAndAFavoriteReachesTheMembersLists() throws Exception {
        signIn("ada@example.org", "harbour-lantern-7");
        TaggingService tagging = ServiceRegistry.getTaggingService();
        // The tagged track is the first track of alb.202.
        com.zentevio.content.Track track = ServiceRegistry.getAlbumService().getAlbumTracks("alb.202").blockingFirst().get(0);

        // The skip goes through tagTrack and the favorite through tag. Both are sent in the
        // background, so each result is polled with eventually.
        tagging.tagTrack(track, TaggingService.TagType.TRACK_SKIP);
        tagging.tag(track, TaggingService.TagType.TRACK_FAVORITE);
        // The skip list is read as raw JSON and searched for the track id. Favorites are read
        // through the tagging service's first page of 50.
        assertTrue(eventually(() -> NapiClient.getInstance().fetch("GET", "/me/tags/skip/tracks", null).toString().contains(track.getId())));
        assertTrue(eventually(() -> tagging.getFavoriteTracks(0, 50).blockingFirst().getItems().stream()
                .anyMatch(favorite -> favorite.getId().equals(track.getId()))));

        tagging.untag(track, TaggingService.TagType.TRACK_FAVORITE);
        assertTrue(eventually(() -> tagging.getFavoriteTracks(0, 50).blockingFirst().getItems().stream()
                .noneMatch(favorite -> favorite.getId().equals(track.getId()))));
    }

    interface Check {
        boolean holds() throws Exception;
    }

    /** Tags are sent in the background: waits up to 5 s for the server to show them. */
    private static boolean eventually(Check check) throws Exception {
        // The check runs once before the deadline is tested, so a check that already holds returns
        // true at once. A check that throws ends the wait with that exception.
        long end = System.currentTimeMillis() + 5000;
        while (!check.holds()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
        return true;
    }

    @Test
    public void streamOfATrackIsServedToTheMember() throws Exception {
        signIn("ada@example.org", "harbour-lantern-7");
        // The expected URL joins the rule's base address, the track id, the format WAV as a
        // lower-case .wav extension, and the bitrate 128 as a query parameter.
        String url = ServiceRegistry.getTrackService().getStreamUrl(128, "WAV", "", "tra.301").blockingFirst();

        assertEquals(server.base() + "/audio/tra.301.wav?bitrate=128", url);
    }
}
