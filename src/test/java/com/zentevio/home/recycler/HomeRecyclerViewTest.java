/*
 * Builds a HomeRecyclerView on the application context, sets it up with a ViewHolderListener and
 * feeds it lists of Tag, then reads the adapter's row count and view types and the grid's span
 * lookup. The click test builds one on an activity instead, so started intents can be read from
 * that activity's shadow. It creates and binds holders straight through the adapter and checks the
 * tagId extra.
 */
package com.zentevio.home.recycler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.content.Tag;
import com.zentevio.playlistlounge.TagDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import common.ViewHolderListener;

/**
 * The home grid: five header rows in screen order (the genres' own tags fill the theme-tags row),
 * then one cell per other tag; the header rows span the grid and the cells take one column each; a
 * tag cell and a theme tag open the tag's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeRecyclerViewTest {

    private HomeRecyclerView view;

    @Before
    public void setUp() {
        Context context = ApplicationProvider.getApplicationContext();
        view = new HomeRecyclerView(context);
        // Each test calls setup before any setItems.
        view.setup(new ViewHolderListener());
    }

    @Test
    public void standardTagsFollowTheFiveHeaders() {
        // Only Rock's id matches its own genre id, so it goes to the theme-tags row. Chill and
        // Focus become cells: 5 headers + 2 cells = 7 rows.
        view.setItems(Arrays.asList(
                new Tag("g.5", "Rock", "g.5", "Rock"),
                new Tag("tag.2", "Chill", null, null),
                new Tag("tag.3", "Focus", "g.299", "Jazz")));

        RecyclerView.Adapter<?> adapter = view.getAdapter();
        assertEquals(7, adapter.getItemCount());
        // Positions 0, 1 and 4 are header types and 5 is the first cell; positions 2 and 3 hold
        // the other headers.
        assertEquals(HomeRecyclerView.HeaderType.HEADER_REPLAY.viewType, adapter.getItemViewType(0));
        assertEquals(HomeRecyclerView.HeaderType.HEADER_MY_MUSIC.viewType, adapter.getItemViewType(1));
        assertEquals(HomeRecyclerView.HeaderType.HEADER_THEME_TAGS.viewType, adapter.getItemViewType(4));
        assertEquals(HomeRecyclerView.HeaderType.STANDARD.viewType, adapter.getItemViewType(5));

        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) view.getLayoutManager()).getSpanSizeLookup();
        // A header at position 3 spans 2 and a cell at 6 spans 1, so the grid here has two
        // columns.
        assertEquals(2, spans.getSpanSize(3));
        assertEquals(1, spans.getSpanSize(6));
    }

    @Test
    public void withoutGenreTagsOnlyFourHeaderRowsShow() {
        // A single tag with null genre fields. Without a genre's own tag, the adapter is expected
        // to hold four rows in all.
        view.setItems(Collections.singletonList(new Tag("tag.2", "Chill", null, null)));

        assertEquals(4, view.getAdapter().getItemCount());
    }

    @Test
    public void aTagCellAndAThemeTagOpenTheTagsPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeRecyclerView home = new HomeRecyclerView(activity);
        home.setup(new ViewHolderListener());
        // Rock fills the theme-tags row and Chill is the only cell: 5 headers + 1 cell, so Chill's
        // cell is at position 5.
        home.setItems(Arrays.asList(new Tag("g.5", "Rock", "g.5", "Rock"), new Tag("tag.2", "Chill", null, null)));
        RecyclerView.Adapter adapter = home.getAdapter();
        FrameLayout parent = new FrameLayout(activity);

        // The holder is created and bound straight through the adapter, with no layout pass. The
        // click therefore reaches the listener that binding sets.
        RecyclerView.ViewHolder cell = adapter.createViewHolder(parent, adapter.getItemViewType(5));
        adapter.bindViewHolder(cell, 5);
        cell.itemView.performClick();
        assertEquals("tag.2", shadowOf(activity).getNextStartedActivity().getStringExtra("tagId"));

        // The theme-tags row is at position 4; onTagClick is called directly instead of through a
        // clicked view.
        HeaderThemeTagsViewHolder themes = (HeaderThemeTagsViewHolder) adapter.createViewHolder(parent, adapter.getItemViewType(4));
        themes.onTagClick(new Tag("g.5", "Rock", "g.5", "Rock"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TagDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The tag page receives the clicked tag's id as its tagId extra.
        assertEquals("g.5", opened.getStringExtra("tagId"));
    }
}
