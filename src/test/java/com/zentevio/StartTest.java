package com.zentevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zentevio.activity.StartActivity;
import com.zentevio.forceappupdate.ForceAppUpdateActivity;
import com.zentevio.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start job: the application sets the app up (RhapsodyApplication.onCreate, run by Robolectric
 * from the manifest), then the launcher screen hands the launch on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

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

    @Test
    public void aRequiredUpdateGoesToTheUpdateScreenInsteadOfSignIn() {
        // the versions file's answer, as ForceAppUpdateConfig.fetch stores it
        AppSettings.putString("/ForceAppUpdate/MinVersion", "999.0");

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcherIntent()).setup().get();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ForceAppUpdateActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
