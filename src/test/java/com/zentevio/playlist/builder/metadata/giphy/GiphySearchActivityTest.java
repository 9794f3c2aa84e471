/*
 * Checks the GIF search screen against the local service's GIF results. openTrending builds the
 * screen with no starting query and waits for the trending items. A typed query then replaces the
 * adapter's items, a tapped cell becomes the pick, and the save menu item turns the pick into the
 * screen's result.
 */
package com.zentevio.playlist.builder.metadata.giphy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.prirara.torraria.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.playlist.PlaylistTestSetup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The playlist cover's GIF search, on the server replacement's Giphy stand-in: the trending GIFs show, a
 * search narrows them (each cell in its GIF's shape), and save returns the tapped GIF's id; save with none
 * tapped cancels.
 */
@RunWith(RobolectricTestRunner.class)
public class GiphySearchActivityTest {

    /**
     * Gives each test the local service that answers the trending and search requests.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    private static GiphySearchActivity openTrending() throws InterruptedException {
        GiphySearchActivity activity = Robolectric.buildActivity(GiphySearchActivity.class,
                GiphySearchActivity.createIntent(ApplicationProvider.getApplicationContext(), null)).setup().get();
        // The adapter fills asynchronously; three items is what the trending list yields here.
        ScreenText.waitFor(() -> activity.adapter.getItems().size() == 3);
        return activity;
    }

    @Test
    public void aSearchedGifIsPickedAndSaveReturnsItsId() throws InterruptedException {
        GiphySearchActivity activity = openTrending();

        activity.searchBoxView.setText("lantern");
        // Typing alone starts the search; the wait ends when the narrowed list holds a single GIF.
        ScreenText.waitFor(() -> activity.adapter.getItems().size() == 1);
        assertEquals("gif.902", activity.adapter.getItem(0).getId());
        RecyclerView grid = activity.recyclerLayout.getRecyclerView();
        // Laid out so the grid's cells have real sizes for the shape check.
        PlaylistTestSetup.layOut(grid);
        android.view.View cell = grid.findViewHolderForAdapterPosition(0).itemView;
        // A 4:3 GIF's cell is three quarters as tall as it is wide: a 400 px wide cell should be
        // 300 px tall, rounded to the nearest pixel.
        assertEquals("a 4:3 GIF's cell", Math.round(cell.getWidth() * 3 / 4f), cell.getHeight());
        cell.performClick();

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_save));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The id travels under GiphyImageId, the key the playlist editor's tests feed back to it.
        assertEquals("gif.902", shadowOf(activity).getResultIntent().getStringExtra("GiphyImageId"));
    }

    @Test
    public void saveWithNoGifPickedCancels() throws InterruptedException {
        GiphySearchActivity activity = openTrending();

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_save));
        // With nothing tapped, save ends the screen as cancelled instead of returning an empty id.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
