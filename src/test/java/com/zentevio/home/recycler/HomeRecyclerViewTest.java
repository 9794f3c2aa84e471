package com.zentevio.home.recycler;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.content.Tag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import common.ViewHolderListener;

/**
 * The home grid: five header rows in screen order (the genres' own tags fill the theme-tags row),
 * then one cell per other tag; the header rows span the grid and the cells take one column each.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeRecyclerViewTest {

    private HomeRecyclerView view;

    @Before
    public void setUp() {
        Context context = ApplicationProvider.getApplicationContext();
        view = new HomeRecyclerView(context);
        view.setup(new ViewHolderListener());
    }

    @Test
    public void standardTagsFollowTheFiveHeaders() {
        view.setItems(Arrays.asList(
                new Tag("g.5", "Rock", "g.5", "Rock"),
                new Tag("tag.2", "Chill", null, null),
                new Tag("tag.3", "Focus", "g.299", "Jazz")));

        RecyclerView.Adapter<?> adapter = view.getAdapter();
        assertEquals(7, adapter.getItemCount());
        assertEquals(HomeRecyclerView.HeaderType.HEADER_REPLAY.viewType, adapter.getItemViewType(0));
        assertEquals(HomeRecyclerView.HeaderType.HEADER_MY_MUSIC.viewType, adapter.getItemViewType(1));
        assertEquals(HomeRecyclerView.HeaderType.HEADER_THEME_TAGS.viewType, adapter.getItemViewType(4));
        assertEquals(HomeRecyclerView.HeaderType.STANDARD.viewType, adapter.getItemViewType(5));

        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) view.getLayoutManager()).getSpanSizeLookup();
        assertEquals(2, spans.getSpanSize(3));
        assertEquals(1, spans.getSpanSize(6));
    }

    @Test
    public void withoutGenreTagsOnlyFourHeaderRowsShow() {
        view.setItems(Collections.singletonList(new Tag("tag.2", "Chill", null, null)));

        assertEquals(4, view.getAdapter().getItemCount());
    }
}
