// Draft (catalog-4, session 4): goes to src/test/java/com/zentevio/activity/radio/ once MyStationsActivity joins the build
// (it waits on BaseActivity.getPlaybackController(), held with the start cycle).
package com.zentevio.activity.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;
import com.torraria.service.network.OAuthManager;
import com.torraria.service.network.types.OAuthResponse;
import com.zentevio.content.ContentStation;
import com.zentevio.napi.NapiClient;
import com.zentevio.net.ServerEnvironment;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import appcontext.ContextHolder;
import stubs.server.StubServer;

/** My stations lists the member's saved stations from the server; tapping one plays it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyStationsActivityTest {

    @Before
    public void signInAsAda() throws Exception {
        ContextHolder.init(RuntimeEnvironment.getApplication());
        String base = StubServer.start(0);
        ServerEnvironment.setLocalServerUrl(base);
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) androidx.test.core.app.ApplicationProvider
                .getApplicationContext().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A device's network: Wi-Fi, as a phone reports it (the service calls need one).
        shadowOf(connectivity).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        NapiClient.getInstance().clearCache();
        OAuthResponse tokens = new Gson().fromJson(new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(base + "/oauth/token")
                .post(new okhttp3.FormBody.Builder().add("username", "ada@example.org")
                        .add("password", "harbour-lantern-7").add("grant_type", "password").build())
                .build()).execute().body().string(), OAuthResponse.class);
        new OAuthManager().storeTokens(tokens);
        // Ada's plan streams, as the sign-in stores it.
        DependenciesManager.get().getEntitlementManager().updateEntitlements(java.util.Collections.singletonList("canStreamOnMobile"));
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void listsTheMembersStationsAndPlaysATappedOne() throws InterruptedException {
        MyStationsActivity activity = Robolectric.buildActivity(MyStationsActivity.class).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (firstStation(activity) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // Ada's library holds one station, sas.601 Indie Rock Radio.
        ContentStation station = firstStation(activity);
        assertTrue("no station listed", station != null);
        assertEquals("Indie Rock Radio", station.getName());

        activity.onItemClicked(station, 0);

        PlayContext playing = DependenciesManager.get().getPlayerController().getPlayContext();
        assertEquals(PlayContext.Type.STATION, playing.getType());
        assertEquals("sas.601", playing.getContentId());
    }

    private static ContentStation firstStation(MyStationsActivity activity) {
        for (Object item : activity.getAdapter().getItems()) {
            if (item instanceof ContentStation) {
                return (ContentStation) item;
            }
        }
        return null;
    }
}
