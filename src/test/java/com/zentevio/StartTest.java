package com.zentevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zentevio.activity.StartActivity;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.activity.signin.PreSignInActivity;
import com.zentevio.activity.signin.StartRoute;
import com.zentevio.forceappupdate.ForceAppUpdateActivity;
import com.zentevio.home.HomeActivity;
import com.zentevio.mymusic.MyMusicActivity;
import com.zentevio.net.ServerEnvironment;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import downloads.DownloadPaths;
import offlinestatus.OfflineStatusManager;
import startup.StartupTask;
import stubs.server.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start job: the application sets the app up (RhapsodyApplication.onCreate, run by Robolectric
 * from the manifest), then the launcher screen hands the launch on; a stored member is signed in again first (a sign-in
 * the server refuses signs out and starts again at the sign-in); offline, the start opens my music when tracks are downloaded, else home.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashScreen.class.getName());
    }

    @Test
    public void applicationSetsUpTheAppAndSplashHandsTheLaunchToStart() {
        RhapsodyApplication app = (RhapsodyApplication) RuntimeEnvironment.getApplication();
        // what onCreate left behind on a first start
        assertSame(app, RhapsodyApplication.getInstance());
        assertNotNull(RhapsodyApplication.getSessionStore());
        assertTrue(AppSettings.getBoolean("/Settings/UseCachedTracks"));
        assertTrue(AppSettings.getBoolean("/Settings/SETTING_BOOLEAN_AUTODOWNLOAD_FAVORITES"));
        assertFalse(AppSettings.isFirstLaunch());

        Intent launch = launcherIntent().putExtra("rhapLauncher", "rhapsody.activity.MyDownloadsActivity");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("rhapsody.activity.MyDownloadsActivity", next.getStringExtra("rhapLauncher"));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(splash.isFinishing());
        // the first MAIN intent is kept as the app's launch intent, without its extras
        Intent kept = app.getLaunchIntent();
        assertEquals(SplashScreen.class.getName(), kept.getComponent().getClassName());
        assertFalse(kept.hasExtra("rhapLauncher"));
    }

    /**
     * The start's version check (StartupTask, as the application runs it) reads the server's versions file, and the next
     * start acts on its answer: today's data file goes on to the sign-in, a newer minimum version opens the update screen.
     */
    @Test
    public void aRequiredUpdateGoesToTheUpdateScreenInsteadOfSignIn() throws Exception {
        new StartupTask().execute();
        ScreenText.waitFor(() -> "0.0.0".equals(AppSettings.getString("/ForceAppUpdate/MinVersion")));
        assertEquals(StartActivity.class.getName(), start().getComponent().getClassName());

        // the server's versions file asks for a newer version than the app's (1.0)
        JsonObject catalog;
        try (java.io.InputStream in = StubServer.class.getResourceAsStream("/catalog.json")) {
            catalog = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        catalog.getAsJsonObject("versions").addProperty("minVersion", "999.0");
        File newer = File.createTempFile("catalog", ".json");
        Files.write(newer.toPath(), catalog.toString().getBytes(StandardCharsets.UTF_8));
        StubServer.stop();
        System.setProperty("stubs.server.catalog", newer.getPath());
        ServerEnvironment.setLocalServerUrl(StubServer.start(0));
        System.clearProperty("stubs.server.catalog");

        new StartupTask().execute();
        ScreenText.waitFor(() -> "999.0".equals(AppSettings.getString("/ForceAppUpdate/MinVersion")));
        assertEquals(ForceAppUpdateActivity.class.getName(), start().getComponent().getClassName());
    }

    /** A stored member without an auth token, as a new app process finds them: the splash signs them in again, then routes. */
    private void storedMember() throws Exception {
        server.signInAsAdaThroughTheApp();
        AppSettings.setAuthToken(null);
    }

    private static Intent start() throws InterruptedException {
        RhapsodyApplication app = (RhapsodyApplication) RuntimeEnvironment.getApplication();

        Robolectric.buildActivity(SplashScreen.class, launcherIntent()).setup();
        ScreenText.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aStoredMemberWithoutAnAuthTokenIsSignedInAgainBeforeTheStart() throws Exception {
        storedMember();
        String session = AppSettings.getSessionToken();

        Intent next = start();

        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(AppSettings.getSessionToken());
        assertNotEquals(session, AppSettings.getSessionToken());
        assertTrue(DependenciesManager.get().getLoginManager().isLoggedIn());
    }

    @Test
    public void aStoredSignInTheServerRefusesSignsOutAndStartsAgainAtTheSignIn() throws Exception {
        storedMember();
        AppSettings.setLoginToken("expired");

        Intent next = start();

        assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
        assertFalse(DependenciesManager.get().getLoginManager().isLoggedIn());
        assertEquals(PreSignInActivity.class.getName(), StartRoute.follow(next, PreSignInActivity.class).getComponent().getClassName());
    }

    @Test
    public void offlineTheStartOpensMyMusicWhenTracksAreDownloadedElseHome() throws Exception {
        server.signInAsAdaThroughTheApp();
        AppSettings.putBoolean(OfflineStatusManager.SETTING_OFFLINE_MODE, true);
        RhapsodyApplication app = (RhapsodyApplication) RuntimeEnvironment.getApplication();

        Robolectric.buildActivity(StartActivity.class, new Intent(app, StartActivity.class)).setup();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        File downloaded = new File(DownloadPaths.getTrackFilePath("tra.301"));
        downloaded.getParentFile().mkdirs();
        Files.write(downloaded.toPath(), new byte[] {1, 2, 3});
        Robolectric.buildActivity(StartActivity.class, new Intent(app, StartActivity.class)).setup();
        assertEquals(MyMusicActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        downloaded.delete();
    }

    /** An e-mailed sign-in link without its token signs nobody in: the start opens the sign-in screen. */
    @Test
    public void aSignInLinkWithoutItsTokenOpensTheSignInScreen() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://example.org/signin?email=ada@example.org&token="))
                .setClassName(RuntimeEnvironment.getApplication(), SplashScreen.class.getName());

        // splash -> start (the link) -> start again, with no sign-in to run -> the sign-in screen
        Intent signIn = StartRoute.follow(link, PreSignInActivity.class);

        assertFalse(signIn.hasExtra(".activity.StartActivity.extra.token"));
        assertFalse(DependenciesManager.get().getLoginManager().isLoggedIn());
    }
}
