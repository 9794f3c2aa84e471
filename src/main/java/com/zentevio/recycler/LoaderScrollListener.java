package com.zentevio.recycler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevio.recycler.contentloader.ContentLoader;

/**
 * Asks the loader for the next page when the list is scrolled to within a few rows of its end,
 * unless a load is running or no page follows.
 */
public class LoaderScrollListener extends RecyclerView.OnScrollListener {

    private static final int ROWS_BEFORE_END = 5;

    private ContentLoader contentLoader;

    public LoaderScrollListener(ContentLoader contentLoader) {
        this.contentLoader = contentLoader;
    }

    public void setContentLoader(ContentLoader contentLoader) {
        this.contentLoader = contentLoader;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        int itemCount = layoutManager.getItemCount();
        if (itemCount > 0 && lastVisible >= itemCount - ROWS_BEFORE_END
                && contentLoader.hasMore() && !contentLoader.isLoading()) {
            contentLoader.loadMore();
        }
    }
}
