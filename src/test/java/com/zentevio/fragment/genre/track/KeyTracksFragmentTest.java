package com.zentevio.fragment.genre.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zentevio.activity.StubServerRule;
import com.zentevio.content.ContentItem;
import com.zentevio.content.Track;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A genre's key tracks tab lists the genre's tracks; a tapped track plays the genre's key tracks from it. */
@RunWith(RobolectricTestRunner.class)
public class KeyTracksFragmentTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void listsTheGenresTracksAndPlaysTheGenreFromATappedOne() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KeyTracksFragment fragment = new KeyTracksFragment();
        fragment.setGenreData("g.4", "Indie Rock");
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        long end = System.currentTimeMillis() + 10000;
        while (fragment.getItemCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        List<String> names = new ArrayList<>();
        for (Object item : fragment.getAdapter().getItems()) {
            names.add(((ContentItem) item).getName());
        }
        // g.4's albums Paper Harbour and Kite String hold these tracks.
        assertTrue(names.toString(), names.contains("Lantern Street") && names.contains("Kite String"));

        Track tapped = (Track) fragment.getAdapter().getItems().get(0);
        fragment.onContentClicked(tapped, 0);

        PlayContext playing = DependenciesManager.get().getPlayerController().getPlayContext();
        assertEquals(PlayContext.Type.GENRE_KEY_TRACKS, playing.getType());
        assertEquals("g.4", playing.getContentId());
    }
}
