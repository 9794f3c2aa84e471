/*
 * Builds MyMusicActivity under Robolectric and checks what it shows from its views and from the
 * intents it starts. It covers the tab count online and offline, and which screen the downloads
 * tab's tracks row starts. It also checks that a Wi-Fi-only download queued on cellular is fetched
 * once my music opens on Wi-Fi. Before each test, initContext gives appcontext.ContextHolder the
 * application context. findText searches the built views, and layOut gives a view a fixed size so
 * the positions of its pages can be compared.
 */
package com.zentevio.mymusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zentevio.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.download.DownloadSession;
import com.zentevio.downloads.DownloadsTestSetup;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.mymusic.tracks.MyTracksActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/**
 * My music: online it has the library and downloads tabs; a row of the downloads tab opens its screen for downloads only;
 * offline only the downloads tab is there; a download held back until Wi-Fi is fetched when my music opens on Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMusicActivityTest {

    @Before
    public void initContext() {
        // Done before every test, ahead of building any activity.
        appcontext.ContextHolder.init(ApplicationProvider.getApplicationContext());
    }

    /**
     * Depth-first search for a shown TextView whose text equals the string, returning the first
     * match in child order or null. Text on hidden views is skipped.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Measures and lays out the view at exactly 1080 by 1920 pixels, so its children get real left
     * edges.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void downloadsTabOpensTracksForDownloadsOnly() {
        MyMusicActivity activity = Robolectric.buildActivity(MyMusicActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Online there are two tabs: library and downloads.
        assertEquals(2, tabs.getTabCount());

        ViewPager pager = activity.findViewById(R.id.pager);
        // The false argument switches pages without a smooth scroll, so the change is immediate.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        layOut(pager);

        // The pager keeps the library page beside it: look only in the page on screen.
        View page = null;
        // The page on screen is the child whose left edge equals the pager's horizontal scroll.
        // For example, with page 1 current, 1080 pixels wide and no page margin, both values are
        // 1080.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        assertNotNull(page);
        View tracks = findText(page, activity.getString(R.string.my_music_tracks));
        assertNotNull(tracks);
        ((View) tracks.getParent()).performClick();

        // The started intent is read from the activity's shadow, which records it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyTracksActivity.class.getName(), started.getComponent().getClassName());
        // The extra defaults to false, so an intent that lacks it fails the check.
        assertTrue(started.getBooleanExtra(BaseActivity.EXTRA_DOWNLOADS_ONLY, false));
    }

    @Test
    public void withoutAConnectionOnlyTheDownloadsTabIsThere() {
        ConnectivityManager connectivity = (ConnectivityManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app counts as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MyMusicActivity activity = Robolectric.buildActivity(MyMusicActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(1, tabs.getTabCount());
        // The single remaining tab's title must be that string, the downloads tab according to
        // this test's name.
        assertEquals(activity.getString(R.string.my_music_activity_string_2), tabs.getTabAt(0).getText().toString());
    }

    @Test
    public void aDownloadHeldBackUntilWifiIsFetchedWhenMyMusicOpensOnWifi() throws Exception {
        // Only this test needs the signed-in server; the finally block stops it whether or not the
        // test passes.
        DownloadsTestSetup.startSignedIn();
        try {
            // With Wi-Fi-only set and the connection on cellular, the download request is recorded
            // but not fetched, as the assertion below checks.
            AppSettings.putBoolean(DownloadSession.KEY_WIFI_ONLY, true);
            DownloadsTestSetup.connect(NetworkCapabilities.TRANSPORT_CELLULAR);
            DownloadsTestSetup.run((scope, c) -> DependenciesManager.get().getDownloader()
                    .downloadTrack(DownloadsTestSetup.track("tra.301"), null, c));
            assertFalse(DependenciesManager.get().getDownloadManager().isDownloaded("tra.301"));

            DownloadsTestSetup.connect(NetworkCapabilities.TRANSPORT_WIFI);
            // The built activity is not kept; only its start matters here.
            Robolectric.buildActivity(MyMusicActivity.class).setup();
            // Polls up to 500 times with 20 ms sleeps, about ten seconds, for the download to
            // finish.
            for (int i = 0; i < 500 && !DependenciesManager.get().getDownloadManager().isDownloaded("tra.301"); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(DependenciesManager.get().getDownloadManager().isDownloaded("tra.301"));
        } finally {
            StubServer.stop();
        }
    }
}
