/*
 * ApiCall.create builds an implementation of the NapiMetadataServerApi interface that talks to
 * StubServerRule's server. An interface method only returns an ApiCall; nothing is fetched until
 * execute runs. A known member's public playlists come back parsed, with ids starting "mp.". An
 * unknown member makes execute throw a RetrofitError that carries the server's 404 status.
 */
package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torraria.service.network.api.NapiMetadataServerApi;
import com.torraria.service.network.types.PlaylistsResponse;
import com.zentevio.activity.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit.RetrofitError;

/** The NAPI interfaces' calls run on Retrofit at the configured server, and fail with the server's status. */
@RunWith(RobolectricTestRunner.class)
public class ApiCallTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void interfaceCallsFetchAndParseAndFailWithTheStatus() throws Exception {
        NapiMetadataServerApi api = ApiCall.create(NapiMetadataServerApi.class);

        ApiCall<PlaylistsResponse> call = api.getPublicPlaylists("11111111-aaaa-4aaa-8aaa-000000000001", 10, 0, null);
        PlaylistsResponse playlists = call.execute();
        assertTrue(playlists.playlists.size() > 0);
        assertTrue(playlists.playlists.get(0).id.startsWith("mp."));

        try {
            api.getPublicPlaylists("99999999-0000-4000-8000-000000000009", 10, 0, null).execute();
            fail("unknown member answered");
        } catch (RetrofitError e) {
            // The status is read from the error's response, so the failure keeps the HTTP code.
            assertEquals(404, e.getResponse().getStatus());
        }
    }
}
