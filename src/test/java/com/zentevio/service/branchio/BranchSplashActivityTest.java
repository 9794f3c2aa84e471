package com.zentevio.service.branchio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.SplashScreen;
import com.zentevio.activity.IntentRoutesTest;
import com.zentevio.activity.RhapProtocolHandlerActivity;
import com.zentevio.activity.StubServerRule;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A campaign link's entry: the link is kept for the start screen, and the app starts at the splash with the same link; the
 * start of a signed-in member then opens the link's handler with it and forgets it.
 */
@RunWith(RobolectricTestRunner.class)
public class BranchSplashActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void theLinkIsKeptAndHandedToTheSplash() throws Exception {
        // the app's own sign-in, as a member who signed in before the link came
        server.signInAsAdaThroughTheApp();
        AppSettings.setHasLaunched(true);
        Uri link = Uri.parse("rhap://content?id=alb.201");
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), BranchSplashActivity.class).setData(link);
        BranchSplashActivity activity = Robolectric.buildActivity(BranchSplashActivity.class, open).setup().get();

        assertEquals(link, DependenciesManager.get().getDeeplinkStore().getPendingDeeplink());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), started.getComponent().getClassName());
        assertEquals(link, started.getData());

        // a signed-in member's start hands the kept link to the app's link handler, once
        Intent handler = IntentRoutesTest.follow(started);
        assertEquals(RhapProtocolHandlerActivity.class.getName(), handler.getComponent().getClassName());
        assertEquals(link, handler.getData());
        assertNull(DependenciesManager.get().getDeeplinkStore().getPendingDeeplink());
    }

    @Test
    public void theEntryFinishesOnceItHandedTheLinkOn() {
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), BranchSplashActivity.class)
                .setData(Uri.parse("rhap://content?id=alb.201"));
        BranchSplashActivity activity = Robolectric.buildActivity(BranchSplashActivity.class, open).setup().get();

        // back from the splash must not come back to this entry, which would start the splash again
        assertTrue(activity.isFinishing());
    }
}
