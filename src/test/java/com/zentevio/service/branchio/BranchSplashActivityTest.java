package com.zentevio.service.branchio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.SplashScreen;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A campaign link's entry: the link is kept for the start screen, and the app starts at the splash with the same link. */
@RunWith(RobolectricTestRunner.class)
public class BranchSplashActivityTest {

    @Test
    public void theLinkIsKeptAndHandedToTheSplash() {
        Uri link = Uri.parse("rhap://content?id=alb.201");
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), BranchSplashActivity.class).setData(link);
        BranchSplashActivity activity = Robolectric.buildActivity(BranchSplashActivity.class, open).setup().get();

        assertEquals(link, DependenciesManager.get().getDeeplinkStore().getPendingDeeplink());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), started.getComponent().getClassName());
        assertEquals(link, started.getData());
    }
}
