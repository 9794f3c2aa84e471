/*
 * Drives ContentRecyclerLayout with a hand-answered loader and a plain text adapter, and checks
 * which of its views is visible after each answer. setUp joins the layout, adapter and loader, and
 * start() issues the first page request. The test answers that request, or fails it, through the
 * callback it kept. Later requests come from loadMore() and refresh(). The loader records the
 * offset of each request, so the paging can be checked.
 */
package com.zentevio.recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.zentevio.recycler.layout.RecyclerLayouts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A content list shows one state at a time, driven by its loader: loading, the list, the error
 * view, or the no-data view when the first page is empty; further pages append to the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentRecyclerLayoutTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    /** Answers each page request only when the test says so. */
    static class PagedNames extends ContentAdapter<String> {
        /**
         * Callbacks in request order; none is answered until a test calls it.
         */
        final List<PageCallback<String>> pending = new ArrayList<>();
        /**
         * Offset of each request, in the same order as pending.
         */
        final List<Integer> offsets = new ArrayList<>();

        PagedNames() {
            // Page size three. A full first page makes the next request start at offset 3, and a
            // page shorter than three ends the paging, as the first test traces.
            super(3);
        }

        @Override
        protected void fetchPage(int offset, int count, PageCallback<String> callback) {
            offsets.add(offset);
            pending.add(callback);
        }

        /**
         * Callback of the latest request.
         */
        PageCallback<String> last() {
            return pending.get(pending.size() - 1);
        }
    }

    /**
     * Each row is a bare TextView that shows its string.
     */
    static class NamesAdapter extends RecyclerAdapter<String> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getItem(position));
        }
    }

    /**
     * With fromXml the layout is built with an empty attribute set, as if inflated, rather than
     * with null attributes.
     */
    private ContentRecyclerLayout layout(boolean fromXml) {
        return new ContentRecyclerLayout(context, fromXml ? Robolectric.buildAttributeSet().build() : null);
    }

    @Test
    public void loadingThenListThenAppendedPage() {
        ContentRecyclerLayout layout = layout(false);
        NamesAdapter adapter = new NamesAdapter();
        PagedNames names = new PagedNames();
        layout.setUp(adapter, names, RecyclerLayouts.create(context));

        layout.start();
        // Before the first answer, neither the list nor the error view shows.
        assertEquals(View.GONE, layout.getRecyclerView().getVisibility());
        assertEquals(View.GONE, layout.getErrorDefaultTextView().getVisibility());

        names.last().onSuccess(Arrays.asList("a", "b", "c"));
        assertEquals(View.VISIBLE, layout.getRecyclerView().getVisibility());
        assertEquals(3, adapter.getItemCount());
        // A full page of three leaves more to load.
        assertTrue(names.hasMore());

        names.loadMore();
        // The second request starts after the three items already held.
        assertEquals(Integer.valueOf(3), names.offsets.get(1));
        names.last().onSuccess(Collections.singletonList("d"));
        assertEquals(Arrays.asList("a", "b", "c", "d"), adapter.getItems());
        // A short page is the last one: no further request goes out.
        names.loadMore();
        // Only the first two requests were made.
        assertEquals(2, names.pending.size());
        // start() on a loaded list loads nothing again.
        layout.start();
        assertEquals(2, names.pending.size());
    }

    @Test
    public void failedLoadShowsTheErrorView() {
        ContentRecyclerLayout layout = layout(false);
        PagedNames names = new PagedNames();
        layout.setUp(new NamesAdapter(), names, RecyclerLayouts.create(context));

        layout.start();
        // An error on the first page shows only the error view.
        names.last().onError(new Exception("offline"));

        assertEquals(View.VISIBLE, layout.getErrorDefaultTextView().getVisibility());
        assertEquals(View.GONE, layout.getRecyclerView().getVisibility());
        assertEquals(View.GONE, layout.getNoDataView().getVisibility());
    }

    @Test
    public void emptyFirstPageShowsTheNoDataView() {
        ContentRecyclerLayout layout = layout(true);
        PagedNames names = new PagedNames();
        layout.setUp(new NamesAdapter(), names, RecyclerLayouts.create(context));

        layout.start();
        // An empty first page shows the no-data view rather than an empty list.
        names.last().onSuccess(Collections.<String>emptyList());

        assertEquals(View.VISIBLE, layout.getNoDataView().getVisibility());
        assertEquals(View.GONE, layout.getRecyclerView().getVisibility());
        assertEquals(View.GONE, layout.getErrorDefaultTextView().getVisibility());
    }

    @Test
    public void emptyViewShowsTheGivenTextsAndButton() {
        ContentRecyclerLayout layout = layout(true);
        // An array holds the count because the lambda can't reassign a captured local.
        final int[] clicks = new int[1];
        layout.setEmptyViewParams(new ContentRecyclerLayout.EmptyViewParamsBuilder()
                .withTitleResId(com.prirara.torraria.R.string.tap_to_try_again)
                .withButtonTextResId(com.prirara.torraria.R.string.menu_item_download)
                .withButtonClickListener(v -> clicks[0]++)
                .build());

        View empty = layout.getNoDataView();
        TextView title = empty.findViewById(com.prirara.torraria.R.id.empty_view_title);
        TextView button = empty.findViewById(com.prirara.torraria.R.id.empty_view_button);
        assertEquals(context.getString(com.prirara.torraria.R.string.tap_to_try_again), title.getText().toString());
        // Subtitle and icon were not given, so both stay hidden.
        assertEquals(View.GONE, empty.findViewById(com.prirara.torraria.R.id.empty_view_subtitle).getVisibility());
        assertEquals(View.GONE, empty.findViewById(com.prirara.torraria.R.id.empty_view_icon).getVisibility());
        button.performClick();
        assertEquals(1, clicks[0]);
    }

    @Test
    public void answerToAnEarlierLoadIsDroppedAfterARefresh() {
        ContentRecyclerLayout layout = layout(false);
        NamesAdapter adapter = new NamesAdapter();
        PagedNames names = new PagedNames();
        layout.setUp(adapter, names, RecyclerLayouts.create(context));

        layout.start();
        // Keeps the first request's callback so it can be answered after the refresh.
        ContentAdapter.PageCallback<String> stale = names.last();
        names.refresh();
        names.last().onSuccess(Arrays.asList("new"));
        // The earlier request answers last, with three items, and those items must neither replace
        // nor join the refreshed list.
        stale.onSuccess(Arrays.asList("old", "older", "oldest"));

        assertEquals(Collections.singletonList("new"), adapter.getItems());
    }
}
