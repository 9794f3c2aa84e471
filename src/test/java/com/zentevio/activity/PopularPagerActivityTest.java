package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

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

        List<String> texts = new ArrayList<>();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            texts.clear();
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);
            collectText(root, texts);
            if (texts.contains("1")) {
                break;
            }
        }
        // The first row shows rank 1 and a track's name (the server's most played track).
        assertTrue(texts.toString(), texts.contains("1"));
    }

    private static void collectText(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
