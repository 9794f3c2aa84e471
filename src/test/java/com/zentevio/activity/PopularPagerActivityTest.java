package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The charts (StartActivity's "popular" launcher, the top plays' "more"): three tabs; the tracks tab lists the top tracks. */
@RunWith(RobolectricTestRunner.class)
public class PopularPagerActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void theTracksTabListsTheTopTracks() throws InterruptedException {
        PopularPagerActivity activity = Robolectric.buildActivity(PopularPagerActivity.class,
                PopularPagerActivity.createIntent(ApplicationProvider.getApplicationContext(), 0)).setup().get();
        ViewPager pager = activity.findViewById(com.zentevio.R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());

        // The first row shows rank 1 and a track's name (the server's most played track).
        assertNotNull("no rank 1 row", ScreenText.await(activity, "1"));
    }
}
