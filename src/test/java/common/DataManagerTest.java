package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.torraria.service.network.OAuthManager;
import com.torraria.service.network.types.OAuthResponse;
import com.torraria.service.network.types.PlaylistSortType;
import com.torraria.service.network.types.PlaylistVisibility;
import com.zentevio.content.Playlist;
import com.zentevio.net.ServerEnvironment;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import appcontext.ContextHolder;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.StubServer;

/** The member's playlists: loaded with the member's token, and a visibility change is what the next load shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataManagerTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static <T> ContentManagerTest.Result<T> await(ContentManagerTest.Result<T> result) throws InterruptedException {
        return ContentManagerTest.await(result);
    }

    @Test
    public void visibilityChangeReachesTheNextLoadOfMyPlaylists() throws Exception {
        ContextHolder.init(context);
        String base = StubServer.start(0);
        ServerEnvironment.setLocalServerUrl(base);
        OAuthResponse tokens = new Gson().fromJson(new OkHttpClient().newCall(new Request.Builder()
                .url(base + "/oauth/token")
                .post(new FormBody.Builder().add("username", "ada@example.org")
                        .add("password", "harbour-lantern-7").add("grant_type", "password").build())
                .build()).execute().body().string(), OAuthResponse.class);
        new OAuthManager().storeTokens(tokens);

        ContentManagerTest.Result<PageResult<Playlist>> mine = await(new ContentManagerTest.Result<PageResult<Playlist>>() {
            {
                DataManager.getInstance().fetchMyPlaylists(0, 10, PlaylistSortType.getDefault(), this);
            }
        });
        Playlist mix = mine.value.getItems().get(0);
        assertEquals("mp.801", mix.getId());
        assertEquals(tokens.guid, mix.getOwnerId());
        assertEquals(PlaylistVisibility.PUBLIC, mix.getVisibility());

        ContentManagerTest.Result<Boolean> hidden = await(new ContentManagerTest.Result<Boolean>() {
            {
                DataManager.getInstance().setPlaylistVisibility(context, "mp.801", PlaylistVisibility.PRIVATE, this);
            }
        });
        assertEquals(Boolean.FALSE, hidden.value);
        ContentManagerTest.Result<PageResult<Playlist>> again = await(new ContentManagerTest.Result<PageResult<Playlist>>() {
            {
                DataManager.getInstance().fetchMyPlaylists(0, 10, PlaylistSortType.getDefault(), this);
            }
        });
        assertEquals(PlaylistVisibility.PRIVATE, again.value.getItems().get(0).getVisibility());
        assertTrue(again.value.getTotalCount() >= 1);
    }
}
