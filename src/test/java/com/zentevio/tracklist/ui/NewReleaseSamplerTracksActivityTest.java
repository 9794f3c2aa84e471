package com.zentevio.tracklist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.prirara.torraria.R;
import com.zentevio.activity.StubServerRule;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.recycler.ContentRecyclerLayout;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The new releases' sampler screen lists the first track of each of the newest albums; a tap plays the sampler. */
@RunWith(RobolectricTestRunner.class)
public class NewReleaseSamplerTracksActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void listsEachNewAlbumsFirstTrackAndPlaysTheSampler() throws InterruptedException {
        NewReleaseSamplerTracksActivity activity = Robolectric.buildActivity(NewReleaseSamplerTracksActivity.class,
                NewReleaseSamplerTracksActivity.createIntent(ApplicationProvider.getApplicationContext(), null)).setup().get();
        RecyclerView recycler = ((ContentRecyclerLayout) activity.findViewById(R.id.recycler_layout)).getRecyclerView();
        List<String> texts = new ArrayList<>();
        long end = System.currentTimeMillis() + 10000;
        while (!texts.contains("Rust and Apples") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            recycler.layout(0, 0, 1080, 4000);
            texts.clear();
            collectText(recycler, texts);
        }
        // alb.204 Orchard Noise: its first track is in the sampler, its second one isn't.
        assertTrue(texts.toString(), texts.contains("Rust and Apples"));
        assertTrue(texts.toString(), texts.contains("Carrier Wave"));
        assertFalse(texts.toString(), texts.contains("Fence Line"));

        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlayContext.Type.NEW_RELEASE_SAMPLER,
                DependenciesManager.get().getPlayerController().getPlayContext().getType());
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
