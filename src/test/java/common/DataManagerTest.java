/*
 * Signs in through StubServerRule, then runs a fetch, a visibility change and a second fetch
 * through DataManager, in that order. Each call waits with ContentManagerTest's Result and await.
 * The sign-in must come first because the playlists are the signed-in member's. Comparing the two
 * fetches shows that the change reached the service.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.torraria.service.network.types.OAuthResponse;
import com.torraria.service.network.types.PlaylistSortType;
import com.torraria.service.network.types.PlaylistVisibility;
import com.zentevio.activity.StubServerRule;
import com.zentevio.content.Playlist;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The member's playlists: loaded with the member's token, and a visibility change is what the next load shows. */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private final Context context = ApplicationProvider.getApplicationContext();

    private static <T> ContentManagerTest.Result<T> await(ContentManagerTest.Result<T> result) throws InterruptedException {
        return ContentManagerTest.await(result);
    }

    @Test
    public void visibilityChangeReachesTheNextLoadOfMyPlaylists() throws Exception {
        // The returned tokens carry the member guid that the playlist's owner id is checked
        // against.
        OAuthResponse tokens = server.signInAsAda();

        ContentManagerTest.Result<PageResult<Playlist>> mine = await(new ContentManagerTest.Result<PageResult<Playlist>>() {
            {
                DataManager.getInstance().fetchMyPlaylists(0, 10, PlaylistSortType.getDefault(), this);
            }
        });
        // The test relies on mp.801 being first under the default sort for this member.
        Playlist mix = mine.value.getItems().get(0);
        assertEquals("mp.801", mix.getId());
        assertEquals(tokens.guid, mix.getOwnerId());
        assertEquals(PlaylistVisibility.PUBLIC, mix.getVisibility());

        ContentManagerTest.Result<Boolean> hidden = await(new ContentManagerTest.Result<Boolean>() {
            {
                DataManager.getInstance().setPlaylistVisibility(context, "mp.801", PlaylistVisibility.PRIVATE, this);
            }
        });
        // The callback value itself is Boolean.FALSE here; the effect of the change is checked by
        // the next fetch.
        assertEquals(Boolean.FALSE, hidden.value);
        ContentManagerTest.Result<PageResult<Playlist>> again = await(new ContentManagerTest.Result<PageResult<Playlist>>() {
            {
                DataManager.getInstance().fetchMyPlaylists(0, 10, PlaylistSortType.getDefault(), this);
            }
        });
        // The same offset, size and sort are used, so item 0 is still mp.801, now PRIVATE.
        assertEquals(PlaylistVisibility.PRIVATE, again.value.getItems().get(0).getVisibility());
        assertTrue(again.value.getTotalCount() >= 1);
    }
}
