/*
 * Opens the single-category search with intents that pick its category through the search_area
 * extra; an intent may also add a starting phrase or the getArtist action. Tests type text or
 * preload the history, then poll the content list until the expected rows show. In pick mode, a
 * tapped artist is returned to the caller as the result and the screen finishes.
 */
package com.zentevio.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.prirara.torraria.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * One category's search: typed text, or a phrase it is opened with, finds that category's items in
 * the catalog, and text that finds nothing says so; in artist-pick mode the chosen artist goes back to the screen that asked; an empty
 * field lists the earlier searches of the category.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleCategorySearchActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private SingleCategorySearchActivity activity;

    /**
     * Builds and shows the screen in the activity field, which rows() and list() read.
     */
    private void open(Intent intent) {
        activity = Robolectric.buildActivity(SingleCategorySearchActivity.class, intent).setup().get();
    }

    @Test
    public void typedTextFindsTheCategorysItems() throws InterruptedException {
        open(new Intent(ApplicationProvider.getApplicationContext(), SingleCategorySearchActivity.class)
                .putExtra("search_area", 5));

        type("harbour");

        // The search runs only after the field's delay, so the test polls for the row rather than
        // reading once.
        ScreenText.waitFor(() -> rows().contains("Harbour Mornings"));
    }

    @Test
    public void aPhraseHandedToTheSearchIsSearchedAtOnce() throws InterruptedException {
        // as the track match screen opens it with the text it heard
        open(new Intent(ApplicationProvider.getApplicationContext(), SingleCategorySearchActivity.class)
                .putExtra("search_area", 5).putExtra("key phrase", "harbour"));

        ScreenText.waitFor(() -> rows().contains("Harbour Mornings"));
    }

    @Test
    public void aSearchThatFindsNothingSaysSoWithTheText() throws InterruptedException {
        open(new Intent(ApplicationProvider.getApplicationContext(), SingleCategorySearchActivity.class)
                .putExtra("search_area", 5));

        type("zzqx");

        ScreenText.waitFor(() -> ScreenText.texts(activity.findViewById(R.id.empty_container)).contains("No playlists found for \"zzqx\""));
    }

    @Test
    public void aPickedArtistGoesBackToTheAskingScreen() throws InterruptedException {
        // The getArtist action selects pick mode, so the picked row is returned instead of opening
        // a page.
        open(new Intent("getArtist").setClass(ApplicationProvider.getApplicationContext(), SingleCategorySearchActivity.class)
                .putExtra("search_area", 0));

        type("kite");
        ScreenText.waitFor(() -> rows().contains("The Copper Kites"));
        int row = rows().indexOf("The Copper Kites");
        // rows() leaves out header views, so the header count is added back; with one header, row
        // 0 is clicked at position 1.
        list().performItemClick(null, row + list().getHeaderViewsCount(), row);

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("The Copper Kites", shadow.getResultIntent().getStringExtra("artistName"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyFieldListsTheCategorysEarlierSearches() throws InterruptedException {
        // History is stored for the same area the screen is opened with, and before the screen
        // opens, so its empty field lists that entry.
        common.SearchHistory.addToHistory(ApplicationProvider.getApplicationContext(), 5, "harbour");
        open(new Intent(ApplicationProvider.getApplicationContext(), SingleCategorySearchActivity.class)
                .putExtra("search_area", 5));

        ScreenText.waitFor(() -> rows().equals(List.of("harbour")));
    }

    private ListView list() {
        return activity.findViewById(R.id.content_list_view);
    }

    /**
     * Only sets the text; the callers wait for the rows with ScreenText.waitFor.
     */
    private void type(String text) throws InterruptedException {
        // The field takes a new query at once only 600 ms after the last one.
        Thread.sleep(650);
        ((EditText) activity.findViewById(R.id.search)).setText(text);
    }

    private List<String> rows() {
        ListAdapter adapter = list().getAdapter();
        List<String> rows = new ArrayList<>();
        // Before the first results there may be no adapter, and returning an empty list lets the
        // waiting tests keep polling.
        if (adapter == null) {
            return rows;
        }
        int headers = list().getHeaderViewsCount();
        // Starts after the header views, so the indexes count only result rows.
        for (int i = headers; i < adapter.getCount(); i++) {
            rows.add(((TextView) adapter.getView(i, null, list())).getText().toString());
        }
        return rows;
    }
}
