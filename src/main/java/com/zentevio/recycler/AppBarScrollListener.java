package com.zentevio.recycler;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.zentevio.recycler.contentloader.ContentLoader;

/**
 * Keeps a collapsing header's app bar expanded while the list below it has nothing to scroll: with
 * no tracks, an error, or a list that fits the screen, the header stays in view.
 */
public class AppBarScrollListener extends ContentLoader.StateListener.StateListenerAdapter {

    private final AppBarLayout appBarLayout;
    private final ContentRecyclerLayout recyclerLayout;
    private final RecyclerAdapter<?> adapter;

    public AppBarScrollListener(AppBarLayout appBarLayout, ContentRecyclerLayout recyclerLayout, RecyclerAdapter<?> adapter) {
        this.appBarLayout = appBarLayout;
        this.recyclerLayout = recyclerLayout;
        this.adapter = adapter;
    }

    @Override
    public void onContentReady() {
        final RecyclerView recyclerView = recyclerLayout.getRecyclerView();
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (adapter.getItemCount() == 0 || !recyclerView.canScrollVertically(1)) {
                    appBarLayout.setExpanded(true, false);
                }
            }
        });
    }

    /** An empty first page is reported as an update. */
    @Override
    public void onContentUpdated() {
        onContentReady();
    }

    @Override
    public void onError() {
        appBarLayout.setExpanded(true, false);
    }
}
