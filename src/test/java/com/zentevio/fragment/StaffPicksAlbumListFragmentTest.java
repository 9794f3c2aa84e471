/*
 * Opens EditorialPostsActivity at the tab chosen by an intent extra, signed in against the stub
 * server. It waits for the picked albums' titles, checks that a chart album is absent, taps one
 * pick, and reads the started activity from the application's shadow.
 */
package com.zentevio.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.activity.EditorialPostsActivity;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Staff picks (the featured posts screen's second tab, as the StaffPicks page link opens it): the albums the editors picked (not the charts'), a tapped one opens. */
@RunWith(RobolectricTestRunner.class)
public class StaffPicksAlbumListFragmentTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void theStaffPicksTabListsThePickedAlbumsAndOpensOne() throws Exception {
        server.signInAsAda();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), EditorialPostsActivity.class)
                .putExtra("com.prirara.fragment.FragmentPagerActivity.POSITION", 1);
        Activity activity = Robolectric.buildActivity(EditorialPostsActivity.class, intent).setup().get();

        // ScreenText.await waits for a view showing this text; the test needs it not null before
        // tapping.
        View album = ScreenText.await(activity, "Night Room Sessions");
        assertNotNull("no staff pick shown", album);
        assertNotNull(ScreenText.await(activity, "Orchard Noise"));
        // the most played album (the charts' first) is no pick
        assertNull(ScreenText.withText(activity.getWindow().getDecorView(), "Paper Harbour"));
        ScreenText.tapRow(album);

        Intent opened = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        // The opened screen is compared by class-name string, so this test does not need to
        // reference AlbumActivity.
        assertEquals("com.zentevio.activity.AlbumActivity", opened.getComponent().getClassName());
    }
}
