/*
 * Exercises ContentAdapterBase through two fakes. Screen is the ContentSort the adapter reports
 * to, and it logs placeholder and load events into the shared events list. Catalog is an adapter
 * whose fetchPage serves a fixed number of items and can hold callbacks back to answer them later.
 * The tests cover page requests and the total count, a reset dropping stale answers, an empty or
 * failed load ending paging, how list positions (top rows first) map to taps, and the loadPage and
 * onItemClicked hooks. Each test builds its own adapter over a ListView that fills a bare started
 * activity.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zentevio.content.ContentItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The rules the list screens rest on: paging, the empty list, and where a tap goes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentAdapterBaseTest {

    private Activity activity;
    private ListView listView;
    /**
     * Shared by both fakes and the tests, so its order records the order of callbacks. Tests clear
     * it before the part they check.
     */
    private final List<String> events = new ArrayList<>();

    /** A list screen as the adapter sees it: it records what the adapter tells it. */
    private class Screen implements ContentSort<ContentItem> {
        /**
         * Returned as the sort options. These rows sit ahead of the content, so they shift item
         * positions in the list by their count.
         */
        List<ClickableListItem> topRows;
        ContentAdapterBase<ContentItem> adapter;

        @Override
        public ContentAdapterBase<ContentItem> getAdapter() {
            return adapter;
        }

        @Override
        public String getEmptyMessage() {
            return "Nothing here";
        }

        @Override
        public List<ClickableListItem> getSortOptions() {
            return topRows;
        }

        /**
         * Logs "empty" and returns true every time.
         */
        @Override
        public boolean showPlaceholder() {
            events.add("empty");
            return true;
        }

        @Override
        public void onLoadComplete() {
            events.add("loaded");
        }
    }

    /** Serves `total` items a page at a time, as the server's paged lists do. */
    private class Catalog extends ContentAdapterBase<ContentItem> {
        final int total;
        /**
         * The offset and count of each fetch, in call order, so tests can check what the adapter
         * asked for.
         */
        final List<int[]> requests = new ArrayList<>();
        /**
         * Callbacks held back while answerLater is set, kept in call order so tests can answer
         * them by hand.
         */
        final List<LoadCallback<PageResult<ContentItem>>> pending = new ArrayList<>();
        boolean answerLater;

        Catalog(Screen screen, int total) {
            super(activity, screen, null, false);
            this.total = total;
            // Links the screen back to this adapter so that getAdapter returns it.
            screen.adapter = this;
        }

        @Override
        public void fetchPage(int offset, int count, LoadCallback<PageResult<ContentItem>> callback) {
            requests.add(new int[] {offset, count});
            if (answerLater) {
                pending.add(callback);
            } else {
                answer(offset, count, callback);
            }
        }

        /**
         * Builds items from offset up to the smaller of total and offset plus count. For example,
         * with total 25, offset 20 and count 20, the page holds tra.20 to tra.24, and the reported
         * total is 25.
         */
        void answer(int offset, int count, LoadCallback<PageResult<ContentItem>> callback) {
            List<ContentItem> page = new ArrayList<>();
            for (int i = offset; i < Math.min(total, offset + count); i++) {
                page.add(new ContentItem("tra." + i, "Track " + i));
            }
            callback.onSuccess(new PageResult<>(page, total));
        }

        @Override
        public void onContentClicked(ContentItem item, int position) {
            events.add("clicked " + item.getId() + " at " + position);
        }
    }

    @Before
    public void setUp() {
        // A started activity gives the ListView a window in which it can be measured and laid out.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        listView = new ListView(activity);
        activity.setContentView(listView, new FrameLayout.LayoutParams(400, 4000));
    }

    @Test
    public void loadsPageByPageUntilTheTotalAndStartsAgainAfterReset() {
        Screen screen = new Screen();
        Catalog adapter = new Catalog(screen, 25);

        // The first load asks for 20 items and gets items 0 to 19 of 25, so more pages remain.
        adapter.loadMore();
        assertEquals(20, adapter.getContentCount());
        assertEquals(25, adapter.getTotalCount());
        assertTrue(adapter.hasMorePages());

        // Showing the last row asks for the next page, from the end of what is loaded.
        adapter.getView(19, null, listView);
        assertEquals(25, adapter.getContentCount());
        // The second request starts at offset 20, the number of items already loaded.
        assertEquals(20, adapter.requests.get(1)[0]);
        assertFalse(adapter.hasMorePages());
        // With all 25 items loaded, loadMore sends no further request, so there are still two.
        adapter.loadMore();
        assertEquals(2, adapter.requests.size());
        assertEquals("tra.24", adapter.getItems().get(24).getId());

        // A reset drops the content; an answer to a request made before it is ignored.
        adapter.answerLater = true;
        // With answers held back, the reset and the two loadMore calls add only one request. The
        // second call is made while the first is still pending.
        adapter.reset();
        adapter.loadMore();
        adapter.loadMore();
        assertEquals(3, adapter.requests.size());
        adapter.reset();
        // Answering the request made before the second reset leaves the content empty.
        adapter.answer(0, 20, adapter.pending.get(0));
        assertEquals(0, adapter.getContentCount());
        adapter.loadMore();
        // The new request after the reset also starts at offset 0; once answered, its 20 items are
        // kept.
        adapter.answer(0, 20, adapter.pending.get(1));
        assertEquals(20, adapter.getContentCount());
        assertEquals(0, adapter.requests.get(3)[0]);
    }

    @Test
    public void aListResetWhileItShowsRowsScrollsWithoutThem() {
        Catalog adapter = new Catalog(new Screen(), 25);
        adapter.setListView(listView);
        adapter.loadMore();
        // Lays the list out at 400 by 200 pixels so it creates child rows before the reset.
        layOut();

        adapter.reset();
        layOut();
        // Scrolling after the reset must not bring back rows for the dropped content, so the list
        // ends with no children.
        listView.scrollListBy(300);
        assertEquals(0, listView.getChildCount());
    }

    private void layOut() {
        listView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 400, 200);
    }

    @Test
    public void anEmptyOrFailedLoadTellsTheScreenAndStopsPaging() {
        Screen screen = new Screen();
        Catalog empty = new Catalog(screen, 0);
        empty.loadMore();
        // A total of zero makes the adapter ask the screen for its placeholder once. It logs no
        // "loaded" event and stops paging.
        assertEquals(Collections.singletonList("empty"), events);
        assertFalse(empty.hasMorePages());
        assertTrue(empty.isEmpty());

        events.clear();
        Screen other = new Screen();
        ContentAdapterBase<ContentItem> failing = new ContentAdapterBase<ContentItem>(activity, other, null, false) {
            @Override
            public void fetchPage(int offset, int count, LoadCallback<PageResult<ContentItem>> callback) {
                // Every fetch fails, and the test expects the same outcome as an empty list.
                callback.onError(new Exception("offline"));
            }
        };
        failing.loadMore();
        assertEquals(Collections.singletonList("empty"), events);
        assertFalse(failing.hasMorePages());
    }

    @Test
    public void aTapReachesTheItemOrTheRowsOwnAction() {
        Screen screen = new Screen();
        screen.topRows = new ArrayList<>();
        screen.topRows.add(new ClickableListItem("Play all", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.add("play all");
            }
        }, null, false));
        // Item 1 gets the EMPTY content view, and items 0 and 2 get DEFAULT.
        Catalog adapter = new Catalog(screen, 3) {
            @Override
            public ContentView getContentAction(ContentItem item, int position) {
                return position == 1 ? ContentView.EMPTY : ContentView.DEFAULT;
            }
        };
        adapter.setListView(listView);
        adapter.loadMore();
        events.clear();

        // Three items plus one top row give four list rows: row 0 is "Play all", and rows 1 to 3
        // hold items 0 to 2.
        assertEquals(4, adapter.getCount());
        listView.performItemClick(null, 0, 0);
        // Row 3 holds item 2, so onContentClicked receives content position 2, not list position
        // 3.
        listView.performItemClick(null, 3, 3);
        assertEquals(2, events.size());
        assertEquals("play all", events.get(0));
        assertEquals("clicked tra.2 at 2", events.get(1));
        // The placeholder row of item 1 takes no tap.
        assertFalse(adapter.isEnabled(2));
        listView.performItemClick(null, 2, 2);
        assertEquals(2, events.size());
    }

    @Test
    public void theListActivitysHookNamesServeTheSameList() {
        Screen screen = new Screen();
        // Overrides loadPage and onItemClicked rather than fetchPage and onContentClicked, and
        // answers through onLoaded. The adapter must route loads and taps through these as well.
        ContentAdapterBase<ContentItem> adapter = new ContentAdapterBase<ContentItem>(activity, screen, null, false) {
            @Override
            public void loadPage(int offset, int count, LoadCallback<PageResult<ContentItem>> callback) {
                callback.onLoaded(new PageResult<>(Collections.singletonList(new ContentItem("alb.7", "Album 7")), 1));
            }

            @Override
            public void onItemClicked(ContentItem item, int position) {
                events.add("opened " + item.getId());
            }
        };
        // The anonymous adapter does not link itself to the screen the way Catalog does, so the
        // link is set by hand.
        screen.adapter = adapter;
        adapter.setListView(listView);
        adapter.loadMore();
        listView.performItemClick(null, 0, 0);
        // The last logged event must be the tap on row 0, which holds the only item, alb.7.
        assertEquals("opened alb.7", events.get(events.size() - 1));
    }
}
