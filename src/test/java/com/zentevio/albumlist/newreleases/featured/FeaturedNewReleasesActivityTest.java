package com.zentevio.albumlist.newreleases.featured;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prirara.torraria.R;
import com.zentevio.activity.AlbumActivity;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.recycler.ContentRecyclerLayout;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Featured new releases (the inbox's new releases message, explore): the server's newest albums under the
 * sampler header, which names the editors' featured playlist; tapping an album opens the album screen, the sampler's top
 * plays the playlist.
 */
@RunWith(RobolectricTestRunner.class)
public class FeaturedNewReleasesActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void showsTheNewestAlbumsUnderTheSamplerAndOpensAnAlbum() throws InterruptedException {
        FeaturedNewReleasesActivity activity = Robolectric.buildActivity(FeaturedNewReleasesActivity.class).setup().get();
        RecyclerView recycler = ((ContentRecyclerLayout) activity.findViewById(R.id.recycler_layout)).getRecyclerView();
        FeaturedNewReleasesAdapter adapter = (FeaturedNewReleasesAdapter) recycler.getAdapter();
        ScreenText.waitFor(() -> adapter.getSamplerPlaylist() != null && !adapter.getItems().isEmpty());
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 4000);
        List<String> texts = ScreenText.texts(recycler);

        assertEquals("Harbour Mornings", adapter.getSamplerPlaylist().getName());
        assertTrue(texts.toString(), texts.contains("Harbour Mornings"));
        assertTrue(texts.toString(), texts.contains(adapter.getItems().get(0).getName()));

        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), opened.getComponent().getClassName());

        // the sampler's top plays the sampler playlist
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(com.zentevio.R.id.new_release_sampler_top).performClick();
        // (its debounced click takes clicks again on the next pass of the main looper)
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(adapter.getSamplerPlaylist().getId(), com.zentevio.util.dependencies.DependenciesManager.get()
                .getPlayerController().getPlayContext().getContentId());
    }
}
