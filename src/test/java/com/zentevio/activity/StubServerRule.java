package com.zentevio.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.torraria.service.network.OAuthManager;
import com.torraria.service.network.types.OAuthResponse;
import com.zentevio.napi.NapiClient;
import com.zentevio.net.ServerEnvironment;

import java.io.IOException;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowNetworkInfo;

import appcontext.ContextHolder;
import stubs.server.StubServer;

/**
 * What the tests that talk to the server replacement share:
 * {@code @Rule public final StubServerRule server = new StubServerRule();}
 * Before each test (and before its own @Before methods): the server replacement runs, the app's services
 * point at it (with an empty answer cache) and the device has a Wi-Fi network (as a phone reports it);
 * after each test (after its @After methods) the server stops, so each test starts from the server's data
 * file. {@link #signInAsAda()} / {@link #signIn} sign a member in. A method rule, not a class rule:
 * Robolectric runs method rules inside its sandbox, where the app and the tests' classes live, but never
 * runs class rules.
 */
public final class StubServerRule extends ExternalResource {

    private String base;
    private boolean adaStreaming;

    /** The rule that also signs ada in with a plan that streams before each test (see {@link #signInAsAdaStreaming()}). */
    public static StubServerRule signedInAsAdaStreaming() {
        StubServerRule rule = new StubServerRule();
        rule.adaStreaming = true;
        return rule;
    }

    /** The base URL of the running server replacement. */
    public String base() {
        return base;
    }

    /** Signs in as ada, the data file's member (stubs/server/data/catalog.json), storing her tokens as the sign-in does. */
    public OAuthResponse signInAsAda() throws IOException {
        return signIn("ada@example.org", "harbour-lantern-7");
    }

    /** Signs ada in with a plan that streams, as a test may set it (the data file's plans are unpaid). */
    public void signInAsAdaStreaming() throws IOException {
        signInAsAda();
        com.zentevio.util.dependencies.DependenciesManager.get().getEntitlementManager()
                .updateEntitlements(java.util.Collections.singletonList("canStreamOnMobile"));
    }

    /** Signs ada in through the app's own sign-in (LoginManager), for screens that ask whether a member is signed in. */
    public void signInAsAdaThroughTheApp() throws InterruptedException {
        java.util.concurrent.atomic.AtomicReference<Object> outcome = new java.util.concurrent.atomic.AtomicReference<>();
        com.zentevio.util.dependencies.DependenciesManager.get().getLoginManager().loginWithoutDialogs(
                ApplicationProvider.getApplicationContext(), "ada@example.org", "harbour-lantern-7", null, true,
                (result, message) -> outcome.set(result));
        ScreenText.waitFor(() -> outcome.get() != null);
    }

    /** Signs in with the server's password grant and stores the tokens as the sign-in does; returns them. */
    public OAuthResponse signIn(String username, String password) throws IOException {
        return signIn(base, username, password);
    }

