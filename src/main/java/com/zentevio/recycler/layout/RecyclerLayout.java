package com.zentevio.recycler.layout;

import androidx.recyclerview.widget.RecyclerView;

import com.zentevio.recycler.LoaderScrollListener;
import com.zentevio.recycler.contentloader.ContentLoader;

/**
 * How a content list is laid out: its layout manager, an optional item decoration, and the
 * scroll listener that pages in more content.
 */
public class RecyclerLayout {

    private final RecyclerView.LayoutManager layoutManager;
    private final RecyclerView.ItemDecoration itemDecoration;

    public RecyclerLayout(RecyclerView.LayoutManager layoutManager, RecyclerView.ItemDecoration itemDecoration) {
        this.layoutManager = layoutManager;
        this.itemDecoration = itemDecoration;
    }

    public RecyclerLayout(RecyclerView.LayoutManager layoutManager) {
        this(layoutManager, null);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return itemDecoration;
    }

    public LoaderScrollListener createScrollListener(ContentLoader contentLoader) {
        return new LoaderScrollListener(contentLoader);
    }
}
