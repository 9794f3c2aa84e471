/*
 * Builds the sampler screen with Robolectric from the intent its own createIntent makes, against
 * the data of the rule's stub server. It waits until a known track title appears, then reads every
 * text in the recycler. It then taps a row and reads the play context from the player controller
 * that DependenciesManager holds. The wait has to come before the reads, because the rows are not
 * there yet when setup returns.
 */
package com.zentevio.tracklist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.prirara.torraria.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.recycler.ContentRecyclerLayout;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.List;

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
        // The RecyclerView is taken out of the ContentRecyclerLayout, so that the text reads and
        // the view-holder lookup below reach the list itself and not its wrapper.
        RecyclerView recycler = ((ContentRecyclerLayout) activity.findViewById(R.id.recycler_layout)).getRecyclerView();
        ScreenText.await(activity, "Rust and Apples");
        List<String> texts = ScreenText.texts(recycler);
        // alb.204 Orchard Noise: its first track is in the sampler, its second one isn't.
        assertTrue(texts.toString(), texts.contains("Rust and Apples"));
        assertTrue(texts.toString(), texts.contains("Carrier Wave"));
        assertFalse(texts.toString(), texts.contains("Fence Line"));

        // Position 1 is the second row. findViewHolderForAdapterPosition gives null for a row that
        // is not laid out, so this relies on the earlier await having filled at least two rows.
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Idling the main looper runs the work that the click posted, so the play context is set
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the type of the play context is checked, not which track it starts on.
        assertEquals(PlayContext.Type.NEW_RELEASE_SAMPLER,
                DependenciesManager.get().getPlayerController().getPlayContext().getType());
    }
}