    /** The same against the server replacement at base, for setups without the rule (DownloadsTestSetup). */
    public static OAuthResponse signIn(String base, String username, String password) throws IOException {
        OAuthResponse tokens = new Gson().fromJson(new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(base + "/oauth/token")
                .post(new okhttp3.FormBody.Builder().add("username", username).add("password", password)
                        .add("grant_type", "password").build())
                .build()).execute().body().string(), OAuthResponse.class);
        new OAuthManager().storeTokens(tokens);
        return tokens;
    }

    /** The session token that a password sign-in of the data service (/login.xml) hands out, as a sign-in link or an order carries it. */
    public static String sessionToken(String username, String password) throws IOException {
        String answer = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(StubServer.baseUrl() + "/login.xml")
                .post(new okhttp3.FormBody.Builder().add("username", username).add("password", password).build())
                .build()).execute().body().string();
        return answer.replaceAll("(?s).*<sessionToken>(.*?)</sessionToken>.*", "$1");
    }

    @Override
    protected void before() throws IOException {
        base = StubServer.start(0);
        Context app = ApplicationProvider.getApplicationContext();
        ContextHolder.init(app);
        ServerEnvironment.setLocalServerUrl(base);
        NapiClient.getInstance().clearCache();
        try {
            // androidx's view-model factory keeps the first Application it saw: each test's is new
            java.lang.reflect.Field factory = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class
                    .getDeclaredField("sInstance");
            factory.setAccessible(true);
            factory.set(null, null);
            // ButterKnife's debounced clicks are enabled again by a runnable on the main looper, which a test that ends right
            // after such a click leaves unrun: each test's clicks start enabled
            java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.setBoolean(null, true);
            // the member's bookmarks as last loaded are kept for the app's process: each test starts with none loaded
            java.lang.reflect.Field bookmarks = core.BookmarkStore.class.getDeclaredField("bookmarks");
            bookmarks.setAccessible(true);
            bookmarks.set(null, new java.util.ArrayList<com.zentevio.content.ContentItem>());
            // so are the member's recently played items (the replay rows')
            java.lang.reflect.Field recent = common.RecentlyPlayedSource.class.getDeclaredField("lastLoaded");
            recent.setAccessible(true);
            recent.set(null, new java.util.ArrayList<com.zentevio.content.ContentItem>());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The device's copies of the member's playlists (the app's Database) outlive a test in the app's dependencies: each
        // test's device holds none (a copy that another test left stale showed until the screen synced with the service)
        com.zentevio.util.dependencies.DependenciesManager.get().getDatabase().getWritableDatabase().delete("playlists", null, null);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        if (adaStreaming) {
            signInAsAdaStreaming();
        }
    }

    @Override
    protected void after() {
        // The plan's entitlements outlive a test in the app's dependencies: the next test starts unpaid again.
        com.zentevio.util.dependencies.DependenciesManager.get().getEntitlementManager()
                .updateEntitlements(java.util.Collections.<String>emptyList());
        // So does the app's player, with what it played and its repeat: the next test starts with nothing playing (no mini
        // player) and repeat off.
        com.zentevio.util.dependencies.DependenciesManager.get().getPlayerController().stop();
        com.zentevio.util.dependencies.DependenciesManager.get().getPlayerController().getPlayerManager()
                .setRepeatMode(com.torraria.player.player_v2.model.RepeatMode.REPEAT_OFF);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The app's fetches share two threads for the whole run: what this test's screens still fetch ends against this
        // test's server, not left waiting on a stopped one while the next test's fetches queue behind it.
        try {
            java.lang.reflect.Field field = NapiClient.class.getDeclaredField("executor");
            field.setAccessible(true);
            java.util.concurrent.ThreadPoolExecutor fetches = (java.util.concurrent.ThreadPoolExecutor) field.get(NapiClient.getInstance());
            long end = System.currentTimeMillis() + 10000;
            while ((fetches.getActiveCount() > 0 || !fetches.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            // So do the widgets' artwork loads (one thread): their announcement reaches this test's app, not the next
            // test's start, before its application is made.
            java.lang.reflect.Field artwork = o.ArtworkLoader.class.getDeclaredField("LOADER");
            artwork.setAccessible(true);
            ((java.util.concurrent.ExecutorService) artwork.get(null)).submit(() -> { }).get(10, java.util.concurrent.TimeUnit.SECONDS);
            // and the screens' image loads (Glide's threads, which it stops and waits for): a load that ended after the test
            // laid out its old screen in the next test's start
            com.bumptech.glide.Glide.tearDown();
            // The in-process broadcasts' manager keeps the receivers of every test's screens (none is destroyed), which
            // would hear the next test's player too: the next test's app starts a manager of its own.
            java.lang.reflect.Field local = androidx.localbroadcastmanager.content.LocalBroadcastManager.class
                    .getDeclaredField("mInstance");
            local.setAccessible(true);
            local.set(null, null);
        } catch (ReflectiveOperationException | InterruptedException | java.util.concurrent.ExecutionException
                | java.util.concurrent.TimeoutException e) {
            throw new IllegalStateException(e);
        }
        StubServer.stop();
    }
}
