/*
 * Runs a small ContentListFragment subclass against the stub server. GenreAlbums pages one genre's
 * albums through ContentManager. show adds it to a fresh activity's content container and waits
 * until rows arrive or the empty notice becomes visible. The two tests then check each outcome,
 * selected only by the genre id given to show: one that fills the list and one whose load fails.
 * Views are read by id from the fragment's view.
 */
package com.zentevio.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.content.Album;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import common.ContentManager;
import common.ContentView;
import common.LoadCallback;
import common.PageResult;

/** The list screens' base: a page from the server fills the list; a failed load shows the empty message instead. */
@RunWith(RobolectricTestRunner.class)
public class ContentListFragmentTest {

    /**
     * JUnit applies the rule around each test, so every test gets the server that answers the
     * fragment's page requests.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    /** A genre's albums, as the genre tabs list them. */
    public static class GenreAlbums extends ContentListFragment<Album> {
        /**
         * show sets genreId before adding the fragment, so the first fetchPage already sends the
         * right genre.
         */
        String genreId;

        @Override
        public int getPageSize() {
            // The page size is handed to the base class; the two albums the test expects for g.4
            // fit within one page of 20.
            return 20;
        }

        @Override
        public void fetchPage(int offset, int count, LoadCallback<PageResult<Album>> callback) {
            // offset, count and callback go to getKeyAlbums unchanged, so the base class gets the
            // page or the failure back through its own callback.
            ContentManager.getInstance().getKeyAlbums(genreId, offset, count, callback);
        }

        @Override
        public void onContentClicked(Album album, int index) {
        }

        @Override
        public ContentView getContentAction(Album album, int index) {
            return ContentView.DEFAULT;
        }

        @Override
        public String getEmptyMessage() {
            return "No albums here";
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // The list is set up only here, after the base class's onActivityCreated, so show's
            // wait for rows or the notice depends on this call.
            setupList();
        }
    }

    private static GenreAlbums show(String genreId) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GenreAlbums fragment = new GenreAlbums();
        fragment.genreId = genreId;
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The wait ends on either outcome, at least one item or a visible notice, so one helper
        // serves both the success test and the failure test.
        ScreenText.waitFor(() -> fragment.getItemCount() > 0
                || fragment.getView().findViewById(R.id.container_content_list_notice).getVisibility() == View.VISIBLE);
        return fragment;
    }

    @Test
    public void aPageFromTheServerFillsTheList() throws InterruptedException {
        GenreAlbums fragment = show("g.4");

        ListView list = fragment.getView().findViewById(R.id.list_content_list_fragment);
        List<String> rows = new ArrayList<>();
        // Each adapter row is built with a null convertView and its texts collected, so the check
        // covers what a row shows and not just the count.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.addAll(ScreenText.texts(list.getAdapter().getView(i, null, list)));
        }
        assertEquals(2, fragment.getItemCount());
        // rows.toString() as the message prints every collected text if an album title is missing.
        assertTrue(rows.toString(), rows.contains("Paper Harbour") && rows.contains("Kite String"));
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void aFailedLoadShowsTheEmptyMessageInsteadOfTheList() throws InterruptedException {
        // g.999 is expected to fail to load. The notice must then show getEmptyMessage's text, and
        // the list must be GONE.
        GenreAlbums fragment = show("g.999");

        View notice = fragment.getView().findViewById(R.id.container_content_list_notice);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals("No albums here", ((TextView) notice.findViewById(R.id.label_empty_list)).getText().toString());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.list_content_list_fragment).getVisibility());
    }
}
