package com.zentevio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.activity.StubServerRule;
import com.zentevio.mymusic.MyMusicActivity;
import com.zentevio.mymusic.tracks.MyTracksActivity;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The offline bar of the downloads' lists: a member whose plan allows no downloads is offered no offline mode; one
 * whose plan plays offline switches the app offline with it, and my music opens for its downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineBarViewTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void aPlanWithoutDownloadsHidesTheOfflineSwitch() throws Exception {
        server.signInAsAda();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MyTracksActivity.class);
        BaseActivity.putDownloadsOnly(intent, true);
        MyTracksActivity activity = Robolectric.buildActivity(MyTracksActivity.class, intent).setup().get();

        OfflineBarView bar = activity.findViewById(R.id.offline_bar);
        assertEquals(View.GONE, bar.getVisibility());
    }
    @Test
    public void theSwitchTakesTheAppOfflineAndOpensMyMusic() throws Exception {
        // the offline store starts my music with the app's context: this test's app, as in a new process
        com.zentevio.downloads.DownloadsTestSetup.startNewProcess();
        server.signInAsAda();
        // a plan that plays offline, as a test may set it
        DependenciesManager.get().getEntitlementManager().updateEntitlements(java.util.Collections.singletonList("canStreamOffline"));
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MyTracksActivity.class);
        BaseActivity.putDownloadsOnly(intent, true);
        MyTracksActivity activity = Robolectric.buildActivity(MyTracksActivity.class, intent).setup().get();

        OfflineBarView bar = activity.findViewById(R.id.offline_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.findViewById(R.id.offline_switch).performClick();

        assertTrue(DependenciesManager.get().getOfflineStatusManager().isOffline());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyMusicActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("GoingOffline", false));
    }

    @Test
    public void aListOpenedOfflineStaysAndItsSwitchShowsTheAppOnline() throws Exception {
        com.zentevio.downloads.DownloadsTestSetup.startNewProcess();
        server.signInAsAda();
        DependenciesManager.get().getEntitlementManager().updateEntitlements(java.util.Collections.singletonList("canStreamOffline"));
        com.zentevio.util.AppSettings.putBoolean("/Settings/OfflineMode", true);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MyTracksActivity.class);
        BaseActivity.putDownloadsOnly(intent, true);
        MyTracksActivity activity = Robolectric.buildActivity(MyTracksActivity.class, intent).setup().get();

        // the bar shows the offline mode that is on, and opens no other screen
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        OfflineBarView bar = activity.findViewById(R.id.offline_bar);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.offline_view).getVisibility());

        bar.findViewById(R.id.offline_switch).performClick();
        assertEquals(View.VISIBLE, bar.findViewById(R.id.online_view).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.offline_view).getVisibility());
    }
}
